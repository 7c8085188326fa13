/*
 * Feeds a RecyclerView whose position 0 is a topic header and whose later rows are comments from
 * the base class's mDatas list, so adapter position p shows mDatas[p - 1]. A Builder gathers the
 * click callbacks once, and every bind hands them to TopicHeaderViewHolder or
 * TopicCommentViewHolder. bindDetail must run before any row binds, since binding reads
 * topicDetail. appendComments adds later pages. toggleTopicLike, markPollVoted, toggleCommentLike
 * and addComment edit the held entities in place, then notify only the affected row.
 */
package guu.vn.lily.ui.communities.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.communities.entries.PollOption;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.ui.communities.entries.TopicDetail;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;

import java.util.ArrayList;

class TopicDetailAdapter extends BaseRecyclerViewAdapter<TopicComment> {

    /**
     * Holds the callbacks; each bind hands them to the holders, so any left unset reach them as
     * null.
     */
    private Builder builder;
    /**
     * Current topic with its first page of comments; header and comment rows read it at bind time,
     * and the toggle methods mutate it.
     */
    TopicDetail topicDetail;

    private TopicDetailAdapter(Builder builder) {
        this.builder = builder;
    }

    /**
     * Collects optional callbacks. The header holder checks the report, comment, share and like
     * callbacks for null before calling them.
     */
    public static class Builder {
        IActionObject<String> voteAction;
        IActionObject<TopicDetail> topicLikeAction;
        OnItemClickListeners<Object> reportAction;
        IAction commentAction;
        IActionObject<Topic> shareAction;
        OnCommentActionClicked likeCmtAction;
        OnCommentActionClicked replyCmtAction;
        OnSubCommentReplyClicked subReplyAction;

        public Builder setActionReport(OnItemClickListeners<Object> reportAction) {
            this.reportAction = reportAction;
            return this;
        }

        public Builder setActionLike(IActionObject<TopicDetail> topicLikeAction) {
            this.topicLikeAction = topicLikeAction;
            return this;
        }

        public Builder setActionVote(IActionObject<String> voteAction) {
            this.voteAction = voteAction;
            return this;
        }

        public Builder setActionLikeCmt(OnCommentActionClicked likeCmtAction) {
            this.likeCmtAction = likeCmtAction;
            return this;
        }

        public Builder setActionReplyCmt(OnCommentActionClicked replyCmtAction) {
            this.replyCmtAction = replyCmtAction;
            return this;
        }

        public Builder setActionReplySubCmt(OnSubCommentReplyClicked subReplyAction) {
            this.subReplyAction = subReplyAction;
            return this;
        }

        public Builder setShareAcion(IActionObject<Topic> shareAction) {
            this.shareAction = shareAction;
            return this;
        }

        public Builder setCommentAcion(IAction commentAction) {
            this.commentAction = commentAction;
            return this;
        }

        public TopicDetailAdapter build() {
            return new TopicDetailAdapter(this);
        }
    }

    /**
     * Replaces the comment list only when the new detail has comments; a null or empty list keeps
     * the old comments while the footer goes to NONE. A batch of fewer than 10 comments sets the
     * footer to NONE and 10 or more to LOADING, e.g. 7 gives NONE and 10 gives LOADING.
     */
    public void bindDetail(TopicDetail topicDetail) {
        this.topicDetail = topicDetail;
        if (topicDetail.getTopic_comments() != null && topicDetail.getTopic_comments().size() > 0) {
            mDatas.clear();
            mDatas.addAll(topicDetail.getTopic_comments());
            if (topicDetail.getTopic_comments().size() < 10)
                changeFooterState(NONE);
            else changeFooterState(LOADING);
        } else changeFooterState(NONE);
        // Full refresh, because the header and every comment row may have changed.
        notifyDataSetChanged();
    }

    /**
     * Same footer rule as bindDetail: fewer than 10 new comments, or none, moves the footer to
     * NONE.
     */
    void appendComments(TopicDetail topicDetail) {
        if (topicDetail.getTopic_comments() != null && topicDetail.getTopic_comments().size() > 0) {
            // Read before addAll so it reflects the old list; footer rows are subtracted from a
            // count that already includes the header.
            int start = getItemCount() - getFooterViewCount();
            mDatas.addAll(topicDetail.getTopic_comments());
            notifyItemRangeInserted(start, topicDetail.getTopic_comments().size());
            if (topicDetail.getTopic_comments().size() < 10)
                changeFooterState(NONE);
            else changeFooterState(LOADING);
        } else changeFooterState(NONE);
    }

    /**
     * Mirrors a like or unlike locally; is_likeable > 0 means not yet liked. A likeable topic with
     * 4 likes becomes not likeable with 5. Otherwise it becomes likeable and 4 drops to 3, while 0
     * stays 0.
     */
    void toggleTopicLike() {
        Topic topic_info = topicDetail.getTopic_info();
        int like_count = topic_info.getLike_count();
        if (topic_info.getIs_likeable() > 0) {
            topic_info.setIs_likeable(0);
            topic_info.setLike_count(like_count + 1);
        } else {
            topic_info.setIs_likeable(1);
            topic_info.setLike_count((like_count > 0) ? like_count - 1 : 0);
        }
        // The header row sits at position 0.
        notifyItemChanged(0);
    }

    /**
     * Turns voting off so the header rebinds the poll without a vote callback. It adds one vote to
     * the first option whose id equals option; an unknown id changes no count.
     */
    void markPollVoted(String option) {
        topicDetail.getPoll_info().setIs_voteable(0);
        for (PollOption op: topicDetail.getPoll_result()){
            if (op.getOption_id().equals(option)) {
                op.setIs_voted(1);
                op.setVote_count(op.getVote_count()+1);
                break;
            }
        }
        notifyItemChanged(0);
    }

    /**
     * position is the adapter position, so the comment sits at position - 1, e.g. position 3 reads
     * mDatas[2]. cmt_id may name the top comment or one of its sub comments; either way the whole
     * row at position is rebound. Out-of-range positions are ignored.
     */
    void toggleCommentLike(int position, String cmt_id) {
        int idx = position - 1;
        if (idx < 0 | mDatas.size() <= 0 | idx >= mDatas.size()) return;
        TopicComment cmt = mDatas.get(idx);
        if (cmt.getComment_id().equals(cmt_id)) {
            updateCommentLike(cmt);
            notifyItemChanged(position);
        } else {
            ArrayList<TopicComment> sub_cmts = cmt.getSub_comments();
            if (sub_cmts != null) {
                for (TopicComment sub_cmt: sub_cmts) {
                    if (sub_cmt.getComment_id().equals(cmt_id)) {
                        updateCommentLike(sub_cmt);
                        notifyItemChanged(position);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Flips is_likeable first, then reads the new value. Becoming likeable means the like was
     * withdrawn, so the count drops by one; otherwise it rises. E.g. likeable 1 with count 2
     * becomes 0 with count 3.
     */
    private void updateCommentLike(TopicComment cmt) {
        cmt.setIs_likeable((cmt.getIs_likeable() > 0) ? 0 : 1);
        cmt.setLike_count(
                (cmt.getIs_likeable() > 0) ? cmt.getLike_count() - 1 : cmt.getLike_count() + 1
        );
    }

    /**
     * A new comment starts likeable, that is, not yet liked by the user.
     */
    public void addComment(TopicComment cmt) {
        // find out the parent if needed
        cmt.setIs_likeable(1);
        // Top-level comments go to the front of the list, which is adapter position 1 under the
        // header.
        if (TextUtils.isEmpty(cmt.getReply_to())) {
            mDatas.add(0, cmt);
            notifyItemInserted(1);
        } else if (mDatas.size() > 0) {
            for (int i=0; i<mDatas.size(); i++) {
                TopicComment p_cmt = mDatas.get(i);
                if (p_cmt.getComment_id().equals(cmt.getReply_to())) {
                    if (p_cmt.getSub_comments() == null)
                        p_cmt.setSub_comments(new ArrayList<>());
                    p_cmt.getSub_comments().add(cmt);
                    notifyItemChanged(i+1);
                }
            }
        } else {
            // With no comments loaded the reply has no parent to find, so it is shown as a
            // top-level row instead.
            mDatas.add(cmt);
            notifyItemInserted(1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is the header and -1 a comment row; any other type goes to the base class.
        switch (viewType) {
            case -1:
                return new TopicCommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_comment_item, parent, false));
            case 0:
                return new TopicHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.comunity_item_detail, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Comment rows get their own entry plus the topic id; the header gets the whole detail.
        switch (holder.getItemViewType()) {
            case -1:
                ((TopicCommentViewHolder) holder).bind(topicDetail.getTopic_info().getTopic_id(),
                        mDatas.get(position -1), this.builder.replyCmtAction, this.builder.likeCmtAction,
                        this.builder.subReplyAction, this.builder.reportAction);
                break;
            case 0:
                ((TopicHeaderViewHolder) holder).bind(topicDetail, this.builder.voteAction, this.builder.topicLikeAction,
                        this.builder.reportAction, this.builder.commentAction, this.builder.shareAction);
                break;
            default: super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Lets holders drop images and cancel loads before the view is reused.
        if (holder.getItemViewType() == 0) ((TopicHeaderViewHolder) holder).clear();
        else if (holder.getItemViewType() == -1) ((TopicCommentViewHolder) holder).clear();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position takes its type from the base class.
        if (position == 0) return 0;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount()+1; // add one header
    }
}
