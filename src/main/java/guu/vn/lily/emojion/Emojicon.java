/*
 * Holds one emoji as a String, built from a code point, a single char or a ready string; equality
 * and hash follow that string alone, so two instances of the same emoji count as one in sets and
 * maps.
 */
package guu.vn.lily.emojion;

import java.io.Serializable;

public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;
    private String emoji;

    private Emojicon() {
        super();
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon e = new Emojicon();
        e.emoji = newString(codePoint);
        return e;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon();
        e.emoji = Character.toString(ch);
        return e;
    }

    public static Emojicon fromChars(String chars) {
        Emojicon e = new Emojicon();
        e.emoji = chars;
        return e;
    }

    public Emojicon(String emoji) {
        super();
        this.emoji = emoji;
    }

    /*
     * Getter
     */
    public String getEmoji() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof Emojicon) && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }

    /**
     * A code point in the Basic Multilingual Plane fits in one char; one above it, such as
     * 0x1F600, becomes a surrogate pair of two chars through Character.toChars.
     */
    public static final String newString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }
}
