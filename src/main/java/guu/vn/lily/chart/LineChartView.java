/*
 * setData copies, filters and sorts the points, then computeBounds derives the axis ranges that
 * toX, toY and the grid labels all share. onDraw first works out the plot rectangle from the label
 * sizes and padding, and then draws in layers: grid with y labels, x labels, shaded area, line,
 * and dots on top. Any change to the data or colour ends in invalidate so the next onDraw picks it
 * up.
 */
package guu.vn.lily.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import guu.vn.lily.R;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Line chart of (x, y) points, drawn on a Canvas: horizontal grid lines with their y values on
 * the left, the x values under the points, a line joining the points in order of x with a shaded
 * area under it, and a dot on each point. The axes span the smallest and largest values given
 * (the y axis always starts at 0 for non-negative data). Without data only the empty grid shows.
 */
public class LineChartView extends View {

    private static final int GRID_LINES = 4;

    /**
     * Always sorted by x and free of nulls; only the initializer and setData assign it.
     */
    private PointF[] points = new PointF[0];
    /**
     * computeBounds keeps max above min on both axes, so the divisions in toX and toY never divide
     * by zero.
     */
    private float minX, maxX, minY, maxY;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private int lineColor;
    private float dotRadius;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineColor = ContextCompat.getColor(context, R.color.colorPrimary);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(lineColor);
        dotInnerPaint.setStyle(Paint.Style.FILL);
        dotInnerPaint.setColor(0xFFFFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(0.7f));
        gridPaint.setColor(0xFFE0E0E0);
        labelPaint.setColor(0xFF9E9E9E);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        dotRadius = dp(3.5f);
        // Sets 0 to 1 ranges so the empty grid can be labelled before any data arrives.
        computeBounds();
    }

    /**
     * Shows these points. The array is copied and sorted by x; null entries are skipped and a null
     * array clears the chart.
     */
    public void setData(PointF[] data) {
        if (data == null) {
            points = new PointF[0];
        } else {
            int count = 0;
            // Counting first sizes the copy without gaps for nulls; copying each point keeps later
            // changes to the caller's objects out of the chart.
            for (PointF p : data) if (p != null) count++;
            PointF[] copy = new PointF[count];
            int i = 0;
            for (PointF p : data) if (p != null) copy[i++] = new PointF(p.x, p.y);
            Arrays.sort(copy, new Comparator<PointF>() {
                @Override
                public int compare(PointF a, PointF b) {
                    return Float.compare(a.x, b.x);
                }
            });
            points = copy;
        }
        computeBounds();
        invalidate();
    }

    /**
     * The points shown, sorted by x (a copy).
     */
    public PointF[] getData() {
        PointF[] copy = new PointF[points.length];
        for (int i = 0; i < points.length; i++) copy[i] = new PointF(points[i].x, points[i].y);
        return copy;
    }

    public void setLineColor(int color) {
        lineColor = color;
        linePaint.setColor(color);
        dotPaint.setColor(color);
        invalidate();
    }

    private void computeBounds() {
        if (points.length == 0) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
            return;
        }
        minX = maxX = points[0].x;
        minY = maxY = points[0].y;
        for (PointF p : points) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        if (minY > 0) minY = 0;
        // A single x value is widened by 1 each side, e.g. one point (2, -3) gives x from 1 to 3
        // and, through the next check, y from -3 to -2.
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY == minY) maxY = minY + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 240 x 160 dp plus padding; resolveSize lets an exact parent size, or a smaller
        // at-most limit, win.
        int width = (int) dp(240) + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(160) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float labelHeight = fm.descent - fm.ascent;
        // The left margin fits the wider of the two end labels of the y axis.
        float labelWidth = Math.max(labelPaint.measureText(format(maxY)), labelPaint.measureText(format(minY)));
        float left = getPaddingLeft() + labelWidth + dp(6);
        float right = getWidth() - getPaddingRight() - dotRadius - dp(4);
        // Top leaves half a label height and a dot radius so the top label and the highest dot are
        // not clipped; bottom leaves a full label line for the x labels.
        float top = getPaddingTop() + labelHeight / 2f + dotRadius;
        float bottom = getHeight() - getPaddingBottom() - labelHeight - dp(4);
        // A view too small to hold a plot draws nothing, not even the grid.
        if (right <= left || bottom <= top) return;

        // Grid and y labels.
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= GRID_LINES; i++) {
            // Grid lines are evenly spaced in value, e.g. minY 0 and maxY 8 give lines labelled 0,
            // 2, 4, 6 and 8 from bottom to top.
            float value = minY + (maxY - minY) * i / GRID_LINES;
            float y = bottom - (bottom - top) * i / GRID_LINES;
            canvas.drawLine(left, y, right, y, gridPaint);
            // Subtracting half of ascent plus descent centres the text vertically on its grid
            // line.
            canvas.drawText(format(value), left - dp(4), y - (fm.ascent + fm.descent) / 2f, labelPaint);
        }
        if (points.length == 0) return;

        // x labels: under every point, skipping those that would overlap the one before.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Because points are sorted, labels go left to right; one is drawn only if its left edge
        // lies more than 4 dp past the right edge of the last drawn label.
        float lastLabelEnd = -Float.MAX_VALUE;
        for (PointF p : points) {
            String label = format(p.x);
            float x = toX(p.x, left, right);
            float w = labelPaint.measureText(label);
            if (x - w / 2f > lastLabelEnd + dp(4)) {
                canvas.drawText(label, x, getHeight() - getPaddingBottom() - fm.descent, labelPaint);
                lastLabelEnd = x + w / 2f;
            }
        }

        // Line and the shaded area under it.
        linePath.reset();
        fillPath.reset();
        for (int i = 0; i < points.length; i++) {
            float x = toX(points[i].x, left, right);
            float y = toY(points[i].y, top, bottom);
            if (i == 0) {
                linePath.moveTo(x, y);
                // The fill starts on the base under the first point, follows every point, and
                // drops back to the base under the last, so close runs along the base.
                fillPath.moveTo(x, bottom);
            }
            if (i > 0) linePath.lineTo(x, y);
            fillPath.lineTo(x, y);
        }
        fillPath.lineTo(toX(points[points.length - 1].x, left, right), bottom);
        fillPath.close();
        fillPaint.setShader(new LinearGradient(0, top, 0, bottom,
                (lineColor & 0x00FFFFFF) | 0x55000000, lineColor & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);
        for (PointF p : points) {
            float x = toX(p.x, left, right);
            float y = toY(p.y, top, bottom);
            canvas.drawCircle(x, y, dotRadius, dotPaint);
            // A white inner circle of half the radius turns each dot into a ring.
            canvas.drawCircle(x, y, dotRadius / 2f, dotInnerPaint);
        }
    }

    /**
     * Maps minX to left and maxX to right linearly.
     */
    private float toX(float value, float left, float right) {
        return left + (value - minX) / (maxX - minX) * (right - left);
    }

    private float toY(float value, float top, float bottom) {
        // Screen y grows downward, so minY lands on bottom; e.g. minY 0, maxY 8, top 10, bottom 90
        // put the value 2 at 90 - 0.25 * 80 = 70.
        return bottom - (value - minY) / (maxY - minY) * (bottom - top);
    }

    private static String format(float value) {
        // Whole values print without decimals ("3"), others with one decimal in Locale.US so the
        // separator is a dot on any device.
        if (value == (long) value) return String.valueOf((long) value);
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
