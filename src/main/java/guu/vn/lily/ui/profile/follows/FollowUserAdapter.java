/*
 * Lists users with a follow or unfollow button on top of the shared base adapter, which handles
 * the other view types such as the footer. Rows of view type -1 are the user rows, and each one
 * receives the two callbacks passed to the constructor. followed and unfollowed flip a user's
 * is_followable flag once the server confirms, then redraw that row.
 */
package guu.vn.lily.ui.profile.follows;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;

public class FollowUserAdapter extends BaseRecyclerViewAdapter<User> {
    private OnFollowAction followAction;
    private OnFollowAction unfollowAction;
    public FollowUserAdapter(OnFollowAction followA, OnFollowAction unfollowA) {
        followAction = followA;
        unfollowAction = unfollowA;
    }

    /**
     * Sets is_followable to 0, which the row draws as the unfollow state. Positions at or past the
     * list size are ignored.
     */
    public void followed(int postion){
        if (postion < mDatas.size()){
            mDatas.get(postion).setIs_followable(0);
            notifyItemChanged(postion);
        }
    }
    public void unfollowed(int position){
        if (position < mDatas.size()){
            // 1 is the value the row treats as "tap to follow".
            mDatas.get(position).setIs_followable(1);
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_item, parent, false);
            return new FollowUserViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Rows of other view types are bound only by the base class.
        if (holder.getItemViewType() == -1) {
            ((FollowUserViewHolder) holder).bind(getItem(position), followAction, unfollowAction);
        }
    }

    public interface OnFollowAction {
        void perfome(String guuid, int position);
    }
}
