package guu.vn.lily.base.other;

import android.graphics.Bitmap;
import android.view.View;

import com.squareup.picasso.Transformation;

public class FitToTargetViewTransformation implements Transformation {
    /**
     * the view we want to fit to
     */
    private View targetView;
    public FitToTargetViewTransformation(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public Bitmap transform(Bitmap source) {


        // Width is read each time the transform runs, not when the transformation is built.
        int desiredWidth = targetView.getWidth();

        // Keeps the source aspect ratio: a 1000x500 source fitted to a 300-wide view gives
        // 300x150.
        int desiredHeight = (int) (desiredWidth * ((double) source.getHeight() / source.getWidth()));

        // portrait or square images, or a view not laid out yet, are left as they are
        if (source.getHeight() >= source.getWidth() || desiredWidth <= 0) {
            return source;
        }

        Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);

        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso uses this key when caching, and it includes the target view's width.
        return "transformation " + "desiredWidth" + targetView.getWidth();
    }
}
