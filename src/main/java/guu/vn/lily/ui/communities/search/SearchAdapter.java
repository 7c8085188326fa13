/*
 * Shows topic search results. Rows of view type -1 are built as TopicViewHolder cards from the
 * community_item layout. Every other view type is created, bound and recycled by
 * BaseRecyclerViewAdapter.
 */
package guu.vn.lily.ui.communities.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.page.TopicViewHolder;

public class SearchAdapter extends BaseRecyclerViewAdapter<Topic> {
    private Context context;
    private OnItemClickListeners<Topic> itemClickListener = null;

    public SearchAdapter(Context context, OnItemClickListeners<Topic> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type -1 is built here; any other type goes to the base adapter.
        if (viewType != -1)
            return super.onCreateViewHolder(parent, viewType);
        else
            return new TopicViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.community_item, parent, false), itemClickListener, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != -1) {
            super.onBindViewHolder(holder, position);
        } else {
            ((TopicViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the topic holder before the base class handles recycling.
        if (holder.getItemViewType() == -1)
            ((TopicViewHolder) holder).clear();
        super.onViewRecycled(holder);
    }
}
