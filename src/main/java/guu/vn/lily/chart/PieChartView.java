/*
 * setDataPoints filters the given entries into parallel lists of names and values and sums their
 * total, and every getter and onDraw reads a slice by the same index. onDraw places the ring at
 * the left, no wider than half the content, and a vertically centred legend to its right.
 * getSliceColor is the one source of colour for both arcs and legend squares, so they always
 * match.
 */
package guu.vn.lily.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import guu.vn.lily.ui.health.entries.SexData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pie chart of the sex chart's slices, drawn on a Canvas: a ring of one coloured arc per slice,
 * sized by its share of the total, and beside it a legend with each slice's colour, name and
 * share in percent. Slices with no positive value are left out. Without data only an empty ring
 * shows.
 */
public class PieChartView extends View {

    /**
     * Picked by slice index, repeating after eight slices.
     */
    private static final int[] COLORS = {
            0xFFE91E63, 0xFF7B1FA2, 0xFF03A9F4, 0xFFFFB300, 0xFF4CAF50, 0xFFFF5722, 0xFF607D8B, 0xFF9C27B0
    };

    /**
     * names and values hold one entry per slice at the same index; total is the sum of values.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private float total;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final RectF square = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slicePaint.setStyle(Paint.Style.FILL);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFEEEEEE);
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(0xFFFFFFFF);
        legendPaint.setColor(0xFF616161);
        legendPaint.setTextSize(sp(12));
        centerPaint.setColor(0xFF424242);
        centerPaint.setTextSize(sp(14));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setFakeBoldText(true);
    }

    /**
     * Shows these slices; a null list clears the chart. The values are copied.
     */
    public void setDataPoints(List<SexData> data) {
        names.clear();
        values.clear();
        total = 0f;
        if (data != null) {
            for (SexData item : data) {
                // The negated comparison drops zero, negative and NaN values alike; a null name
                // becomes an empty string so the legend never shows "null".
                if (item == null || !(item.getValue() > 0f)) continue;
                names.add(item.getName() == null ? "" : item.getName());
                values.add(item.getValue());
                total += item.getValue();
            }
        }
        invalidate();
    }

    /**
     * Number of slices drawn.
     */
    public int getSliceCount() {
        return values.size();
    }

    public String getSliceName(int index) {
        return names.get(index);
    }

    /**
     * Share of the slice in percent of the total, 0 to 100.
     */
    public float getSlicePercent(int index) {
        // Values 30 and 10 give a total of 40, so 75 and 25 percent.
        return total > 0f ? values.get(index) * 100f / total : 0f;
    }

    /**
     * Colour of the slice and of its legend square.
     */
    public int getSliceColor(int index) {
        return COLORS[index % COLORS.length];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) dp(260) + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(140) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) return;
        // The pie takes the left part (at most half the width), the legend the rest.
        float diameter = Math.min(contentHeight, contentWidth / 2f);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        oval.set(left, top, left + diameter, top + diameter);

        if (values.isEmpty() || total <= 0f) {
            canvas.drawOval(oval, emptyPaint);
        } else {
            // Canvas angles run clockwise from three o'clock, so -90 starts at twelve; values 30
            // and 10 sweep 270 and 90 degrees.
            float start = -90f;
            for (int i = 0; i < values.size(); i++) {
                float sweep = values.get(i) * 360f / total;
                slicePaint.setColor(getSliceColor(i));
                canvas.drawArc(oval, start, sweep, true, slicePaint);
                start += sweep;
            }
        }
        // Donut hole, with the largest slice's share in it.
        float radius = diameter / 2f;
        // A filled circle of 55% of the radius, drawn over the arcs or the grey disc, makes the
        // ring.
        canvas.drawCircle(oval.centerX(), oval.centerY(), radius * 0.55f, holePaint);
        if (!values.isEmpty()) {
            int top1 = 0;
            // The strict comparison keeps the first slice when several tie for largest.
            for (int i = 1; i < values.size(); i++) if (values.get(i) > values.get(top1)) top1 = i;
            Paint.FontMetrics cfm = centerPaint.getFontMetrics();
            canvas.drawText(formatPercent(getSlicePercent(top1)), oval.centerX(),
                    oval.centerY() - (cfm.ascent + cfm.descent) / 2f, centerPaint);
        }

        // Legend.
        Paint.FontMetrics fm = legendPaint.getFontMetrics();
        float lineHeight = (fm.descent - fm.ascent) + dp(6);
        float legendLeft = oval.right + dp(16);
        float legendRight = getWidth() - getPaddingRight();
        float box = dp(10);
        // Centres the block of legend rows on the content height.
        float y = getPaddingTop() + (contentHeight - lineHeight * values.size()) / 2f;
        for (int i = 0; i < values.size(); i++) {
            float centerY = y + lineHeight / 2f;
            square.set(legendLeft, centerY - box / 2f, legendLeft + box, centerY + box / 2f);
            slicePaint.setColor(getSliceColor(i));
            canvas.drawRect(square, slicePaint);
            String label = names.get(i) + "  " + formatPercent(getSlicePercent(i));
            float textLeft = square.right + dp(6);
            float room = legendRight - textLeft;
            if (room > 0) {
                // Long labels are cut with an ellipsis to the room left of the legend's right
                // edge; with no room the text is skipped and only the square shows.
                CharSequence fitted = TextUtils.ellipsize(label, new android.text.TextPaint(legendPaint),
                        room, TextUtils.TruncateAt.END);
                canvas.drawText(fitted, 0, fitted.length(), textLeft,
                        centerY - (fm.ascent + fm.descent) / 2f, legendPaint);
            }
            y += lineHeight;
        }
    }

    private static String formatPercent(float percent) {
        // Within 0.05 of a whole number prints as an integer, e.g. 74.96 gives "75%"; otherwise
        // one decimal, e.g. 33.33 gives "33.3%".
        if (Math.abs(percent - Math.round(percent)) < 0.05f) {
            return Math.round(percent) + "%";
        }
        return String.format(Locale.US, "%.1f%%", percent);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
