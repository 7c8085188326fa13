package guu.vn.lily.mview.textview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Badge drawn as a filled rounded shape with white text centred on it, used as a view background.
 * Type 1 (TYPE_NUMBER) shows a count ("99+" above 99) on a pill that is at least as wide as it is
 * tall; type 2 (TYPE_ONLY_ONE_TEXT) shows text1 on a rounded label. The intrinsic size is the text
 * plus the padding, so a wrap_content view gets exactly the badge's size. Made with the Builder.
 */
public class BadgeDrawable extends Drawable {

    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_ONLY_ONE_TEXT = 2;

    private final int type;
    private final int number;
    private final String text1;
    private final float paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Corner radius of a text label; negative means a full pill (half the height).
     */
    private final float cornerRadius;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int alpha = 255;

    private BadgeDrawable(Builder builder) {
        type = builder.type;
        number = builder.number;
        text1 = builder.text1 == null ? "" : builder.text1;
        paddingLeft = builder.paddingLeft;
        paddingTop = builder.paddingTop;
        paddingRight = builder.paddingRight;
        paddingBottom = builder.paddingBottom;
        cornerRadius = builder.cornerRadius;
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(builder.badgeColor);
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getType() {
        return type;
    }

    /**
     * The text the badge shows.
     */
    public String getText() {
        if (type == TYPE_NUMBER) {
            return number > 99 ? "99+" : String.valueOf(number);
        }
        return text1;
    }

    private float textHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    public int getIntrinsicWidth() {
        float width = textPaint.measureText(getText()) + paddingLeft + paddingRight;
        if (type == TYPE_NUMBER) {
            width = Math.max(width, getIntrinsicHeight());
        }
        return (int) Math.ceil(width);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(textHeight() + paddingTop + paddingBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;
        rect.set(bounds);
        float radius = (type == TYPE_NUMBER || cornerRadius < 0)
                ? Math.min(rect.width(), rect.height()) / 2f
                : Math.min(cornerRadius, Math.min(rect.width(), rect.height()) / 2f);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(getText(), rect.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int type = TYPE_NUMBER;
        private int number;
        private String text1;
        private int badgeColor = Color.RED;
        private int textColor = Color.WHITE;
        private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                Resources.getSystem().getDisplayMetrics());
        private float paddingLeft, paddingTop, paddingRight, paddingBottom;
        private float cornerRadius = -1f;

        public Builder() {
            float p = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    Resources.getSystem().getDisplayMetrics());
            paddingLeft = paddingTop = paddingRight = paddingBottom = p;
        }

        /**
         * TYPE_NUMBER (1) or TYPE_ONLY_ONE_TEXT (2).
         */
        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public Builder text1(String text1) {
            this.text1 = text1;
            return this;
        }

        public Builder badgeColor(int color) {
            this.badgeColor = color;
            return this;
        }

        /**
         * Text size in pixels.
         */
        public Builder textSize(float size) {
            this.textSize = size;
            return this;
        }

        /**
         * Paddings around the text, in pixels; the fifth value is the corner radius of a text
         * label (a number badge is always a pill).
         */
        public Builder padding(float left, float top, float right, float bottom, float corner) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            this.cornerRadius = corner;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
