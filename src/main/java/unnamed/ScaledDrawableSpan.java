/*
 * An inline text span that loads its drawable resource on first request and sizes it to a
 * size-by-size square in pixels. Later requests reuse the cached drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.DynamicDrawableSpan;

public class ScaledDrawableSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int size;

    private Drawable drawable;

    public ScaledDrawableSpan(Context context, int resourceId, int size) {
        super();
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        // If loading throws, the exception is caught, drawable stays null, and the next call tries
        // again.
        if (drawable == null) {
            try {
                drawable = ContextCompat.getDrawable(context, resourceId);
                drawable.setBounds(0, 0, size, size);
            } catch (Exception e) {
            }
        }

        return drawable;
    }
}
