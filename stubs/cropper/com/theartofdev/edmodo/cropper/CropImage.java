/*
 * Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper): the entry
 * points of the crop flow. startPickImageActivity opens the system picker for an image
 * (request code 200), getPickImageResultUri reads the picked image's Uri, activity(uri)...start()
 * opens CropImageActivity on it (request code 203), and getActivityResult reads what that
 * screen returned: the Uri of the cropped image file, or the error (result code 204).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /**
     * Opens the system chooser for an image; the result comes back to activity's
     * onActivityResult with PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(getPickImageChooserIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    static Intent getPickImageChooserIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(pick, "Chọn ảnh");
    }

    /**
     * The Uri of the picked image in the picker's result, or null when there is none.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        return data != null ? data.getData() : null;
    }

    /**
     * Starts building the crop screen for the image at uri.
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * What CropImageActivity returned, or null when data carries no result.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null)
            return null;
        data.setExtrasClassLoader(ActivityResult.class.getClassLoader());
        return data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private final CropImageOptions options = new CropImageOptions();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        /**
         * Inset of the first crop window from each image edge, as a part of the image size
         * (0 starts with the whole image).
         */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            options.initialCropWindowPaddingRatio = ratio;
            return this;
        }

        /**
         * Quality (0-100) of the written result file.
         */
        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.outputCompressQuality = quality;
            return this;
        }

        public Intent getIntent(Context context) {
            options.validate();
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        /**
         * Opens CropImageActivity; the result comes back to activity's onActivityResult with
         * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The outcome of one crop: the cropped image file's Uri on success, the error otherwise.
     */
    public static final class ActivityResult implements Parcelable {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final Rect cropRect;

        public ActivityResult(Uri originalUri, Uri uri, Exception error, Rect cropRect) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        private ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
            cropRect = in.readParcelable(Rect.class.getClassLoader());
        }

        public boolean isSuccessful() {
            return error == null;
        }

        /**
         * The image that was cropped.
         */
        public Uri getOriginalUri() {
            return originalUri;
        }

        /**
         * The file holding the cropped image, null on error.
         */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        /**
         * The cropped rectangle in the pixels of the loaded image.
         */
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeSerializable(error);
            dest.writeParcelable(cropRect, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
