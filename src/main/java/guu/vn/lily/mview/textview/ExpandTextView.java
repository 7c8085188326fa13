package guu.vn.lily.mview.textview;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text view for a long text (a health tip) that starts collapsed to a few lines, ending in an
 * ellipsis, and opens in full when tapped; a second tap collapses it again. updateText sets a new
 * text and collapses it. Text that holds HTML tags is shown with its formatting.
 */
public class ExpandTextView extends AppCompatTextView {

    public static final int DEFAULT_COLLAPSED_LINES = 4;

    private int collapsedLines = DEFAULT_COLLAPSED_LINES;
    private boolean expanded;
    private CharSequence fullText = "";
    private OnExpandChangeListener onExpandChangeListener;

    public ExpandTextView(Context context) {
        super(context);
        init();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        applyState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Shows a new text, collapsed. Null shows nothing.
     */
    public void updateText(String text) {
        fullText = parse(text);
        expanded = false;
        setText(fullText);
        applyState();
    }

    /**
     * The whole text last given to updateText, with its formatting.
     */
    public CharSequence getFullText() {
        return fullText;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        applyState();
        if (onExpandChangeListener != null) onExpandChangeListener.onExpandChanged(this, expanded);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    /**
     * Number of lines shown while collapsed (at least 1).
     */
    public void setCollapsedLines(int lines) {
        collapsedLines = Math.max(1, lines);
        applyState();
    }

    public int getCollapsedLines() {
        return collapsedLines;
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        this.onExpandChangeListener = listener;
    }

    private void applyState() {
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(collapsedLines);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @SuppressWarnings("deprecation")
    private static CharSequence parse(String text) {
        if (text == null) return "";
        if (!text.matches("(?s).*<[a-zA-Z/][^>]*>.*")) return text;
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
        // fromHtml ends paragraphs with blank lines; drop the trailing ones.
        int end = spanned.length();
        while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1))) end--;
        return spanned.subSequence(0, end);
    }

    public interface OnExpandChangeListener {
        void onExpandChanged(ExpandTextView view, boolean expanded);
    }
}
