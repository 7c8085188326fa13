/*
 * Adds a bottom gap of verticalSpaceHeight pixels under each row but the last, as RecyclerView
 * asks every item for its offsets during layout.
 */
package guu.vn.lily.base.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height in pixels below every item except the last one.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter != null ? adapter.getItemCount() : 0;
        // With 5 items, positions 0 to 3 get the gap and 4 gets 0; a view without an adapter
        // position (NO_POSITION) or a missing adapter (count 0) also gets 0.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = verticalSpaceHeight;
        } else {
            outRect.bottom = 0;
        }
    }
}
