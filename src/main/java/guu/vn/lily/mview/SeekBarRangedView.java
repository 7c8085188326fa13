/*
 * Keeps two integer selected values inside an integer range and draws them as thumbs on a
 * horizontal track, with the span between them filled. The selected values are the model used by
 * the getters, clamping and listener calls. The shown values are floats that onDraw reads; each is
 * either set at once or moved by its own ValueAnimator. valueToX and xToValue map between values
 * and pixels on a track inset by the thumb radius. Touch handling picks a thumb on down, moves it
 * through the same setters used from code, and reports onChanging during the drag and onChanged on
 * release.
 */
package guu.vn.lily.mview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import guu.vn.lily.R;

/**
 * Horizontal bar over a range of whole values (app:srv_minValue to app:srv_maxValue, 0 to 280 by
 * default: the days of a pregnancy) with two thumbs marking a selected sub-range, drawn filled
 * between them. The selected values can be set from code, with or without an animation of the
 * thumbs; the getters return the new value at once. While enabled, a thumb can be dragged, and
 * the OnSeekBarRangedChangeListener is told. The pregnancy screen disables it and moves the
 * upper thumb to the current day.
 */
public class SeekBarRangedView extends View {

    public static final int DEFAULT_MIN = 0;
    public static final int DEFAULT_MAX = 280;

    private int minValue = DEFAULT_MIN;
    private int maxValue = DEFAULT_MAX;
    /**
     * Invariant: minValue <= selectedMinValue <= selectedMaxValue <= maxValue, kept by the clamps
     * in the selection setters and clampSelection.
     */
    private int selectedMinValue;
    private int selectedMaxValue;
    /**
     * Where the thumbs are drawn; they trail the selected values while an animation runs.
     */
    private float shownMinValue;
    private float shownMaxValue;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float trackHeight;
    private float thumbRadius;

    private ValueAnimator minAnimator;
    private ValueAnimator maxAnimator;
    private int draggedThumb; // 0 none, 1 min, 2 max
    private OnSeekBarRangedChangeListener listener;

    public SeekBarRangedView(Context context) {
        this(context, null);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarRangedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarRangedView, defStyleAttr, 0);
            try {
                minValue = a.getInt(R.styleable.SeekBarRangedView_srv_minValue, DEFAULT_MIN);
                maxValue = a.getInt(R.styleable.SeekBarRangedView_srv_maxValue, DEFAULT_MAX);
            } finally {
                a.recycle();
            }
        }
        // maxValue - minValue is the divisor in valueToX, so the span is forced to at least 1;
        // attributes of 10 and 5 become 10 and 11.
        if (maxValue <= minValue) maxValue = minValue + 1;
        // Both thumbs start together at the bottom of the range.
        selectedMinValue = minValue;
        selectedMaxValue = minValue;
        shownMinValue = minValue;
        shownMaxValue = minValue;

        trackHeight = dp(4);
        thumbRadius = dp(8);
        int accent = ContextCompat.getColor(context, R.color.colorPrimary);
        trackPaint.setColor(0x66FFFFFF);
        trackPaint.setStyle(Paint.Style.FILL);
        rangePaint.setColor(accent);
        rangePaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbStrokePaint.setColor(accent);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(dp(2));
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Sets the lowest value of the bar; the selected values are kept inside the new range.
     */
    public void setMinValue(int minValue) {
        // Keeps at least one value of span: with maxValue 280, setMinValue(300) stores 279.
        this.minValue = Math.min(minValue, maxValue - 1);
        clampSelection();
    }

    /**
     * Sets the highest value of the bar; the selected values are kept inside the new range.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(maxValue, minValue + 1);
        clampSelection();
    }

    public int getSelectedMinValue() {
        return selectedMinValue;
    }

    public int getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMinValue(int value) {
        setSelectedMinValue(value, false, 0L);
    }

    public void setSelectedMaxValue(int value) {
        setSelectedMaxValue(value, false, 0L);
    }

    /**
     * Moves the lower thumb to value, kept between the bar's minimum and the upper thumb.
     */
    public void setSelectedMinValue(int value, boolean animate, long duration) {
        // Clamped against the upper thumb, so call order matters. From a selection of 0..0,
        // setSelectedMinValue(50) stays at 0; set the upper value first to widen both.
        selectedMinValue = clamp(value, minValue, selectedMaxValue);
        // Cancelling leaves shownMinValue where the thumb is drawn, and the new animation starts
        // from there, so an interrupted slide carries on without a jump.
        if (minAnimator != null) minAnimator.cancel();
        if (animate && duration > 0) {
            minAnimator = animateTo(shownMinValue, selectedMinValue, duration, true);
        } else {
            // Without animation, or with a duration of 0, the thumb is drawn at its new value
            // straight away.
            shownMinValue = selectedMinValue;
            invalidate();
        }
    }

    /**
     * Moves the upper thumb to value, kept between the lower thumb and the bar's maximum. With
     * animate, the thumb slides there over duration milliseconds.
     */
    public void setSelectedMaxValue(int value, boolean animate, long duration) {
        // Example: in the range 0 to 280 with the lower thumb at 20, 300 becomes 280 and 10
        // becomes 20.
        selectedMaxValue = clamp(value, selectedMinValue, maxValue);
        if (maxAnimator != null) maxAnimator.cancel();
        if (animate && duration > 0) {
            maxAnimator = animateTo(shownMaxValue, selectedMaxValue, duration, false);
        } else {
            shownMaxValue = selectedMaxValue;
            invalidate();
        }
    }

    public void setOnSeekBarRangedChangeListener(OnSeekBarRangedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the drawn position moves here; the caller has already stored the selected value. lower
     * picks which shown field the animator writes.
     */
    private ValueAnimator animateTo(float from, float to, long duration, final boolean lower) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        // The thumb slows as it nears the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                if (lower) shownMinValue = v;
                else shownMaxValue = v;
                invalidate();
            }
        });
        animator.start();
        return animator;
    }

    private void clampSelection() {
        // Lower first, so the upper value is then clamped to at or above it. The shown values are
        // only kept on the bar, which pulls back a thumb drawn past the new ends.
        selectedMinValue = clamp(selectedMinValue, minValue, maxValue);
        selectedMaxValue = clamp(selectedMaxValue, selectedMinValue, maxValue);
        shownMinValue = clamp(shownMinValue, minValue, maxValue);
        shownMaxValue = clamp(shownMaxValue, minValue, maxValue);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jump to the end instead of leaving a running animation behind.
        if (minAnimator != null) minAnimator.end();
        // end() pushes the final value through the update listener, so each shown value matches
        // its selected value.
        if (maxAnimator != null) maxAnimator.end();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least eight thumb radii wide (64 dp), and tall enough for a thumb diameter plus 2 dp
        // (18 dp), before padding.
        int width = (int) (thumbRadius * 8) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(thumbRadius * 2 + dp(2)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track and thumbs share one centre line in the middle of the padded height.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float left = trackLeft();
        float right = trackRight();
        float half = trackHeight / 2f;
        // The track is inset by thumbRadius at both ends, so a thumb at either end is not clipped.
        canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, trackPaint);
        float minX = valueToX(shownMinValue);
        float maxX = valueToX(shownMaxValue);
        // The filled span follows the shown values, so it grows and shrinks with an animated
        // thumb.
        canvas.drawRoundRect(minX, cy - half, maxX, cy + half, half, half, rangePaint);
        // Thumbs are drawn after the span so they cover its rounded ends.
        drawThumb(canvas, minX, cy);
        drawThumb(canvas, maxX, cy);
    }

    private void drawThumb(Canvas canvas, float x, float cy) {
        // The radius is reduced by half the stroke width so the stroke's outer edge ends at
        // thumbRadius: 8 dp - 1 dp = 7 dp.
        canvas.drawCircle(x, cy, thumbRadius - thumbStrokePaint.getStrokeWidth() / 2f, thumbPaint);
        canvas.drawCircle(x, cy, thumbRadius - thumbStrokePaint.getStrokeWidth() / 2f, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets touches fall through to the parent.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(selectedMinValue));
                // Distances use the selected values, not the shown ones, so during an animation a
                // thumb is judged by where it is heading.
                float toMax = Math.abs(x - valueToX(selectedMaxValue));
                // On a tie (both thumbs together) move the one that has room on the touched side.
                if (toMin < toMax || (toMin == toMax && x < valueToX(selectedMinValue))) {
                    // Example: both thumbs at value 100, drawn at x = 148. A touch at 140 takes
                    // the lower thumb; a touch at 148 or to its right takes the upper.
                    draggedThumb = 1;
                } else {
                    draggedThumb = 2;
                }
                // Stops a scrolling parent from taking over the gesture once a thumb is grabbed.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // Moving on down makes a tap jump the nearer thumb to the touched value.
                dragTo(x, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb != 0) dragTo(x, false);
                return true;
            case MotionEvent.ACTION_UP:
                if (draggedThumb != 0) dragTo(x, true);
                // Reset so moves arriving without a new down change nothing.
                draggedThumb = 0;
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without onChanged, and the thumb stays where the last
                // move put it.
                draggedThumb = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void dragTo(float x, boolean finished) {
        int value = xToValue(x);
        // The dragged thumb is clamped by the other one, so it stops there instead of crossing it.
        if (draggedThumb == 1) setSelectedMinValue(value);
        else if (draggedThumb == 2) setSelectedMaxValue(value);
        if (listener != null) {
            // The listener gets the values after clamping, and onChanging fires on each down and
            // move even when nothing changed.
            if (finished) listener.onChanged(this, selectedMinValue, selectedMaxValue);
            else listener.onChanging(this, selectedMinValue, selectedMaxValue);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(float value) {
        // Example: range 0 to 280 on a 296 px wide view with an 8 px thumb radius and no padding.
        // The track runs from 8 to 288, so value 140 is at 8 + 0.5 * 280 = 148.
        float fraction = (value - minValue) / (float) (maxValue - minValue);
        return trackLeft() + fraction * (trackRight() - trackLeft());
    }

    private int xToValue(float x) {
        float width = trackRight() - trackLeft();
        // Before layout, or when the view is narrower than two thumb radii, there is no track to
        // map onto.
        if (width <= 0) return minValue;
        float fraction = (x - trackLeft()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Touches beyond the track ends are clamped to the range, and the result is rounded to the
        // nearest whole value: with the track above, x = 148 gives 140 and x = 149 gives 141.
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Both methods receive the selected values after clamping, and dragTo is their only caller, so
     * values set from code are not reported.
     */
    public interface OnSeekBarRangedChangeListener {
        /**
         * While a thumb is being dragged.
         */
        void onChanging(SeekBarRangedView view, int minValue, int maxValue);

        /**
         * When the finger is lifted.
         */
        void onChanged(SeekBarRangedView view, int minValue, int maxValue);
    }
}
