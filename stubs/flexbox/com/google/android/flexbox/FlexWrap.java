/*
 * Stand-in for flexbox-layout's FlexWrap (com.google.android.flexbox): the wrap modes that
 * FlexboxLayoutManager.setFlexWrap takes.
 */
package com.google.android.flexbox;

public final class FlexWrap {

    /**
     * All items in one row, which may run past the right edge.
     */
    public static final int NOWRAP = 0;

    /**
     * An item that does not fit in the rest of the row starts a new row below.
     */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
