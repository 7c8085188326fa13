/*
 * An editable text field that, after each text change, lays drawable spans over bracketed face
 * codes at a size taken from its text size, and marks user tags only when asked. Its input
 * connection turns a one-character backward delete from the keyboard into a DEL key press, down
 * then up, instead of a plain text edit.
 */
package guu.vn.lily.emojion;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class EmojiconEditText extends AppCompatEditText {
    private int mEmojiconSize;

    public EmojiconEditText(Context context) {
        super(context);
        mEmojiconSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateEmojiconSize(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateEmojiconSize(attrs);
    }

    private void updateEmojiconSize(AttributeSet attrs) {
        // While super's constructor ran, the field was still 0, so any text from attributes was
        // spanned at size 0; setText reruns onTextChanged with the real size. attrs is not read.
        mEmojiconSize = (int) getTextSize();
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // start and lengths are ignored: the whole text is rescanned each time and spans go
        // straight onto the field's Editable.
        EmojiconHandler.addFaces(getContext(), getText(), mEmojiconSize);
    }

    /**
     * User tags are not marked on each change; the caller chooses when to run this pass.
     */
    public void checkTagUser(){
        EmojiconHandler.tagUser(getContext(), getText());
    }

    /**
     * Takes effect at the next text change, which rescans the whole text.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new EmojiconInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    class EmojiconInputConnection extends InputConnectionWrapper {
        public EmojiconInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only the one-character backward case becomes key events; all other deletes keep the
            // wrapped behavior.
            if (beforeLength == 1 && afterLength == 0) {
                return this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
