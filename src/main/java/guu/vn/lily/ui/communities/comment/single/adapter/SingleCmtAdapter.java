/*
 * Drives a RecyclerView that shows one topic header and then a window of its top-level comments
 * around a target comment, with optional "more" rows above and below for paging in earlier or
 * later comments. Position 0 is the header and position 1 is the before-row when hasMoreBefore is
 * set. The comments in mDatas follow in order, and the after-row comes last when hasMoreAfter is
 * set; getItemCount, getItemViewType, onBindViewHolder and every notify call rely on this layout.
 * setSingleData must run first, because it creates the topicDetail that header binding,
 * changeLikeState and addVote read. Clicking a more-row hands the edge comment id to a Builder
 * listener and sets a loading flag, which setBefore/setAfter or failedBefore/failedAfter later
 * clear.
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
import guu.vn.lily.ui.communities.detail.OnCommentActionClicked;
import guu.vn.lily.ui.communities.detail.OnSubCommentReplyClicked;
import guu.vn.lily.ui.communities.detail.TopicCommentViewHolder;
import guu.vn.lily.ui.communities.detail.TopicHeaderViewHolder;
import guu.vn.lily.ui.communities.entries.PollOption;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.ui.communities.entries.TopicDetail;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;

import java.util.ArrayList;
import java.util.List;

public class SingleCmtAdapter extends BaseRecyclerViewAdapter<TopicComment> {

    /**
     * Built by setSingleData from the topic, poll and attachment parts of SingleData, and null
     * until then.
     */
    private TopicDetail topicDetail;
    /**
     * Adapter position of the target comment; it is set once by setSingleData and reset to -1
     * after its first bind.
     */
    private int highlightPosition = 0;

    /**
     * Label for a more-row; a non-empty text is what sets the matching hasMore flag.
     */
    private String moreTextBefore;
    private String moreTextAfter;
    private boolean hasMoreBefore;
    private boolean hasMoreAfter;
    /**
     * True while a page request started from a more-row is pending. It blocks repeat clicks and is
     * passed to MoreViewHolder to show loading.
     */
    private boolean loadingBefore;
    private boolean loadingAfter;

    private Builder builder;

    /**
     * Listeners are read from the builder at bind time, so the adapter keeps the builder for its
     * whole life.
     */
    public SingleCmtAdapter(Builder builder){
        this.builder = builder;
    }

    /**
     * Fills mDatas with the before comments, then the target comment, then the after comments, and
     * records for each side whether more can be loaded. A side with a null or empty comment list
     * leaves its more-text and flag unset, so no more-row appears for it.
     */
    public void setSingleData(SingleData singleData){
        topicDetail = new TopicDetail();
        topicDetail.setTopic_info(singleData.getTopic_info());
        topicDetail.setPoll_info(singleData.getPoll_info());
        topicDetail.setPoll_result(singleData.getPoll_result());
        topicDetail.setMedia_attachments(singleData.getMedia_attachments());

        CommentsData commentsDataBefore = singleData.getBefore_comments();
        if(null != commentsDataBefore && commentsDataBefore.comments.size() > 0) {
            mDatas.addAll(commentsDataBefore.comments);
            moreTextBefore = commentsDataBefore.getMore_text();
            hasMoreBefore = !TextUtils.isEmpty(moreTextBefore);
        }

        mDatas.add(singleData.getComment_info());
        // The target's position is its index plus one for the header, plus one more when the
        // before-row is shown; mDatas.size() right after the add is that index plus one. Example:
        // three before comments with a more text give size 4, so 1 + 4 = 5; the rows are header 0,
        // more 1 and comments 2 to 5, and index 3 lands on 5.
        highlightPosition = TextUtils.isEmpty(moreTextBefore) ? 0 : 1;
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
     * Handles a loaded page of earlier comments. The before-row sits at position 1, so it is
     * refreshed with the new text, or removed when no more text comes back.
     */
    public void setBefore(CommentsData commentsData) {
        loadingBefore = false;

        if(TextUtils.isEmpty(commentsData.more_text)) {
            hasMoreBefore = false;
            // hasMoreBefore is already false here, so getItemCount has already dropped by one to
            // match this removal.
            notifyItemRemoved(1);
        }else{
            hasMoreBefore = true;
            moreTextBefore = commentsData.more_text;
            notifyItemChanged(1);
        }

        List<TopicComment> beforeComments = commentsData.comments;
        // Walks the page backwards, each time inserting at index 0, so the page keeps its own
        // order ahead of the existing comments. Example: a page a, b, c inserts c, then b, then a,
        // giving a, b, c, ...
        int i = beforeComments.size() - 1;
        while (i >= 0) {
            mDatas.add(0, beforeComments.get(i));
            i--;
        }
        // The first comment row is 2 while the before-row is still shown and 1 without it.
        notifyItemRangeInserted(hasMoreBefore ? 2 : 1, beforeComments.size());
    }

    /**
     * Only resets the loading state on the before-row so it can be clicked again; comments and the
     * flag stay as they were.
     */
    public void failedBefore() {
        loadingBefore = false;
        notifyItemChanged(1);
    }

    public void setAfter(CommentsData commentsData) {
        // Taken before the add, while the after-row is still counted, so this is the after-row's
        // position; the new comments go in there and push that row down.
        int firstPos = getItemCount() - 1;

        List<TopicComment> afterComments = commentsData.comments;
        mDatas.addAll(afterComments);
        notifyItemRangeInserted(firstPos, afterComments.size());

        loadingAfter = false;

        if(TextUtils.isEmpty(commentsData.more_text)) {
            hasMoreAfter = false;
            // With hasMoreAfter now false, getItemCount has shrunk by one and equals the old
            // after-row's position. Example: header, five comments and the after-row make 7 rows;
            // three new comments move the row to 9, and clearing the flag makes the count 9, so
            // position 9 is removed.
            notifyItemRemoved(getItemCount());
        }else{
            hasMoreAfter = true;
            moreTextAfter = commentsData.more_text;
            // The after-row stays last and is refreshed with the new text and the cleared loading
            // state.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void failedAfter() {
        loadingAfter = false;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * is_likeable above 0 means the topic is not yet liked, so it becomes 0 and the count rises;
     * otherwise it returns to 1 and the count falls, never below 0. Only the header at row 0 is
     * refreshed.
     */
    public void changeLikeState() {
        Topic topicInfo = topicDetail.getTopic_info();

        int likeCount = topicInfo.getLike_count();
        if(topicInfo.getIs_likeable() > 0) {
            topicInfo.setIs_likeable(0);
            topicInfo.setLike_count(likeCount + 1);
        }else{
            topicInfo.setIs_likeable(1);
            topicInfo.setLike_count(likeCount > 0 ? likeCount - 1 : 0);
        }

        notifyItemChanged(0);
    }

    /**
     * Marks the poll as no longer voteable and adds one vote to the first option whose id equals
     * pollId; with no match, the counts stay unchanged.
     */
    public void addVote(String pollId){
        topicDetail.getPoll_info().setIs_voteable(0);

        List<PollOption> pollOptions = topicDetail.getPoll_result();
        for(PollOption option:pollOptions){
            if(option.getOption_id().equals(pollId)){
                option.setIs_voted(1);
                option.setVote_count(option.getVote_count() + 1);
                break;
            }
        }

        notifyItemChanged(0);
    }

    /**
     * fPos is an adapter position. Removing the header row, and the before-row when shown, gives
     * the mDatas index, which is bounds-checked before use. Example: with the before-row shown,
     * fPos 4 maps to index 2.
     */
    public void changeLikeComment(int fPos, String commentId) {
        int subBefore = hasMoreBefore ? 1 : 0;
        int pos = fPos - 1 - subBefore;

        if(pos >= 0 && mDatas.size() > 0 && pos < mDatas.size()) {
            TopicComment topicComment = mDatas.get(pos);
            if(topicComment.getComment_id().equals(commentId)){
                toggleLike(topicComment);
                notifyItemChanged(fPos);
            }else{
                ArrayList<TopicComment> subComments = topicComment.getSub_comments();
                if(null != subComments){
                    for(TopicComment subComment:subComments){
                        if(subComment.getComment_id().equals(commentId)){
                            toggleLike(subComment);
                            notifyItemChanged(fPos);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Flips is_likeable first and then reads the new value: 0 means it was just liked, so the
     * count rises, and 1 means it was just unliked, so the count falls. Example: is_likeable 1
     * with count 4 becomes 0 with count 5.
     */
    private void toggleLike(TopicComment subComment) {
        subComment.setIs_likeable(subComment.getIs_likeable() > 0 ? 0 : 1);
        subComment.setLike_count(subComment.getIs_likeable() > 0
                ? subComment.getLike_count() - 1
                : subComment.getLike_count() + 1);

    }

    public void commentSuccess(TopicComment comment){
        // A new comment starts out as likeable, meaning the user has not liked it yet.
        comment.setIs_likeable(1);

        if(TextUtils.isEmpty(comment.getReply_to())){//Comment
            // A top-level comment goes to the front of the list, which is row 1, or row 2 behind
            // the before-row.
            mDatas.add(0, comment);
            notifyItemInserted(hasMoreBefore ? 2 : 1);
        }else{//Sub-Comment
            if (mDatas.size() > 0) {
                // The loop does not stop at the first match, so the reply is appended to every
                // top-level comment whose id equals reply_to. A reply whose parent is not loaded
                // is not added anywhere.
                for (int i = 0; i < mDatas.size(); i++) {
                    TopicComment topicComment = mDatas.get(i);
                    if (topicComment.getComment_id().equals(comment.getReply_to())) {
                        if (topicComment.getSub_comments() == null) {
                            topicComment.setSub_comments(new ArrayList<TopicComment>());
                        }
                        topicComment.getSub_comments().add(comment);

                        notifyItemChanged(hasMoreBefore ? i + 2 : i + 1);
                    }
                }
            }else{
                // With no comments loaded, the reply is shown as a plain row at position 1, right
                // under the header.
                mDatas.add(comment);
                notifyItemInserted(1);
            }
        }
    }

    @Override
    public void setNewData(List<TopicComment> data) {
        super.setNewData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // View types are -1 for a comment row, 0 for the topic header, and 1 and 2 for the
        // before-row and after-row, which share the more layout. Any other type goes to the base
        // adapter.
        switch (viewType) {
            case -1:
                viewHolder = new TopicCommentViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.community_comment_item, parent, false));
                break;
            case 0:
                viewHolder = new TopicHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.comunity_item_detail, parent, false));
                break;
            case 1:
                viewHolder = new MoreViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.community_sub_more, parent, false));
                break;
            case 2:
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
                TopicCommentViewHolder viewHolder = (TopicCommentViewHolder) holder;
                // Converts the adapter position back to an mDatas index by skipping the header
                // and, if shown, the before-row.
                int correctPosition = hasMoreBefore ? position - 2 : position - 1;
                viewHolder.bind(topicDetail.getTopic_info().getTopic_id(), getItem(correctPosition),
                        builder.replyCmtListener,
                        builder.likeCmtListener,
                        builder.replySubCmtListener,
                        builder.reportListener);
                if (position == highlightPosition) {
                    viewHolder.highlightEffect();
                    // Clearing it makes the highlight run only on the first bind of that row, not
                    // on later rebinds or recycled holders.
                    highlightPosition = -1;
                }
                break;
            case 0:
                ((TopicHeaderViewHolder) holder).bind(topicDetail,
                        builder.voteListener,
                        builder.likeListener,
                        builder.reportListener,
                        builder.commentListener,
                        builder.shareListener);
                break;
            case 1:
                ((MoreViewHolder) holder).bind(loadingBefore, moreTextBefore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!loadingBefore && null != builder.loadMoreBeforeListener){
                            // The first loaded comment's id is the anchor for fetching older ones.
                            // The loading flag then blocks repeat requests until setBefore or
                            // failedBefore runs.
                            builder.loadMoreBeforeListener.perform(mDatas.get(0).getComment_id());
                            loadingBefore = true;
                            notifyItemChanged(1);
                        }
                    }
                });
                break;
            case 2:
                ((MoreViewHolder) holder).bind(loadingAfter, moreTextAfter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!loadingAfter && null != builder.loadMoreAfterListener){
                            // The last loaded comment's id is the anchor for newer ones, and the
                            // after-row, which is the last row, is refreshed to show loading.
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
        // The header is checked first so it always wins at 0; the before-row claims 1 only while
        // shown, and the after-row is the last row only while hasMoreAfter holds.
        if(position == 0) {
            return 0;
        }else if(hasMoreBefore && position == 1){
            return 1;
        }else if(hasMoreAfter && position == getItemCount() - 1){
            return 2;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One header row plus the comments plus one row for each shown more-row. Example: 5
        // comments with both more-rows give 8.
        return mDatas.size() + 1 + (hasMoreBefore ? 1 : 0) + (hasMoreAfter ? 1 : 0);
    }

    /**
     * A fluent holder of callbacks whose package-private fields the adapter reads directly when
     * binding rows. Only the load-more listeners are null-checked here; the rest are handed as
     * they are to the view holders.
     */
    public static class Builder{
        IActionObject<TopicDetail> likeListener;

        IActionObject<String>  voteListener;

        IActionObject<String> loadMoreBeforeListener;
        IActionObject<String> loadMoreAfterListener;

        OnCommentActionClicked replyCmtListener;
        OnCommentActionClicked likeCmtListener;
        OnSubCommentReplyClicked replySubCmtListener;
        OnItemClickListeners<Object> reportListener;

        IActionObject<Topic> shareListener;

        IAction commentListener;

        public Builder setActionReport(OnItemClickListeners<Object> reportListener){
            this.reportListener = reportListener;
            return this;
        }

        public Builder setActionLike(IActionObject<TopicDetail> likeListener){
            this.likeListener = likeListener;
            return this;
        }

        public Builder setActionVote(IActionObject<String> voteListener){
            this.voteListener = voteListener;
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

        public Builder setShareAcion(IActionObject<Topic> shareListener){
            this.shareListener = shareListener;
            return this;
        }

        public Builder setCommentAcion(IAction commentListener){
            this.commentListener = commentListener;
            return this;
        }

        /**
         * The adapter keeps a reference to this builder, so setter calls made later still change
         * the listeners it uses.
         */
        public SingleCmtAdapter builder(){
            return new SingleCmtAdapter(this);
        }
    }
}
