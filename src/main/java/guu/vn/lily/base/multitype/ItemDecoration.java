/*
 * Adds the same inset on all four sides of every item. Neighbouring items are therefore twice the
 * spacing apart; for example, a spacing of 8 pixels leaves 16 pixels between two items.
 */
package guu.vn.lily.base.multitype;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
