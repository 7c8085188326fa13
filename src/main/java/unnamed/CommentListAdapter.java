/*
 * Renders one parent comment and its replies as a flat list: row 0 is always the parent, row 1 is
 * a load-more row while showMore is set, and replies follow in mDatas order. Older pages arrive
 * through appendComments and are put in front of the replies already shown, while addComment
 * appends a reply at the end. moreLoading is set when the load-more row is tapped and is cleared
 * only by appendComments or stopLoading, so the host must call one of them when each request ends.
 * toggleLike maps an adapter position back to the header or to a list index to flip a like
 * locally.
 */
package unnamed;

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
import guu.vn.lily.ui.communities.comment.sub.SubCmtViewHolder;
import guu.vn.lily.ui.communities.detail.OnCommentActionClicked;
import guu.vn.lily.ui.communities.detail.OnSubCommentReplyClicked;
import guu.vn.lily.ui.communities.detail.TopicCommentViewHolder;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.utils.IActionObject;

import java.util.ArrayList;

public class CommentListAdapter extends BaseRecyclerViewAdapter<TopicComment> {

    /**
     * The adapter's own parent comment, filled field by field in the constructor; more_text is
     * kept in moreText rather than here.
     */
    private TopicComment headerComment = new TopicComment();
    private OnCommentActionClicked commentActionListener, subCommentActionListener;
    private OnSubCommentReplyClicked subReplyListener;
    private IActionObject<String> loadMoreAction;
    /**
     * showMore decides whether row 1 exists, and so shifts every reply by one position;
     * moreLoading blocks repeated load-more taps while a request is pending.
     */
    private boolean showMore, moreLoading;
    private String moreText;
    OnItemClickListeners<Object> itemClickListener;

    /**
     * Only the fields set below are carried into the header. Both flags start true, so the
     * load-more row appears in its loading state until appendComments or stopLoading runs.
     */
    public CommentListAdapter(TopicComment comment, OnCommentActionClicked subCommentActionListener,
                              OnCommentActionClicked commentActionListener, OnSubCommentReplyClicked subReplyListener, IActionObject<String> loadMoreAction,
                              OnItemClickListeners<Object> itemClickListener) {
        headerComment.setComment_id(comment.getComment_id());
        headerComment.setOwner(comment.getOwner());
        headerComment.setText(comment.getText());
        headerComment.setCreated_at(comment.getCreated_at());
        headerComment.setIs_anonymous(comment.getIs_anonymous());
        headerComment.setMedia_attachments(comment.getMedia_attachments());
        headerComment.setLike_count(comment.getLike_count());
        headerComment.setIs_likeable(comment.getIs_likeable());
        this.moreText = comment.getMore_text();
        this.commentActionListener = commentActionListener;
        this.subReplyListener = subReplyListener;
        this.subCommentActionListener = subCommentActionListener;
        this.loadMoreAction = loadMoreAction;
        this.itemClickListener = itemClickListener;
        showMore = true;
        moreLoading = true;
    }

    /**
     * A null or empty more_text means row 1 goes away; otherwise its text is refreshed. The page
     * is walked backwards and each reply is inserted at index 0, so the page keeps its own order
     * ahead of the existing replies: page [a,b,c] onto [x] gives [a,b,c,x]. The insert notice
     * starts after the header and, if present, the more row.
     */
    public void appendComments(CommentsData data) {
        moreLoading = false;
        if (TextUtils.isEmpty(data.more_text)) {
            showMore = false;
            notifyItemRemoved(1);
        } else {
            showMore = true;
            moreText = data.more_text;
            notifyItemChanged(1);
        }
        ArrayList<TopicComment> comments = data.comments;
        for (int i = comments.size() - 1; i >= 0; i--) {
            mDatas.add(0, comments.get(i));
        }
        notifyItemRangeInserted(showMore ? 2 : 1, comments.size());
    }

    /**
     * Clears the loading state without touching the list and rebinds row 1 so it shows as idle.
     */
    public void stopLoading() {
        moreLoading = false;
        notifyItemChanged(1);
    }

    /**
     * New replies start with is_likeable 1, the not-yet-liked state that applyLikeToggle expects.
     * getItemCount already counts the added reply, so its position is the last one.
     */
    public void addComment(TopicComment comment) {
        comment.setIs_likeable(1);
        mDatas.add(comment);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The header is matched by id alone. For a reply, the header and the optional more row are
     * subtracted from the position, e.g. position 4 with showMore gives index 2. An out-of-range
     * index or an id mismatch leaves everything unchanged, so a position that no longer holds that
     * comment is ignored.
     */
    public void toggleLike(int position, String commentId) {
        if (headerComment.getComment_id().equals(commentId)) {
            applyLikeToggle(headerComment);
            notifyItemChanged(0);
        } else {
            int index = position - (showMore ? 2 : 1);
            if (index < 0 || index >= mDatas.size()) {
                return;
            }
            TopicComment comment = mDatas.get(index);
            if (comment.getComment_id().equals(commentId)) {
                applyLikeToggle(comment);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * is_likeable flips first, and the count then moves by the new value: 1 with 5 likes becomes 0
     * with 6 likes, and 0 with 6 becomes 1 with 5.
     */
    private void applyLikeToggle(TopicComment comment) {
        comment.setIs_likeable(comment.getIs_likeable() > 0 ? 0 : 1);
        comment.setLike_count(comment.getIs_likeable() > 0 ? comment.getLike_count() - 1 : comment.getLike_count() + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the parent and 1 the load-more row; every other type from getItemViewType gets
        // a reply holder.
        switch (viewType) {
            case 0:
                return new TopicCommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_comment_item, parent, false));
            case 1:
                return new MoreViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_sub_more, parent, false));
            default:
                return new SubCmtViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.community_sub_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                ((TopicCommentViewHolder) holder).bind("", headerComment, commentActionListener, subCommentActionListener,
                        null, itemClickListener);
                break;
            case 1:
                ((MoreViewHolder) holder).bind(moreLoading, moreText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one request runs at a time, and only when a reply is loaded; the id
                        // of the first reply in mDatas is the paging cursor. Setting the flag and
                        // rebinding row 1 keeps it in the loading state until appendComments or
                        // stopLoading runs.
                        if (!moreLoading && loadMoreAction != null && mDatas.size() > 0) {
                            loadMoreAction.perform(mDatas.get(0).getComment_id());
                            moreLoading = true;
                            notifyItemChanged(1);
                        }
                    }
                });
                break;
            // Replies sit one or two rows down depending on showMore, which is the same offset
            // toggleLike uses.
            default:
                ((SubCmtViewHolder) holder).bind(headerComment, mDatas.get(position - (showMore ? 2 : 1)),
                        subReplyListener, subCommentActionListener, itemClickListener);
                break;
        }
    }

    // Position 0 is the parent comment, position 1 the "load more" row while it is shown
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else if (showMore && position == 1)
            return 1;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The base count plus the header row, plus one more while the load-more row is shown: a
        // base count of 3 with showMore gives 5.
        int c = super.getItemCount() + 1;
        if (showMore)
            c++;
        return c;
    }
}
