/*
 * Builds the keypad once, from the constructor: each key is a TextView tagged with its
 * KeyboardButtonEnum. The tag links the other methods to the keys. getKeyView finds a key by it,
 * onClick reads it to tell the listener which key was pressed, and setEnabled walks every enum
 * value through getKeyView. The blank cell has no tag, so none of these reach it.
 */
package guu.vn.lily.mview.keyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric keypad for the PIN screens, built in code: four rows of 1-2-3, 4-5-6, 7-8-9 and
 * (blank)-0-clear. Every press is reported to the KeyboardButtonClickedListener; the keypad keeps
 * no text of its own, so the screen decides what a key does to its field.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Each enum value appears once, so findViewWithTag finds a single key for it. The null entry
     * becomes the untagged blank cell.
     */
    private static final KeyboardButtonEnum[][] ROWS = {
            {KeyboardButtonEnum.BUTTON_1, KeyboardButtonEnum.BUTTON_2, KeyboardButtonEnum.BUTTON_3},
            {KeyboardButtonEnum.BUTTON_4, KeyboardButtonEnum.BUTTON_5, KeyboardButtonEnum.BUTTON_6},
            {KeyboardButtonEnum.BUTTON_7, KeyboardButtonEnum.BUTTON_8, KeyboardButtonEnum.BUTTON_9},
            {null, KeyboardButtonEnum.BUTTON_0, KeyboardButtonEnum.BUTTON_CLEAR}
    };

    /**
     * Text of the clear key: the "erase to the left" sign.
     */
    private static final String CLEAR_LABEL = "\u232B";

    /**
     * Null until setKeyboardButtonClickedListener is called; presses before then are dropped in
     * onClick.
     */
    private KeyboardButtonClickedListener keyboardButtonClickedListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the four row layouts that buildKeys adds.
        setOrientation(VERTICAL);
        buildKeys();
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        this.keyboardButtonClickedListener = listener;
    }

    /**
     * Returns the view of a key, so it can be clicked from code. Null for an unknown key.
     */
    public View getKeyView(KeyboardButtonEnum button) {
        return findViewWithTag(button);
    }

    private void buildKeys() {
        int keyHeight = dp(56);
        // Zero when the theme does not resolve the attribute; the keys then keep their default
        // background.
        int background = selectableBackground();
        for (KeyboardButtonEnum[] row : ROWS) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (KeyboardButtonEnum button : row) {
                TextView key = new TextView(getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                if (button != null) {
                    // The clear key shows CLEAR_LABEL, while digit keys show their value, for
                    // example BUTTON_7 shows "7".
                    key.setText(button == KeyboardButtonEnum.BUTTON_CLEAR
                            ? CLEAR_LABEL : String.valueOf(button.getButtonValue()));
                    key.setContentDescription(button == KeyboardButtonEnum.BUTTON_CLEAR
                            ? "clear" : String.valueOf(button.getButtonValue()));
                    key.setTag(button);
                    key.setClickable(true);
                    key.setFocusable(false);
                    if (background != 0) key.setBackgroundResource(background);
                    key.setOnClickListener(this);
                } else {
                    // The empty cell keeps the 0 key centred under 8.
                    key.setEnabled(false);
                }
                // Zero width with weight 1 gives the three cells of a row equal widths.
                rowLayout.addView(key, new LayoutParams(0, keyHeight, 1f));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an enum tag are ignored, and so is every press while no listener is set.
        if (tag instanceof KeyboardButtonEnum && keyboardButtonClickedListener != null) {
            keyboardButtonClickedListener.onKeyboardClick((KeyboardButtonEnum) tag);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The blank cell is never found here, so it stays disabled whatever the argument.
        for (KeyboardButtonEnum button : KeyboardButtonEnum.values()) {
            View key = getKeyView(button);
            if (key != null) key.setEnabled(enabled);
        }
    }

    private int selectableBackground() {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so resourceId holds the drawable resource rather than
        // the attribute.
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            return value.resourceId;
        }
        return 0;
    }

    private int dp(float value) {
        // The cast truncates the pixel value: at density 1.5, 56 dp gives 84.0, so 84 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
