package guu.vn.lily.mview.keyboardview;

/**
 * The keys of the PIN keypad. Digit keys carry their digit as value; the clear key carries -1, so
 * a caller can tell it from every digit by comparing getButtonValue() with
 * BUTTON_CLEAR.getButtonValue().
 */
public enum KeyboardButtonEnum {
    BUTTON_0(0),
    BUTTON_1(1),
    BUTTON_2(2),
    BUTTON_3(3),
    BUTTON_4(4),
    BUTTON_5(5),
    BUTTON_6(6),
    BUTTON_7(7),
    BUTTON_8(8),
    BUTTON_9(9),
    BUTTON_CLEAR(-1);

    private final int buttonValue;

    KeyboardButtonEnum(int buttonValue) {
        this.buttonValue = buttonValue;
    }

    public int getButtonValue() {
        return buttonValue;
    }

    /**
     * Returns the digit key for 0 to 9, or null for any other value.
     */
    public static KeyboardButtonEnum fromDigit(int digit) {
        for (KeyboardButtonEnum button : values()) {
            if (button != BUTTON_CLEAR && button.buttonValue == digit) {
                return button;
            }
        }
        return null;
    }
}
