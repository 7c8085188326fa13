/*
 * Shows a flat list that mixes String section titles with Activities entries, and picks a row
 * layout for each item. View type 0 is a title, 1 an entry with topic detail, 2 any other entry;
 * the footer and other types go to the base adapter. The user given to setNewData is passed to
 * every entry row's bind.
 */
package guu.vn.lily.ui.profile.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.SectionedViewHolder;
import guu.vn.lily.entries.User;

import java.util.List;

public class ActivitiesAdapter extends BaseRecyclerViewAdapter<Object> {
    User user;

    public void setNewData(List<Object> data, User user) {
        // The user is stored before the base call replaces the data, so rows bound after it get
        // this user. Pages added later through load-more keep it.
        this.user = user;
        super.setNewData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SectionedViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_section, parent, false));
            case 1:
                return new ActivityTopicViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_activity_topic, parent, false));
            case 2:
                return new ActivityCommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_activity_comment, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first for every holder, including the footer. The switch below
        // handles only types 0 to 2.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case 0:
                ((SectionedViewHolder) holder).bind((String) getItem(position));
                break;
            case 1:
                ((ActivityTopicViewHolder) holder).bind((Activities) getItem(position), user);
                break;
            case 2:
                ((ActivityCommentViewHolder) holder).bind((Activities) getItem(position), user);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterView(position)) {
            return super.getItemViewType(position);
        }
        // Positions outside the data, such as the footer, take the base type. Any item that is not
        // an Activities gets type 0 and is cast to String when bound, so the list may hold only
        // Strings and Activities.
        if (mDatas.size() > 0 && position < getItemCount()) {
            if (mDatas.get(position) instanceof Activities) {
                // For example, an entry with detail_topic set gives 1 and the topic layout; one
                // with only detail_comment gives 2.
                return ((Activities) mDatas.get(position)).getDetail_topic() != null ? 1 : 2;
            }
            return 0;
        }
        return super.getItemViewType(position);
    }

}
