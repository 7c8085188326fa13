/*
 * Adapter for the following feed. It mixes String section headers and Activities entries in one
 * list. getItemViewType picks a layout per item: 0 for a header, 1 for an activity with topic
 * detail, 2 for any other activity. onCreateViewHolder and onBindViewHolder use the same codes,
 * and any other type is left to the base adapter.
 */
package guu.vn.lily.ui.notification.following;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.SectionedViewHolder;
import guu.vn.lily.ui.profile.activities.Activities;
import guu.vn.lily.ui.profile.activities.ActivityCommentViewHolder;
import guu.vn.lily.ui.profile.activities.ActivityTopicViewHolder;

public class FollowingAdapter extends BaseRecyclerViewAdapter<Object> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SectionedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_section, parent, false));
            case 1:
                return new ActivityTopicViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_activity_topic, parent, false));
            case 2:
                return new ActivityCommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_activity_comment, parent, false));
        }
        // Types other than 0 to 2, such as the footer type, are created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first; the switch then fills the typed holders. A null listener
        // is passed, so topic and comment rows get no item click callback here.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case 0:
                ((SectionedViewHolder) holder).bind((String) getItem(position));
                break;
            case 1:
                ((ActivityTopicViewHolder) holder).bind((Activities) getItem(position), null);
                break;
            case 2:
                ((ActivityCommentViewHolder) holder).bind((Activities) getItem(position), null);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so a footer position never reaches the mDatas lookup.
        if (isFooterView(position)) {
            return super.getItemViewType(position);
        } else if (mDatas.size() > 0 && position < getItemCount()) {
            if (mDatas.get(position) instanceof Activities) {
                // An activity whose getDetail_topic() is non-null is shown as a topic row (1),
                // otherwise as a comment row (2). For example, an entry with a topic detail gets
                // type 1.
                return ((Activities) mDatas.get(position)).getDetail_topic() != null ? 1 : 2;
            } else {
                // Anything that is not an Activities is treated as a section header string,
                // matching the String cast in onBindViewHolder.
                return 0;
            }
        } else {
            return super.getItemViewType(position);
        }
    }
}
