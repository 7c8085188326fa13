/*
 * Lists unanswered topics. Only view type -1 is handled here: it is inflated from
 * community_item_noanswer into a NoanswerViewHolder and bound to the topic at that position. Every
 * other view type is created and bound by BaseRecyclerViewAdapter.
 */
package guu.vn.lily.ui.communities.page.noanswer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.communities.entries.Topic;

public class TopicNoAnswerAdapter extends BaseRecyclerViewAdapter<Topic> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation and binding must split on the same -1 value, or the cast in onBindViewHolder
        // gets a holder of another class and throws ClassCastException.
        if (viewType != -1)
            return super.onCreateViewHolder(parent, viewType);

        View view;
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout parameters.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.community_item_noanswer, parent, false);

        return new NoanswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != -1) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // The cast holds because every type -1 holder comes from onCreateViewHolder above as a
        // NoanswerViewHolder.
        NoanswerViewHolder viewHolder = (NoanswerViewHolder) holder;
        viewHolder.bind(getItem(position));
    }
}
