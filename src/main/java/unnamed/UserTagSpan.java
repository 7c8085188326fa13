package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

import guu.vn.lily.R;

/**
 * Shows a user tag of a comment, written in the text as "@[name|id]", as just the name in bold
 * accent colour: the span covers the whole tag and draws the name in its place, so the raw
 * markup (and the id) never shows while the text itself keeps it for the server.
 */
public class UserTagSpan extends ReplacementSpan {

    private final String userName;
    private final int color;

    /**
     * @param userName the name to show, the part between "@[" and "|"
     */
    public UserTagSpan(Context context, String userName) {
        this.userName = userName == null ? "" : userName;
        this.color = ContextCompat.getColor(context, R.color.colorAccent);
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint tagPaint = tagPaint(paint);
        if (fm != null) {
            Paint.FontMetricsInt metrics = tagPaint.getFontMetricsInt();
            fm.ascent = metrics.ascent;
            fm.descent = metrics.descent;
            fm.top = metrics.top;
            fm.bottom = metrics.bottom;
            fm.leading = metrics.leading;
        }
        return Math.round(tagPaint.measureText(userName));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        canvas.drawText(userName, x, y, tagPaint(paint));
    }

    private Paint tagPaint(Paint paint) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setColor(color);
        Typeface typeface = paint.getTypeface();
        tagPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        return tagPaint;
    }
}
