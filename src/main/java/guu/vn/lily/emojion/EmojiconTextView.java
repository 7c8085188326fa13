/*
 * A text view that copies each non-empty text it is given into a spannable builder, adds face
 * images and user tag spans, and shows that copy, drawing faces 5 pixels larger than the text
 * size.
 */
package guu.vn.lily.emojion;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends AppCompatTextView {

    private int mEmojiconSize;

    public EmojiconTextView(Context context) {
        super(context);
        updateEmojiconSize(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateEmojiconSize(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateEmojiconSize(attrs);
    }

    private void updateEmojiconSize(AttributeSet attrs) {
        // Example: a 40px text size gives 45px faces. Text set while super's constructor ran was
        // spanned at size 0, so it is set again now the size is known.
        mEmojiconSize = (int) getTextSize() + 5;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Empty or null text skips span work and reaches super unchanged.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addFaces(getContext(), builder, mEmojiconSize);
            EmojiconHandler.tagUser(getContext(), builder);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * Applies from the next setText; text already shown keeps its spans.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }
}
