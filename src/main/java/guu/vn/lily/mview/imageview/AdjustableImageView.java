package guu.vn.lily.mview.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ImageView that, with adjustViewBounds on, keeps the picture's aspect ratio by growing as well
 * as shrinking: when the width is fixed it takes the height width * h / w of the drawable (and
 * the other way round), up to the max width and height. Without a drawable, or with
 * adjustViewBounds off, it measures like a plain ImageView.
 */
public class AdjustableImageView extends AppCompatImageView {

    private boolean adjustViewBounds;
    private int maxWidth;
    private int maxHeight;

    public AdjustableImageView(Context context) {
        super(context);
    }

    public AdjustableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || !adjustViewBounds) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        if (widthMode != MeasureSpec.UNSPECIFIED) {
            // Width is known (exact or at most): the height follows the ratio.
            int width = Math.min(widthSize, maxWidth);
            if (widthMode == MeasureSpec.AT_MOST && getLayoutParams() != null
                    && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = Math.min(width, drawableWidth + hPadding);
            }
            int height = Math.max(0, width - hPadding) * drawableHeight / drawableWidth + vPadding;
            if (height > maxHeight) {
                height = maxHeight;
                width = Math.max(0, height - vPadding) * drawableWidth / drawableHeight + hPadding;
            }
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
                if (height > heightSize) {
                    // Too tall for the room given: shrink the width to keep the ratio.
                    height = heightSize;
                    width = Math.max(0, height - vPadding) * drawableWidth / drawableHeight + hPadding;
                }
            }
            setMeasuredDimension(width, height);
        } else if (heightMode != MeasureSpec.UNSPECIFIED) {
            int height = Math.min(heightSize, maxHeight);
            int width = Math.max(0, height - vPadding) * drawableWidth / drawableHeight + hPadding;
            setMeasuredDimension(Math.min(width, maxWidth), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
