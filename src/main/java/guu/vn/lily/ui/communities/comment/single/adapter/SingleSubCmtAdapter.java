/*
 * Drives a RecyclerView for one reply thread: a notification message row, then the parent comment,
 * an optional before-row, the replies in mDatas and an optional after-row. Positions 0 and 1 are
 * always the message and the parent, so every mapping between adapter positions and mDatas indexes
 * subtracts those two rows, plus one for a shown before-row. setSingleData copies the parent out
 * of the target comment and must run before binding. The more-rows hand the edge reply id to
 * Builder listeners and set loading flags that setBefore/setAfter or failedBefore/failedAfter
 * clear. New replies are appended at the end, above the after-row.
 */
package guu.vn.lily.ui.communities.comment.single.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.communities.comment.CommentsData;
import guu.vn.lily.ui.communities.comment.MoreViewHolder;
import guu.vn.lily.ui.communities.comment.single.SingleData;
import guu.vn.lily.ui.communities.comment.sub.SubCmtViewHolder;
import guu.vn.lily.ui.communities.detail.OnCommentActionClicked;
import guu.vn.lily.ui.communities.detail.OnSubCommentReplyClicked;
import guu.vn.lily.ui.communities.detail.TopicCommentViewHolder;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.utils.IActionObject;

import java.util.List;

public class SingleSubCmtAdapter extends BaseRecyclerViewAdapter<TopicComment> {

    /**
     * Created empty in the constructor and filled by setSingleData, so like toggles on the parent
     * change this object, not the parent inside SingleData.
     */
    private TopicComment parentComment;
    /**
     * Adapter position of the target reply; it is used for one highlight and then set to -1.
     */
    private int highlightPosition = 0;

    private String moreTextBefore;
    private String moreTextAfter;
    private boolean hasMoreBefore;
    private boolean hasMoreAfter;
    private boolean loadingBefore;
    private boolean loadingAfter;

    private Builder builder;
    /**
     * Shown in row 0 together with topicId.
     */
    private String notifyMessage;
    private String topicId;

    /**
     * Private, so instances come only from Builder.builder().
     */
    private SingleSubCmtAdapter(Builder builder) {
        this.builder = builder;
        this.parentComment = new TopicComment();
    }

    public void setSingleData(SingleData singleData, String notifyMessage){
        this.notifyMessage = notifyMessage;
        // Stays null when SingleData has no topic info; it is passed on to the message row and the
        // parent row.
        this.topicId = singleData.getTopic_info() != null ? singleData.getTopic_info().getTopic_id() : null;

        // Only the fields set below are copied into parentComment; the parent's sub-comments and
        // any other fields are not.
        TopicComment commentParent = singleData.getComment_info().getParent_comment();
        parentComment.setComment_id(commentParent.getComment_id());
        parentComment.setCreated_at(commentParent.getCreated_at());
        parentComment.setIs_anonymous(commentParent.getIs_anonymous());
        parentComment.setOwner(commentParent.getOwner());
        parentComment.setText(commentParent.getText());
        parentComment.setIs_likeable(commentParent.getIs_likeable());
        parentComment.setLike_count(commentParent.getLike_count());
        parentComment.setMedia_attachments(commentParent.getMedia_attachments());

        CommentsData commentsDataBefore = singleData.getBefore_comments();
        if(null != commentsDataBefore && commentsDataBefore.comments.size() > 0) {
            mDatas.addAll(commentsDataBefore.comments);
            moreTextBefore = commentsDataBefore.getMore_text();
            hasMoreBefore = !TextUtils.isEmpty(moreTextBefore);
        }

        mDatas.add(singleData.getComment_info());
        // Two fixed rows come before the list, so the target's position is its index plus two,
        // plus one for a shown before-row; mDatas.size() right after the add is that index plus
        // one. Example: two before replies with no more text give size 3, so 1 + 3 = 4; the rows
        // are message 0, parent 1 and replies 2 to 4, and index 2 lands on 4.
        highlightPosition = TextUtils.isEmpty(moreTextBefore) ? 1 : 2;
        highlightPosition += mDatas.size();

        CommentsData commentsDataAfter = singleData.getAfter_comments();
        if(null != commentsDataAfter && commentsDataAfter.comments.size() > 0) {
            mDatas.addAll(commentsDataAfter.comments);
            moreTextAfter = commentsDataAfter.getMore_text();
            hasMoreAfter = !TextUtils.isEmpty(moreTextAfter);
        }

        notifyDataSetChanged();
    }

    /**
     * The before-row sits at position 2 here. It is refreshed with the new text, or removed when
     * no more text comes back.
     */
    public void setBefore(CommentsData commentsData) {
        loadingBefore = false;

        if(TextUtils.isEmpty(commentsData.more_text)) {
            hasMoreBefore = false;
            notifyItemRemoved(2);
        }else{
            hasMoreBefore = true;
            moreTextBefore = commentsData.more_text;
            notifyItemChanged(2);
        }

        List<TopicComment> beforeComments = commentsData.comments;
        // Inserting backwards at index 0 keeps the page in its own order ahead of the existing
        // replies.
        int i = beforeComments.size() - 1;
        while (i >= 0) {
            mDatas.add(0, beforeComments.get(i));
            i--;
        }

        // The first reply row is 3 while the before-row is shown and 2 without it.
        notifyItemRangeInserted(hasMoreBefore ? 3 : 2, beforeComments.size());
    }

    /**
     * Only resets the before-row's loading state so it can be clicked again.
     */
    public void failedBefore() {
        loadingBefore = false;
        notifyItemChanged(2);
    }

    public void setAfter(CommentsData commentsData) {
        // Taken before the add, while the after-row is still counted, so it is the after-row's
        // position where the new replies go in.
        int firstPos = getItemCount() - 1;

        List<TopicComment> afterComments = commentsData.comments;
        mDatas.addAll(afterComments);
        notifyItemRangeInserted(firstPos, afterComments.size());

        loadingAfter = false;

        if(TextUtils.isEmpty(commentsData.more_text)) {
            hasMoreAfter = false;
            // With the flag cleared, getItemCount is one smaller and equals the old after-row's
            // position.
            notifyItemRemoved(getItemCount());
        }else{
            hasMoreAfter = true;
            moreTextAfter = commentsData.more_text;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void failedAfter() {
        loadingAfter = false;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The reply is appended after the last one, so its row sits just above the after-row when that
     * row is shown. Example: four replies and both more-rows give a count of 2 + 5 + 2 = 9 after
     * the add, and the new reply is at 7.
     */
    public void commentSuccess(TopicComment comment){
        comment.setIs_likeable(1);
        mDatas.add(comment);
        notifyItemInserted(hasMoreAfter ? getItemCount()-2 : getItemCount()-1);
    }

    public void changeLikeComment(int fPos, String commentId) {
        // The parent is not in mDatas, so a match on its id toggles the copy and refreshes row 1.
        if(this.parentComment.getComment_id().equals(commentId)){
            toggleLike(parentComment);
            notifyItemChanged(1);
        }else{
            // The mDatas index is fPos minus 2, or minus 3 with the before-row, matching the
            // mapping used when reply rows are bound. Example: with the before-row shown, fPos 5
            // gives index 2.
            int subBefore = hasMoreBefore ? 2 : 1;
            int pos = fPos - 1 - subBefore;

            TopicComment topicComment = mDatas.get(pos);
            if(topicComment.getComment_id().equals(commentId)){
                toggleLike(topicComment);
                notifyItemChanged(fPos);
            }
        }
    }

    /**
     * Flips is_likeable first and then reads the new value: 0 means it was just liked, so the
     * count rises by one, and 1 means it was just unliked, so it falls by one.
     */
    private void toggleLike(TopicComment subComment) {
        subComment.setIs_likeable(subComment.getIs_likeable() > 0 ? 0 : 1);
        subComment.setLike_count(subComment.getIs_likeable() > 0 ? subComment.getLike_count() - 1 : subComment.getLike_count() + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // View types are -1 for a reply row, 0 for the message row and 1 for the parent comment,
        // while 2 and 3 are the before-row and after-row sharing the more layout.
        switch (viewType) {
            case -1:
                viewHolder = new SubCmtViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.community_sub_item, parent, false));
                break;
            case 0:
                viewHolder = new NotifyMessViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.community_single_message, parent, false));
                break;
            case 1:
                viewHolder = new TopicCommentViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.community_comment_item, parent, false));
                break;
            case 2:
                viewHolder = new MoreViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.community_sub_more, parent, false));
                break;
            case 3:
                viewHolder = new MoreViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.community_sub_more, parent, false));
                break;
            default:
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -1:
                SubCmtViewHolder viewHolder = (SubCmtViewHolder) holder;
                // With the extra subtraction below, the reply index comes to position minus 3 when
                // the before-row is shown and position minus 2 without it.
                int correctPosition = hasMoreBefore ? position - 2 : position - 1;
                // one more row for the parent comment above the list
                viewHolder.bind(parentComment, getItem(correctPosition - 1),
                        builder.replySubCmtListener,
                        builder.likeCmtListener,
                        builder.reportListener);
                if (position == highlightPosition) {
                    viewHolder.highlightEffect();
                    // Cleared so the highlight runs only on the first bind of the target row.
                    highlightPosition = -1;
                }
                break;
            case 0:
                ((NotifyMessViewHolder) holder).bind(notifyMessage, this.topicId);
                break;
            // The parent row reuses the comment holder with the copied parent and passes no
            // sub-comment reply listener.
            case 1:
                ((TopicCommentViewHolder) holder).bind(topicId, this.parentComment,
                        builder.replyCmtListener,
                        builder.likeCmtListener,
                        null,
                        builder.reportListener);
                break;
            case 2:
                ((MoreViewHolder) holder).bind(loadingBefore, moreTextBefore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!loadingBefore && null != builder.loadMoreBeforeListener){
                            // The oldest loaded reply's id is the anchor for earlier replies, and
                            // the before-row at 2 is refreshed to show loading.
                            builder.loadMoreBeforeListener.perform(mDatas.get(0).getComment_id());
                            loadingBefore = true;
                            notifyItemChanged(2);
                        }
                    }
                });
                break;
            case 3:
                ((MoreViewHolder) holder).bind(loadingAfter, moreTextAfter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!loadingAfter && null != builder.loadMoreAfterListener){
                            // The newest loaded reply's id is the anchor for later replies, and
                            // the last row is refreshed to show loading.
                            builder.loadMoreAfterListener.perform(mDatas.get(mDatas.size() - 1).getComment_id());
                            loadingAfter = true;
                            notifyItemChanged(getItemCount() - 1);
                        }
                    }
                });
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed rows are checked first, and the before-row claims 2 only while shown; the
        // after-row is the last row only while hasMoreAfter holds.
        if(position == 0) {
            return 0;
        }else if(position == 1) {
            return 1;
        }else if(hasMoreBefore && position == 2){
            return 2;
        }else if(hasMoreAfter && position == getItemCount() - 1){
            return 3;
        }

        // Every other position is a reply row, returned directly rather than taken from the base
        // adapter.
        return -1;
    }

    @Override
    public int getItemCount() {
        // The two fixed rows, the replies, and one row for each shown more-row.
        return mDatas.size() + 2 + (hasMoreBefore ? 1 : 0) + (hasMoreAfter ? 1 : 0);
    }

    /**
     * Holds only the reply, like, report and load-more callbacks that this thread view needs; the
     * adapter reads its fields directly at bind time.
     */
    public static class Builder{
        IActionObject<String> loadMoreBeforeListener;
        IActionObject<String> loadMoreAfterListener;

        OnCommentActionClicked replyCmtListener;
        OnCommentActionClicked likeCmtListener;
        OnSubCommentReplyClicked replySubCmtListener;
        OnItemClickListeners<Object> reportListener;

        public Builder setActionReport(OnItemClickListeners<Object> reportListener){
            this.reportListener = reportListener;
            return this;
        }

        public Builder setActionLikeCmt(OnCommentActionClicked likeCmtListener){
            this.likeCmtListener = likeCmtListener;
            return this;
        }

        public Builder setActionReplyCmt(OnCommentActionClicked replyCmtListener){
            this.replyCmtListener = replyCmtListener;
            return this;
        }

        public Builder setActionReplySubCmt(OnSubCommentReplyClicked replySubCmtListener) {
            this.replySubCmtListener = replySubCmtListener;
            return this;
        }

        public Builder setLoadMoreBefore(IActionObject<String> loadMoreBeforeListener) {
            this.loadMoreBeforeListener = loadMoreBeforeListener;
            return this;
        }

        public Builder setLoadMoreAfter(IActionObject<String> loadMoreAfterListener) {
            this.loadMoreAfterListener = loadMoreAfterListener;
            return this;
        }

        public SingleSubCmtAdapter builder(){
            return new SingleSubCmtAdapter(this);
        }
    }
}
