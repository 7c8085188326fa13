/*
 * Adapts a list of News items for a RecyclerView. It inflates a news row for view type -1 and
 * hands every other view type, such as the footer, to the base adapter. The footer is reset to
 * LOADING when the list is cleared, and set to NONE when the adapter is released, after which it
 * holds no data list.
 */
package guu.vn.lily.ui.news.page;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.news.entries.News;

public class NewAdapter extends BaseRecyclerViewAdapter<News> {
    public NewAdapter() {
        super(LOADING);
    }

    @Override
    public void clear() {
        // The footer is reset before clearing, so the next pages shown after a clear start with a
        // loading footer rather than a leftover failed or empty one.
        setFooterState(LOADING);
        super.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the view type of a regular news row
        if (viewType == -1) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only news rows need item data bound here; footer rows are already handled by the base
        // call above.
        if (holder.getItemViewType() == -1)
            ((NewsViewHolder) holder).bind(getItem(position));
    }

    public void release() {
        changeFooterState(NONE);
        // The null check lets release run again after a previous release has already set the list
        // to null.
        if (mDatas != null) mDatas.clear();
        mDatas = null;
    }
}
