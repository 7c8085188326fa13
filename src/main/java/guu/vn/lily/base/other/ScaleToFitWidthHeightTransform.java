/*
 * Picasso transformation that scales a bitmap so one side equals targetSize while keeping its
 * aspect ratio. It fits the height when fitHeight is set and the width otherwise, and it recycles
 * the source whenever a new bitmap is produced.
 */
package guu.vn.lily.base.other;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ScaleToFitWidthHeightTransform implements Transformation {
    private int targetSize;
    //是否填充高度
    private boolean fitHeight;
    public ScaleToFitWidthHeightTransform(int targetSize, boolean fitHeight) {
        this.targetSize = targetSize;
        this.fitHeight = fitHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        //填充控件高度
        if (fitHeight) {
            // Example: targetSize 300 and an 800x600 source give scale 0.5 and a 400x300 result.
            float scaleHeight = (float) targetSize / source.getHeight();
            int desiredWidth = Math.round(source.getWidth() * scaleHeight);
            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetSize, true);

            if (result != source) {
                source.recycle();
            }
            return result;
        }else{
            //填充控件宽度
            float scaleWidth = (float) targetSize / source.getWidth();
            // Example: targetSize 300 and an 800x600 source give scale 0.375 and a 300x225 result.
            int desiredHeight = Math.round(source.getHeight() * scaleWidth);
            Bitmap result = Bitmap.createScaledBitmap(source, targetSize, desiredHeight, true);

            if (result != source) {
                source.recycle();
            }
            return result;
        }
    }

    @Override
    public String key() {
        // Both fields enter the cache key, for example scaleRespectRatio300true, so each size and
        // mode is cached apart.
        return "scaleRespectRatio" + targetSize + fitHeight;
    }
}
