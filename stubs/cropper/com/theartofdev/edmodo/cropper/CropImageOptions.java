/*
 * Stand-in for Android-Image-Cropper's CropImageOptions (com.theartofdev.edmodo.cropper): the
 * settings of one crop, set through CropImage.ActivityBuilder, carried to CropImageActivity in
 * the intent and applied to its CropImageView (and, through unnamed.CropWindowHelper, to the
 * crop window's size limits).
 */
package com.theartofdev.edmodo.cropper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    /**
     * Shape of the crop window (the cropped result is always the bounding rectangle).
     */
    public CropImageView.CropShape cropShape;

    /**
     * When the 3x3 guidelines are drawn inside the crop window.
     */
    public CropImageView.Guidelines guidelines;

    /**
     * Inset of the first crop window from each image edge, as a part of the image size
     * (0 = whole image, must be below 0.5).
     */
    public float initialCropWindowPaddingRatio;

    /**
     * Smallest crop window size on screen, in view pixels.
     */
    public int minCropWindowWidth;

    public int minCropWindowHeight;

    /**
     * Smallest and largest crop size, in image pixels.
     */
    public int minCropResultWidth;

    public int minCropResultHeight;

    public int maxCropResultWidth;

    public int maxCropResultHeight;

    /**
     * Format and quality (0-100) of the written result file.
     */
    public Bitmap.CompressFormat outputCompressFormat;

    public int outputCompressQuality;

    public CropImageOptions() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        cropShape = CropImageView.CropShape.RECTANGLE;
        guidelines = CropImageView.Guidelines.ON_TOUCH;
        initialCropWindowPaddingRatio = 0.1f;
        minCropWindowWidth = (int) (42 * density);
        minCropWindowHeight = (int) (42 * density);
        minCropResultWidth = 40;
        minCropResultHeight = 40;
        maxCropResultWidth = 99999;
        maxCropResultHeight = 99999;
        outputCompressFormat = Bitmap.CompressFormat.JPEG;
        outputCompressQuality = 90;
    }

    protected CropImageOptions(Parcel in) {
        cropShape = CropImageView.CropShape.values()[in.readInt()];
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        initialCropWindowPaddingRatio = in.readFloat();
        minCropWindowWidth = in.readInt();
        minCropWindowHeight = in.readInt();
        minCropResultWidth = in.readInt();
        minCropResultHeight = in.readInt();
        maxCropResultWidth = in.readInt();
        maxCropResultHeight = in.readInt();
        outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputCompressQuality = in.readInt();
    }

    /**
     * Throws IllegalArgumentException for a value out of range.
     */
    public void validate() {
        if (initialCropWindowPaddingRatio < 0 || initialCropWindowPaddingRatio >= 0.5f)
            throw new IllegalArgumentException("Cannot set initial crop window padding value to a number < 0 or >= 0.5");
        if (minCropWindowWidth < 0 || minCropWindowHeight < 0)
            throw new IllegalArgumentException("Cannot set min crop window size to a number < 0");
        if (minCropResultWidth < 0 || minCropResultHeight < 0)
            throw new IllegalArgumentException("Cannot set min crop result size to a number < 0");
        if (maxCropResultWidth < minCropResultWidth || maxCropResultHeight < minCropResultHeight)
            throw new IllegalArgumentException("Cannot set max crop result size to less than the min crop result size");
        if (outputCompressQuality < 0 || outputCompressQuality > 100)
            throw new IllegalArgumentException("Cannot set output compress quality to a number < 0 or > 100");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cropShape.ordinal());
        dest.writeInt(guidelines.ordinal());
        dest.writeFloat(initialCropWindowPaddingRatio);
        dest.writeInt(minCropWindowWidth);
        dest.writeInt(minCropWindowHeight);
        dest.writeInt(minCropResultWidth);
        dest.writeInt(minCropResultHeight);
        dest.writeInt(maxCropResultWidth);
        dest.writeInt(maxCropResultHeight);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
