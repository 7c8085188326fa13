package guu.vn.lily.emojion.action;

import android.app.Activity;
import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import guu.vn.lily.R;
import guu.vn.lily.emojion.Emojicon;
import guu.vn.lily.emojion.EmojiconEditText;
import guu.vn.lily.emojion.EmojiconGridView;
import guu.vn.lily.emojion.EmojiconsPopup;
import guu.vn.lily.utils.KeyboardUtils;

/**
 * Binds an EmojiconsPopup to an edit text and a toggle icon. The constructors only create the
 * popup; no listener is attached until initialize() runs.
 */
public class EmojIconActions {
    Context context;
    View rootView;
    ImageView iconView;
    EmojiconEditText editText;
    EmojiconsPopup emojiconsPopup;
    int keyboardIconRes = R.drawable.ic_keyboard;
    int smileyIconRes = R.drawable.ic_smiley;
    KeyboardListener keyboardListener;

    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    public EmojIconActions(Context ctx, View rootView, EmojiconEditText editText, ImageView iconView) {
        this.editText = editText;
        this.iconView = iconView;
        context = ctx;
        this.rootView = rootView;
        // The popup is built against rootView, so rootView must be the view whose window holds the
        // edit text.
        emojiconsPopup = new EmojiconsPopup(rootView, ctx);
    }

    public EmojIconActions(Context ctx, View rootView, EmojiconEditText editText, ImageView iconView, String tag, String rec, String del) {
        this.editText = editText;
        this.iconView = iconView;
        context = ctx;
        this.rootView = rootView;
        emojiconsPopup = new EmojiconsPopup(rootView, ctx, tag, rec, del);
    }

    /**
     * Sets the icons shown on the toggle image view.
     *
     * @param keyboardIcon drawable resource id shown while the emoji popup is visible
     * @param smileyIcon   drawable resource id shown when the emoji popup is dismissed
     */
    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        keyboardIconRes = keyboardIcon;
        smileyIconRes = smileyIcon;
    }

    /**
     * Re-runs initialize(), which replaces every listener on the popup and on iconView, so calling
     * it again does not stack handlers.
     */
    public void changeEdittext(EmojiconEditText editText) {
        this.editText = editText;

        initialize();
    }

    /**
     * Wires the popup sizing and all listeners. Call it once after construction, before the user
     * can tap iconView.
     */
    public void initialize() {

        // Sizing is set up before the listeners so that keyboard open and close events can reach
        // the listener registered below.
        emojiconsPopup.setSizeForSoftKeyboard();

        //On popup dismissed, restore the smiley icon
        emojiconsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setIconDrawable(iconView, smileyIconRes);
            }
        });

        //On keyboard open close, call callback and dismiss the popup when the keyboard closes
        emojiconsPopup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardOpen();
                }
            }

            @Override
            public void onKeyboardClose() {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardClose();
                }
                // Dismissing here also fires the dismiss listener above, which puts the smiley
                // icon back.
                if (emojiconsPopup.isShowing())
                    emojiconsPopup.dismiss();
            }
        });

        //On emoji clicked, add it to edittext
        emojiconsPopup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (editText == null || emojicon == null)
                    return;


                // A negative selection start means the field has no cursor, so the emoji is
                // appended at the end instead.
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (start < 0)
                    editText.append(emojicon.getEmoji());
                else
                    editText.getText().replace(Math.min(start, end),
                            Math.max(start, end), emojicon.getEmoji(), 0,
                            emojicon.getEmoji().length());
            }
        });

        //On backspace clicked, emulate the KEYCODE_DEL key event
        emojiconsPopup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View v) {
                // Action 0 is ACTION_DOWN. Only the down event is dispatched, and it is sent
                // straight to editText.
                KeyEvent event = new KeyEvent(
                        0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                editText.dispatchKeyEvent(event);
            }
        });

        // To toggle between text keyboard and emoji keyboard keyboard(Popup)
        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //If popup is not showing => emoji keyboard is not visible, we need to show it
                if (!emojiconsPopup.isShowing()) {

                    //If keyboard is visible, simply show the emoji popup
                    if (emojiconsPopup.isKeyBoardOpen()) {
                        emojiconsPopup.showAtBottom();
                        setIconDrawable(iconView, keyboardIconRes);
                    }

                    //else, open the text keyboard first and immediately after that show the emoji popup
                    else {
                        // Focus must be on editText before showSoftInput, because the input method
                        // opens only for the focused view.
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        emojiconsPopup.showAtBottomPending();
                        final InputMethodManager inputMethodManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                        setIconDrawable(iconView, keyboardIconRes);
                    }
                }

                //If popup is showing, simply dismiss it to show the undelying text keyboard
                else {
                    // No icon change is needed here; the dismiss listener restores the smiley
                    // icon.
                    emojiconsPopup.dismiss();
                }
            }
        });
    }

    /**
     * Only focuses editText and shows the soft keyboard; the popup itself is not shown. context
     * must be an Activity, or the cast throws ClassCastException.
     */
    public void showEmojIcon() {
        if (emojiconsPopup != null && !emojiconsPopup.isShowing()) {
            editText.requestFocus();
            KeyboardUtils.showKeyboard((Activity) context);
        }
    }

    public void closeEmojIcon() {
        if (emojiconsPopup != null && emojiconsPopup.isShowing()) {
            emojiconsPopup.dismiss();
        }
    }

    /**
     * Sets the icon drawable to image view
     * Supports support drawable and drawable defined in XMl file
     *
     * @param imageView     The ImageView to be set icon
     * @param drawableResId The drawable resource id to show
     */
    private void setIconDrawable(ImageView imageView, int drawableResId) {
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), drawableResId));
    }

    /**
     * Set the listeners for Keyboard open close
     *
     * @param listener
     */
    public void setKeyboardListener(final KeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
