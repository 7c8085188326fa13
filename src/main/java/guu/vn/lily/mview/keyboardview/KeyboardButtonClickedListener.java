package guu.vn.lily.mview.keyboardview;

/**
 * Told about every key pressed on a KeyboardView.
 */
public interface KeyboardButtonClickedListener {

    /**
     * Called once per click, with the key that was pressed.
     */
    void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum);
}
