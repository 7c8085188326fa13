/*
 * Draws a row of dots and bobs them up and down in a repeating wave. The constructor builds one
 * oval-backed child view per dot, and a single ValueAnimator then moves each dot's translationY
 * during its own slice of a 1.2 second loop. Attach, detach and visibility callbacks all go
 * through updateAnimation, which starts the animator only while the view is attached and shown;
 * otherwise it cancels the animator and drops the dots back to rest.
 */
package guu.vn.lily.mview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * Row of small dots that jump one after another, as a "the other side is typing" sign. Built in
 * code; the dots move only while the view is attached and visible, so a hidden indicator costs
 * nothing.
 */
public class LoadingDots extends LinearLayout {

    private static final int DOTS_COUNT = 3;
    private static final long LOOP_DURATION = 1200L;

    /**
     * Filled once in the constructor; setDotColor and the update listener index into it, so its
     * length must stay DOTS_COUNT.
     */
    private final View[] dots = new View[DOTS_COUNT];
    /**
     * Non-null exactly while an animation runs, so startAnimation, stopAnimation and isAnimating
     * use it as the running flag.
     */
    private ValueAnimator animator;
    private int dotColor = 0xFF9E9E9E;
    private float jumpHeight;

    public LoadingDots(Context context) {
        this(context, null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = dp(7);
        int margin = dp(3);
        jumpHeight = dp(5);
        // Leaves room for a dot plus its jump up and down, so a raised dot is not clipped: at
        // density 1 that is 7 + 5 * 2 = 17 px.
        setMinimumHeight(size + (int) jumpHeight * 2);
        for (int i = 0; i < DOTS_COUNT; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(dotColor);
            // Each dot gets its own GradientDrawable, which setDotColor later casts back and
            // recolours.
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
            dots[i] = dot;
        }
    }

    public void setDotColor(int color) {
        dotColor = color;
        for (View dot : dots) {
            ((GradientDrawable) dot.getBackground()).setColor(color);
        }
    }

    public int getDotColor() {
        return dotColor;
    }

    /**
     * True while the dots are set moving: the view is attached and shown.
     */
    public boolean isAnimating() {
        return animator != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false when this view or any ancestor is not visible, so hiding a parent also
        // stops the loop.
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Attach and visibility callbacks can both arrive while the animation is already running;
        // returning here keeps a single animator.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(LOOP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (int i = 0; i < DOTS_COUNT; i++) {
                    // Each dot jumps during its own third of the first two thirds of the loop.
                    float start = i / (float) (DOTS_COUNT + 1);
                    // Dot i moves while progress is between i/4 and i/4 + 1/2, mapped to local
                    // 0..1. For example, dot 1 at progress 0.5 has local (0.5 - 0.25) * 2 = 0.5,
                    // the top of its sine arc, so it is raised by the full jumpHeight. Dot 2 lands
                    // just as the loop restarts.
                    float local = (progress - start) * (DOTS_COUNT + 1) / 2f;
                    float offset = (local > 0f && local < 1f)
                            ? (float) Math.sin(local * Math.PI) * jumpHeight : 0f;
                    // Negated because screen y grows downward.
                    dots[i].setTranslationY(-offset);
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator == null) return;
        animator.cancel();
        animator = null;
        // Reset so a stopped indicator never freezes with a dot in mid-air.
        for (View dot : dots) {
            dot.setTranslationY(0f);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
