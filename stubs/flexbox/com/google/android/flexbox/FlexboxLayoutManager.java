/*
 * Stand-in for flexbox-layout's FlexboxLayoutManager (com.google.android.flexbox), written for the
 * old support RecyclerView (the published flexbox is built on androidx's). It lays the items out
 * left to right in rows; with FlexWrap.WRAP an item that does not fit in the rest of the row starts
 * the next row. Each row is as tall as its tallest item and items sit at its top. The list
 * scrolls vertically when its rows are taller than it, and measures to its content when it
 * wraps its content.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;
    /**
     * How far the content is scrolled up, in pixels.
     */
    private int scrollOffset;
    /**
     * Height of all rows, from the last layout.
     */
    private int contentHeight;

    /**
     * Content top of each item (before scrolling), from the last layout.
     */
    private int[] itemTops = new int[0];

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        if (flexWrap != FlexWrap.NOWRAP && flexWrap != FlexWrap.WRAP)
            throw new IllegalArgumentException("Unknown flexWrap " + flexWrap);
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            removeAllViews();
            requestLayout();
        }
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        fill(recycler, state);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        scrollOffset = 0;
    }

    /**
     * Measures every item, places it in its row, and keeps attached only the items that show in
     * the visible height (all of them when the height is not limited).
     */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean unlimitedWidth = getWidthMode() == View.MeasureSpec.UNSPECIFIED;
        boolean unlimitedHeight = getHeightMode() == View.MeasureSpec.UNSPECIFIED;
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int count = state.getItemCount();
        View[] views = new View[count];
        int[] lefts = new int[count];
        int[] tops = new int[count];

        int x = 0;
        int rowTop = 0;
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (flexWrap == FlexWrap.WRAP && !unlimitedWidth && x > 0 && x + w > available) {
                rowTop += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            views[i] = child;
            lefts[i] = x + lp.leftMargin;
            tops[i] = rowTop + lp.topMargin;
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = rowTop + rowHeight;
        itemTops = tops;

        int maxOffset = unlimitedHeight ? 0 : Math.max(0, contentHeight - visibleHeight);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));

        for (int i = 0; i < count; i++) {
            View child = views[i];
            int l = left + lefts[i];
            int t = top + tops[i] - scrollOffset;
            int b = t + getDecoratedMeasuredHeight(child);
            if (!unlimitedHeight && (b < getPaddingTop() || t > getPaddingTop() + visibleHeight)) {
                removeAndRecycleView(child, recycler);
                continue;
            }
            layoutDecorated(child, l, t, l + getDecoratedMeasuredWidth(child), b);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 && state.getItemCount() == 0)
            return 0;
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - visibleHeight);
        int target = Math.max(0, Math.min(scrollOffset + dy, maxOffset));
        int consumed = target - scrollOffset;
        if (consumed == 0)
            return 0;
        scrollOffset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset is clamped to the content on the next layout.
        if (position >= 0 && position < itemTops.length) {
            scrollOffset = itemTops[position];
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return Math.min(contentHeight, getHeight() - getPaddingTop() - getPaddingBottom());
    }
}
