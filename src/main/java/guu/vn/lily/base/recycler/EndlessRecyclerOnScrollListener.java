/*
 * Scroll listener that tracks the last visible adapter position and turns scrolling into callbacks
 * for subclasses to override. onScrolled detects the layout manager type once, updates
 * lastVisiblePosition, reports it through onScroll, and then calls onHide or onShow.
 * onScrollStateChanged relies on the position stored by the latest onScrolled and calls onBottom
 * when scrolling stops within three items of the end.
 */
package guu.vn.lily.base.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 提供了3种方式布局
     */
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * 当前正在使用的布局
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    /**
     * 瀑布流使用
     */
    private int[] lastPositions;
    /**
     * 最后一个可视的position
     */
    private int lastVisiblePosition;

    /**
     * 当前滑动的状态
     */
    private int scrollState = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The type is decided on the first scroll and kept for the listener's lifetime, and any
        // other layout manager throws.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Allocated once with the span count seen on the first scroll, then refilled on
                // each later scroll.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible item, and the largest of these is taken
                // as the list's last visible position.
                lastVisiblePosition = findMaxPosition(lastPositions);
                break;
            default:
                break;
        }
        onScroll(lastVisiblePosition, dx, dy);

        // Example: a last visible position of 15 with dy 8 calls onHide, and with dy -8 calls
        // onShow. A dy of 0 counts as upward. A last visible position of 10 calls onHide
        // regardless of dy.
        if (lastVisiblePosition > 10) {
            if (dy > 0) {
                onHide();
            } else {
                onShow();
            }
        } else {
            onHide();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Example: with 50 items, the callback fires once scrolling settles with the last visible
        // position at 47 or more. Before any onScrolled call, lastVisiblePosition is 0, so a list
        // of three or fewer items passes the test.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisiblePosition >= totalItemCount - 3) {
            onBottom();
        }
    }

    /**
     * 获取最后一个可视的position
     */
    private int findMaxPosition(int[] positions) {
        // positions has one entry per span, and StaggeredGridLayoutManager keeps at least one
        // span, so index 0 is always in range.
        int max = positions[0];
        for (int position : positions) {
            if (position > max) {
                max = position;
            }
        }
        return max;
    }

    /**
     * 距底部已经小于3个的回调
     */
    public void onBottom() {

    }

    /**
     * 向上滑动且已滑过前10项时回调
     */
    public void onShow() {

    }

    /**
     * 向下滑动或位于前10项内时回调
     */
    public void onHide() {

    }

    /**
     * 滑动时的回调,参数为最后一个可视的position
     */
    public void onScroll(int lastVisibleCount, int dx, int dy) {

    }
}
