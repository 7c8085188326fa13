/*
 * Draws a row of five-pointed star paths, filled up to the rating and outlined after it, and turns
 * touches into a whole-star rating. Touches and code both change the value through setRating,
 * which clamps it, redraws and calls the listener. Touch input is taken only when the view is
 * clickable and enabled. starAt maps a finger's x to a star number with the same size and spacing
 * onDraw uses, and currentStarSize shrinks the stars to fit the view.
 */
package guu.vn.lily.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of whole stars (5 by default): the first "rating" stars are filled, the rest are outlines.
 * It only shows a value unless it is made clickable, in which case a tap or drag picks the star
 * under the finger and the OnRatingChangeListener is told.
 */
public class ProperRatingBar extends View {

    public static final int DEFAULT_TICKS = 5;

    private int totalTicks = DEFAULT_TICKS;
    private int rating;
    private float starSize;
    private float starSpacing;
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private OnRatingChangeListener onRatingChangeListener;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProperRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = dp(16);
        starSpacing = dp(3);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(0xFFFFB300);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(dp(1.2f));
        emptyPaint.setColor(0xFFBDBDBD);
    }

    /**
     * Sets how many stars are filled, kept between 0 and the number of stars.
     */
    public void setRating(int rating) {
        int value = Math.max(0, Math.min(totalTicks, rating));
        // Returning on an unchanged value means the listener fires only on real changes, so a drag
        // within one star reports it once. Example: with 5 stars, setRating(7) stores 5, and a
        // second setRating(5) does nothing.
        if (value == this.rating) return;
        this.rating = value;
        invalidate();
        // Called for ratings set from code as well as from touches.
        if (onRatingChangeListener != null) onRatingChangeListener.onRatingChanged(this, value);
    }

    public int getRating() {
        return rating;
    }

    public void setTotalTicks(int totalTicks) {
        this.totalTicks = Math.max(1, totalTicks);
        // Lowering the star count trims the rating directly, without calling the listener.
        if (rating > this.totalTicks) rating = this.totalTicks;
        requestLayout();
        invalidate();
    }

    public int getTotalTicks() {
        return totalTicks;
    }

    public void setStarSize(float pixels) {
        starSize = pixels;
        requestLayout();
        invalidate();
    }

    public void setFilledColor(int color) {
        filledPaint.setColor(color);
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 stars at density 1 the view asks for 5 * 16 + 4 * 3 = 92 px of width and 16 px of
        // height, plus padding.
        int width = (int) Math.ceil(totalTicks * starSize + (totalTicks - 1) * starSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(starSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = currentStarSize();
        float left = getPaddingLeft();
        // Stars start at the left padding and are centred vertically in the space inside the
        // padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < totalTicks; i++) {
            buildStar(left + size / 2f, top + size / 2f, size / 2f);
            canvas.drawPath(starPath, i < rating ? filledPaint : emptyPaint);
            left += size + starSpacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each down and move picks the star under the finger, so dragging left lowers the
                // rating, down to 0 left of the first star.
                setRating(starAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRating(starAt(event.getX()));
                // Lets click listeners and accessibility see the tap once the finger is lifted.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The number of the star (1 to totalTicks) at x, 0 left of the first star.
     */
    private int starAt(float x) {
        float size = currentStarSize();
        float pos = x - getPaddingLeft();
        if (pos < 0) return 0;
        // Each star owns its width plus the gap after it. With 16 px stars and 3 px gaps, x = 40
        // gives 40 / 19 = 2.1, so star 3; anything past the last star is capped at totalTicks.
        int index = (int) (pos / (size + starSpacing)) + 1;
        return Math.min(totalTicks, index);
    }

    /**
     * Shrinks the stars when the view is narrower than they need.
     */
    private float currentStarSize() {
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - (totalTicks - 1) * starSpacing;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = starSize;
        // Before layout the width is 0, so starSize is kept. For example, a 70 px wide view with 5
        // stars and 3 px gaps leaves 58 px, so each star shrinks to 11.6 px.
        if (available > 0) size = Math.min(size, available / totalTicks);
        if (availableHeight > 0) size = Math.min(size, availableHeight);
        return size;
    }

    private void buildStar(float cx, float cy, float outer) {
        // Inner points at 45% of the outer radius set how thin the arms are.
        float inner = outer * 0.45f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart alternate between the outer and inner radius. i = 0 is
            // at 90 degrees, and y is subtracted because screen y grows downward, so the path
            // starts at the top tip.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = (i % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(ProperRatingBar bar, int rating);
    }
}
