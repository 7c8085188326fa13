/*
 * Builds a tooltip through chained setters; show then measures a TooltipView bubble, places it
 * beside the anchor in screen coordinates, clamps it inside the display and opens it in a
 * PopupWindow. A static weak reference keeps the last shown tooltip, so the next show can close it
 * without keeping it alive. close cancels the pending auto-hide runnable posted on the anchor and
 * dismisses the window; it runs on a tap, on the timer and before each new show. TooltipView pads
 * the side facing the anchor by the arrow size and draws a rounded box plus a triangle, whose
 * centre show sets so it points at the anchor.
 */
package guu.vn.lily.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A small bubble with a text and an arrow pointing at a view, shown in a PopupWindow beside it:
 * <pre>
 * ViewTooltip.on(view).autoHide(true, 1000L).corner(30).position(ViewTooltip.Position.BOTTOM)
 *         .text("Headache").show();
 * </pre>
 * Only one tooltip shows at a time: showing one closes the one before. A tap on the bubble closes
 * it, and with autoHide it closes by itself after the given time.
 */
public class ViewTooltip {

    public enum Position {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Held weakly so a closed tooltip, and through it its anchor view, can still be garbage
     * collected.
     */
    private static WeakReference<ViewTooltip> current;

    private final View anchor;
    private Position position = Position.TOP;
    private CharSequence text = "";
    private int corner;
    private boolean autoHide;
    private long duration;
    private int color = 0xEE424242;
    private int textColor = Color.WHITE;

    private PopupWindow popupWindow;
    /**
     * One runnable instance per tooltip, so removeCallbacks in close cancels exactly the post that
     * show made.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private ViewTooltip(View anchor) {
        this.anchor = anchor;
        // The default is 6 dp already converted to pixels, so values given through corner() are
        // pixels as well.
        this.corner = dp(anchor.getContext(), 6);
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    /**
     * With autoHide true the tooltip closes duration milliseconds after it shows.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    /**
     * Corner radius of the bubble, in pixels.
     */
    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    /**
     * Side of the view the bubble shows on.
     */
    public ViewTooltip position(Position position) {
        // A null position keeps the current one, TOP unless set before.
        if (position != null) this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * The text view inside the bubble while it shows, else null.
     */
    public TextView getTooltipView() {
        // The cast holds because show always creates the window with a TooltipView, which is a
        // TextView.
        return popupWindow == null ? null : (TextView) popupWindow.getContentView();
    }

    /**
     * Shows the bubble beside the view. Does nothing while the view is not attached to a window.
     */
    public ViewTooltip show() {
        // showAtLocation uses the anchor's window token, which stays null until the view is
        // attached.
        if (anchor.getWindowToken() == null) return this;
        ViewTooltip previous = current == null ? null : current.get();
        if (previous != null && previous != this) previous.close();
        // Also closes this tooltip's own earlier window when show is called twice on it.
        close();

        Context context = anchor.getContext();
        TooltipView bubble = new TooltipView(context, position, corner, color);
        bubble.setText(text);
        bubble.setTextColor(textColor);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Width is capped at the screen width so long text wraps, while the height is left
        // unbounded; the clamping below therefore never gets a negative upper bound for x.
        bubble.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorCenterX = location[0] + anchor.getWidth() / 2;
        int anchorCenterY = location[1] + anchor.getHeight() / 2;
        int x;
        int y;
        // Example for TOP: an anchor at (100, 500) sized 80x40 with a 120x50 bubble has centre x
        // 140, so x = 80 and y = 450, just above the anchor.
        switch (position) {
            case LEFT:
                x = location[0] - width;
                y = anchorCenterY - height / 2;
                break;
            case RIGHT:
                x = location[0] + anchor.getWidth();
                y = anchorCenterY - height / 2;
                break;
            case BOTTOM:
                x = anchorCenterX - width / 2;
                y = location[1] + anchor.getHeight();
                break;
            case TOP:
            default:
                x = anchorCenterX - width / 2;
                y = location[1] - height;
                break;
        }
        // For example, LEFT beside an anchor at x = 10 gives a negative x, which becomes 0, so the
        // bubble overlaps the anchor rather than leaving the screen.
        x = Math.max(0, Math.min(x, screenWidth - width));
        y = Math.max(0, Math.min(y, screenHeight - height));
        // Keep the arrow on the anchor even when the bubble was pushed back inside the screen.
        if (position == Position.TOP || position == Position.BOTTOM) {
            // The arrow centre is relative to the bubble: in the TOP example, 140 − 80 = 60 is its
            // middle. If clamping moved x to 0 for an anchor centred at 30, the arrow moves to 30
            // to keep pointing at it.
            bubble.setArrowCenter(anchorCenterX - x);
        } else {
            bubble.setArrowCenter(anchorCenterY - y);
        }

        popupWindow = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches dismiss the window directly, not through close, so the field still holds
        // it; isShowing then reports false, and the next close or show clears it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        // Recorded only after the window is shown, since every earlier return leaves the previous
        // tooltip as current.
        current = new WeakReference<>(this);
        if (autoHide) {
            // A negative duration is raised to 0, so the post still goes through the anchor's
            // queue instead of closing inline.
            anchor.postDelayed(hideRunnable, Math.max(0L, duration));
        }
        return this;
    }

    /**
     * Closes the bubble if it shows.
     */
    public void close() {
        // Cancelled first because the same runnable is reused, so an auto-hide left from an
        // earlier showing must not close a later one early.
        anchor.removeCallbacks(hideRunnable);
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // The window went away with its activity.
                }
            }
            // Cleared so that isShowing and getTooltipView report no bubble; later calls to close
            // only cancel the runnable.
            popupWindow = null;
        }
    }

    /**
     * Truncates instead of rounding: at density 2.625, 6 dp is 15.75 and gives 15 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The bubble: a rounded box with a triangle on the side that faces the anchor.
     */
    static class TooltipView extends TextView {
        private final Position position;
        private final float corner;
        private final int arrowSize;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF box = new RectF();
        /**
         * −1 means unset, and onDraw then centres the arrow on the side.
         */
        private int arrowCenter = -1;

        TooltipView(Context context, Position position, int corner, int color) {
            super(context);
            this.position = position;
            this.corner = corner;
            this.arrowSize = dp(context, 7);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            int h = dp(context, 12);
            int v = dp(context, 8);
            // Base padding of 12 dp across and 8 dp down, plus the arrow size on the side facing
            // the anchor (bottom for TOP, since the bubble sits above it), so the text stays
            // inside the box and off the triangle.
            int left = h, top = v, right = h, bottom = v;
            switch (position) {
                case LEFT:
                    right += arrowSize;
                    break;
                case RIGHT:
                    left += arrowSize;
                    break;
                case BOTTOM:
                    top += arrowSize;
                    break;
                case TOP:
                default:
                    bottom += arrowSize;
                    break;
            }
            setPadding(left, top, right, bottom);
            setGravity(Gravity.CENTER);
        }

        void setArrowCenter(int center) {
            arrowCenter = center;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // The box gives up the same arrow-sized strip that the constructor added to the
            // padding, leaving that strip for the triangle.
            box.set(0, 0, w, h);
            switch (position) {
                case LEFT:
                    box.right -= arrowSize;
                    break;
                case RIGHT:
                    box.left += arrowSize;
                    break;
                case BOTTOM:
                    box.top += arrowSize;
                    break;
                case TOP:
                default:
                    box.bottom -= arrowSize;
                    break;
            }
            // The radius is capped at half the shorter side so the round rect stays well formed:
            // corner 30 with a box 40 high gives 20.
            float radius = Math.min(corner, Math.min(box.width(), box.height()) / 2f);
            path.reset();
            path.addRoundRect(box, radius, radius, Path.Direction.CW);
            boolean vertical = position == Position.TOP || position == Position.BOTTOM;
            float length = vertical ? w : h;
            float c = arrowCenter < 0 ? length / 2f : arrowCenter;
            float min = radius + arrowSize;
            // Clamps c to the range m to length − m, where m = min(radius + arrowSize, length /
            // 2), keeping the triangle off the rounded corners. With length 120, radius 9 and
            // arrow 10, m is 19, so 5 becomes 19 and 110 becomes 101; capping m at half the length
            // keeps the range from being empty.
            c = Math.max(Math.min(min, length / 2f), Math.min(c, length - Math.min(min, length / 2f)));
            Path arrow = new Path();
            switch (position) {
                case LEFT:
                    // Each triangle has its base on the box edge, spanning c ± arrowSize, and its
                    // tip on the outer edge of the view.
                    arrow.moveTo(box.right, c - arrowSize);
                    arrow.lineTo(w, c);
                    arrow.lineTo(box.right, c + arrowSize);
                    break;
                case RIGHT:
                    arrow.moveTo(box.left, c - arrowSize);
                    arrow.lineTo(0, c);
                    arrow.lineTo(box.left, c + arrowSize);
                    break;
                case BOTTOM:
                    arrow.moveTo(c - arrowSize, box.top);
                    arrow.lineTo(c, 0);
                    arrow.lineTo(c + arrowSize, box.top);
                    break;
                case TOP:
                default:
                    arrow.moveTo(c - arrowSize, box.bottom);
                    arrow.lineTo(c, h);
                    arrow.lineTo(c + arrowSize, box.bottom);
                    break;
            }
            arrow.close();
            // The shapes are drawn before super.onDraw so the text paints on top of the
            // background.
            canvas.drawPath(path, paint);
            canvas.drawPath(arrow, paint);
            super.onDraw(canvas);
        }
    }
}
