package guu.vn.lily.mview.edittext;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Read-only field that opens a pick list when clicked. The list shows whole labels such as
 * "28 days" or "Day 14", but the field keeps only the number of the chosen label ("28", "14"), so
 * callers can parse its text with Integer.valueOf. A label without any digit is kept as it is.
 * The OnItemSelectedListener, if any, is told after the text is set.
 */
public class ClickToSelectEditText extends AppCompatEditText {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final List<String> items = new ArrayList<>();
    private OnItemSelectedListener onItemSelectedListener;
    private AlertDialog dialog;

    public ClickToSelectEditText(Context context) {
        super(context);
        init();
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickToSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Typing is off: the value only comes from the list (or from setText in code).
        setFocusable(false);
        setFocusableInTouchMode(false);
        setCursorVisible(false);
        setLongClickable(false);
        setClickable(true);
    }

    /**
     * Replaces the labels of the pick list. The list is copied.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        showPicker();
        return super.performClick();
    }

    /**
     * Opens the pick list, with the label matching the current value checked. Does nothing when
     * there are no labels or the list is already open.
     */
    public void showPicker() {
        if (items.isEmpty() || (dialog != null && dialog.isShowing())) return;
        String[] labels = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        CharSequence hint = getHint();
        if (!TextUtils.isEmpty(hint)) builder.setTitle(hint);
        builder.setSingleChoiceItems(labels, indexOfCurrent(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                selectItem(which);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Picks the label at index as if it was chosen in the list. An index out of range is ignored.
     */
    public void selectItem(int index) {
        if (index < 0 || index >= items.size()) return;
        String item = items.get(index);
        setError(null);
        setText(valueOf(item));
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelectedListener(this, item, index);
        }
    }

    /**
     * The value a label stands for: its first run of digits, or the label itself when it has none.
     */
    public static String valueOf(String item) {
        if (item == null) return "";
        Matcher matcher = NUMBER.matcher(item);
        return matcher.find() ? matcher.group() : item;
    }

    private int indexOfCurrent() {
        String current = getText() == null ? "" : getText().toString().trim();
        if (current.isEmpty()) return -1;
        for (int i = 0; i < items.size(); i++) {
            if (current.equals(valueOf(items.get(i)))) return i;
        }
        return -1;
    }

    public interface OnItemSelectedListener {
        void onItemSelectedListener(View view, String item, int selected_index);
    }
}
