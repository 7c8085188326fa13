package guu.vn.lily.mview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import guu.vn.lily.R;

/**
 * Field for a short numeric code (android:maxLength digits, 4 by default), typed on the in-app KeyboardView rather
 * than the soft keyboard. Each digit is drawn centred in its own slot above a line, and the cursor
 * always stays at the end, so inserting at getSelectionStart() appends and a DEL key event removes
 * the last digit. The text holds only the digits; with a password input type each one is drawn as
 * a dot.
 */
public class VerifyEdittext extends AppCompatEditText {

    private static final int DEFAULT_LENGTH = 4;
    private static final String DOT = "\u25CF";

    private int maxLength = DEFAULT_LENGTH;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float slotSpace;
    private float lineStroke;

    public VerifyEdittext(Context context) {
        super(context);
        init(null);
    }

    public VerifyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VerifyEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        slotSpace = dp(12);
        lineStroke = dp(2);
        boolean hasInputType = false;
        if (attrs != null) {
            // android:maxLength sets the number of slots; android:inputType (e.g. numberPassword,
            // which shows dots) is kept as the layout gives it.
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.maxLength, android.R.attr.inputType});
            try {
                maxLength = Math.max(1, a.getInt(0, DEFAULT_LENGTH));
                hasInputType = a.hasValue(1);
            } finally {
                a.recycle();
            }
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (!hasInputType) setInputType(InputType.TYPE_CLASS_NUMBER);
        setGravity(Gravity.CENTER);
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundResource(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The screen has its own keypad, so focusing the field must not raise the IME.
            setShowSoftInputOnFocus(false);
        }
        // No copy/paste menu: the field only ever takes digits from the keypad.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStroke);
        linePaint.setColor(0xFFBDBDBD);
        activeLinePaint.setStyle(Paint.Style.STROKE);
        activeLinePaint.setStrokeWidth(lineStroke);
        activeLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        setMinWidth((int) (maxLength * dp(40) + (maxLength - 1) * slotSpace));
        setMinHeight((int) dp(48));
    }

    /**
     * Number of digits the field takes. Longer text is cut by the length filter.
     */
    public void setMaxLength(int maxLength) {
        if (maxLength <= 0) return;
        this.maxLength = maxLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        invalidate();
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Keep the cursor after the last digit.
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        float slotWidth = (available - slotSpace * (maxLength - 1)) / maxLength;
        if (slotWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float bottom = getHeight() - getPaddingBottom() - lineStroke;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = bottom - dp(8) - fm.descent;
        float left = getPaddingLeft();
        boolean hidden = getTransformationMethod() instanceof PasswordTransformationMethod;
        for (int i = 0; i < maxLength; i++) {
            Paint line = (i == length || (i == maxLength - 1 && length == maxLength))
                    ? activeLinePaint : linePaint;
            canvas.drawLine(left, bottom, left + slotWidth, bottom, line);
            if (i < length) {
                if (hidden) {
                    canvas.drawText(DOT, left + slotWidth / 2f, baseline, textPaint);
                } else {
                    canvas.drawText(text, i, i + 1, left + slotWidth / 2f, baseline, textPaint);
                }
            }
            left += slotWidth + slotSpace;
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
