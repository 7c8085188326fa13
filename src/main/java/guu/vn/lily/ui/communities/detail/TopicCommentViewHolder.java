/*
 * Renders one top-level topic comment in a RecyclerView row and sends taps on it to the right
 * place. The constructor fills the view and colour fields through ButterKnife. bind() then stores
 * the listeners, topic id and comment, fills in the author, time, text, first attachment, like
 * state and nested replies, and attaches click handlers. The handlers read the stored comment and
 * the adapter position at tap time, so once the holder is rebound they act on the newest data.
 * Avatar, more-text and attachment taps open activities directly, while report, reply and like go
 * to the caller's callbacks.
 */
package guu.vn.lily.ui.communities.detail;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.PhotoViewActivity;
import guu.vn.lily.ui.communities.comment.sub.SubCmtActivity;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.utils.TimeUtils;

public class TopicCommentViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.community_cmt_avatar)
    ImageView community_cmt_avatar;

    @BindView(R.id.community_cmt_attach)
    ImageView community_cmt_attach;

    @BindView(R.id.topic_owner_icon)
    ImageView topic_owner_icon;

    @BindView(R.id.community_cmt_username)
    TextView community_cmt_username;

    @BindView(R.id.community_cmt_created_at)
    TextView community_cmt_created_at;

    @BindView(R.id.community_cmt_content)
    TextView community_cmt_content;
    @BindView(R.id.community_cmt_like)
    TextView community_cmt_like;

    @BindView(R.id.community_cmt_reply)
    TextView community_cmt_reply;

    @BindView(R.id.divide)
    View divide;

    @BindView(R.id.community_sub_layout)
    LinearLayout community_sub_layout;

    @BindView(R.id.community_cmt_more_text)
    TextView community_cmt_more_text;

    @BindView(R.id.dot3)
    TextView dot3;

    @BindView(R.id.community_cmt_likecount)
    TextView community_cmt_likecount;

    @BindView(R.id.community_cmt_likecount_ic)
    View community_cmt_likecount_ic;

    @BindView(R.id.comment_report)
    ImageView comment_report;

    /**
     * Text colour of the like label when the comment's is_likeable is 0.
     */
    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    /**
     * Text colour of the like label for any other is_likeable value.
     */
    @BindColor(R.color.icon_grey)
    int colorNormal;

    /**
     * Reply, like and sub-reply callbacks are replaced on every bind() call, and the click
     * handlers read these fields when tapped.
     */
    OnCommentActionClicked replyListener;
    OnCommentActionClicked likeListener;
    OnSubCommentReplyClicked subReplyListener;
    /**
     * The comment from the latest bind() call; the report, more-text, reply and like handlers read
     * it through the outer instance, not through a captured local.
     */
    TopicComment comment;

    String topicId = "";

    /**
     * ButterKnife.bind must run here, before bind(), because bind() uses every view field without
     * a null check.
     */
    public TopicCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Must be called on each (re)bind, because a recycled holder keeps the visibility, text and
     * child views left by its previous comment. A null listener, replyListener or likeListener is
     * allowed; its tap then does nothing.
     */
    public void bind(String topicId, TopicComment comment,
                     OnCommentActionClicked replyListener,
                     OnCommentActionClicked likeListener,
                     OnSubCommentReplyClicked subReplyListener,
                     OnItemClickListeners<Object> listener
    ) {
        this.subReplyListener = subReplyListener;
        this.replyListener = replyListener;
        this.likeListener = likeListener;
        this.topicId = topicId;

        // Only the row at adapter position 1 hides its divider, and INVISIBLE keeps the divider's
        // space in the layout; every other position shows it.
        if(getAdapterPosition() == 1){
            divide.setVisibility(View.INVISIBLE);
        }else {
            divide.setVisibility(View.VISIBLE);
        }
        this.comment = comment;
        // A null comment ends binding here, after the listeners, topic id and divider have been
        // set but before any content view is touched.
        if (this.comment == null) return;
        comment_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(TopicCommentViewHolder.this, TopicCommentViewHolder.this.comment, getAdapterPosition());
                }
            }
        });
        // Held in a final local so the avatar click handler can put this bind's owner into the
        // profile intent.
        final User owner = this.comment.getOwner();
        if (owner != null) {
            // With no avatar URL, any pending Picasso request for this ImageView is cancelled
            // first so that an earlier load for a recycled row cannot later replace the default
            // avatar.
            if (!TextUtils.isEmpty(owner.getAvatar())) {
                Picasso.with(community_cmt_avatar.getContext()).load(owner.getAvatar()).placeholder(R.drawable.ava_default).into(community_cmt_avatar);
            } else {
                Picasso.with(community_cmt_avatar.getContext()).cancelRequest(community_cmt_avatar);
                community_cmt_avatar.setImageResource(R.drawable.ava_default);
            }
            community_cmt_username.setText(owner.getName());
            // The level badge appears only when a level exists and its icon resource id is
            // non-zero; it is tinted with the level's colour string using SRC_ATOP, so the icon's
            // alpha shape keeps the new colour.
            if (owner.getLevel() != null && owner.getLevel().getLvl_Icon() != 0) {
                topic_owner_icon.setVisibility(View.VISIBLE);
                topic_owner_icon.setImageDrawable(AppCompatResources.getDrawable(topic_owner_icon.getContext(), owner.getLevel().getLvl_Icon()));
                topic_owner_icon.setColorFilter(Color.parseColor(owner.getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
            } else {
                topic_owner_icon.setVisibility(View.GONE);
            }
        } else {
            // With no owner, the avatar, name and badge are reset so no data from the row's
            // previous comment stays visible.
            Picasso.with(community_cmt_avatar.getContext()).cancelRequest(community_cmt_avatar);
            community_cmt_avatar.setImageResource(R.drawable.ava_default);
            community_cmt_username.setText("");
            topic_owner_icon.setVisibility(View.GONE);
        }
        community_cmt_created_at.setText(TimeUtils.timeFomatAgo(this.comment.getCreated_at()));
        community_cmt_content.setText(this.comment.getText());
        community_cmt_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An is_anonymous value of 1 disables the profile link; any other value opens
                // UserProfileActivity with this bind's owner, which may be null.
                if(TopicCommentViewHolder.this.comment.getIs_anonymous() != 1) { //nếu khác ẩn danh
                    Intent intent = new Intent(community_cmt_avatar.getContext(), UserProfileActivity.class);
                    intent.putExtra("user", owner);
                    community_cmt_avatar.getContext().startActivity(intent);
                }
            }
        });
        // The "more" link is shown only for non-empty more-text; tapping it opens SubCmtActivity
        // with the whole comment under the "sub_cmt_id" key and the topic id under "topic_id".
        if (!TextUtils.isEmpty(this.comment.getMore_text())) {
            community_cmt_more_text.setVisibility(View.VISIBLE);
            community_cmt_more_text.setText(this.comment.getMore_text());
            community_cmt_more_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(community_cmt_more_text.getContext(), SubCmtActivity.class);
                    intent.putExtra("sub_cmt_id", TopicCommentViewHolder.this.comment);
                    intent.putExtra("topic_id", TopicCommentViewHolder.this.topicId);
                    community_cmt_more_text.getContext().startActivity(intent);
                }
            });
        } else {
            community_cmt_more_text.setVisibility(View.GONE);
        }
        if (this.comment.getSub_comments() != null) {
            community_sub_layout.setVisibility(View.VISIBLE);
            // Old children are removed first because a recycled holder still has the previous
            // comment's replies, which would otherwise pile up. An empty, non-null list leaves the
            // container visible but with no children.
            if (community_sub_layout.getChildCount() > 0) {
                community_sub_layout.removeAllViews();
            }
            for (TopicComment sub : this.comment.getSub_comments()) {
                SubCommentLayout subCommentLayout = new SubCommentLayout(community_sub_layout.getContext());
                // Each reply row gets this position, the parent comment and the same sub-reply,
                // like and report listeners, so actions inside nested replies reach the same
                // callbacks as the parent row.
                subCommentLayout.bind(getAdapterPosition(), this.comment, sub, subReplyListener, likeListener, listener);
                community_sub_layout.addView(subCommentLayout);
            }
        } else {
            community_sub_layout.setVisibility(View.GONE);
        }
        // Only the first attachment is shown; if its URL is empty, or if there are no attachments,
        // the image view is hidden.
        if (this.comment.getMedia_attachments() != null && this.comment.getMedia_attachments().size() > 0) {
            final String publish_url = this.comment.getMedia_attachments().get(0).getPublish_url();
            if (!TextUtils.isEmpty(publish_url)) {
                community_cmt_attach.setVisibility(View.VISIBLE);
                Picasso.with(community_cmt_attach.getContext())
                        .load(publish_url)
                        .fit()
                        .centerInside()
                        .placeholder(R.color.statusbar_transparent)
                        .into(community_cmt_attach);
                community_cmt_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(community_cmt_attach.getContext(), PhotoViewActivity.class);
                        intent.putExtra("attach_id", publish_url);
                        community_cmt_attach.getContext().startActivity(intent);
                    }
                });

            } else {
                community_cmt_attach.setVisibility(View.GONE);
            }
        } else {
            community_cmt_attach.setVisibility(View.GONE);
        }
        if (this.comment.getIs_likeable() == 0) {
            community_cmt_like.setTextColor(colorPrimary);
        } else {
            community_cmt_like.setTextColor(colorNormal);
        }
        // For example, a like count of 3 shows the separator, the icon and "3"; a count of 0 or
        // less hides all three.
        if (this.comment.getLike_count() > 0) {
            showLikeCount(this.comment.getLike_count());
        } else {
            hideLikeCount();
        }
        // Reply and like taps pass the position current at tap time, not the one at bind time,
        // along with the stored comment.
        community_cmt_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (replyListener != null) {
                    replyListener.onClicked(getAdapterPosition(), TopicCommentViewHolder.this.comment);
                }
            }
        });
        community_cmt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (likeListener != null) {
                    likeListener.onClicked(getAdapterPosition(), TopicCommentViewHolder.this.comment);
                }
            }
        });

    }

    /**
     * Flashes the row by animating the item view's background from red_50 to main_color over 3.5
     * seconds, starting after 100 ms; it ends on main_color, so that colour remains the row's
     * background.
     */
    public void highlightEffect() {
        ObjectAnimator backAnim = ObjectAnimator.ofObject(
                itemView,
                "backgroundColor", new ArgbEvaluator(),
                ContextCompat.getColor(itemView.getContext(), R.color.red_50),
                ContextCompat.getColor(itemView.getContext(), R.color.main_color)
        );
        backAnim.setDuration(3500);
        backAnim.setStartDelay(100);
        backAnim.start();
    }

    /**
     * Releases the three image drawables. The null checks allow this call after unbind() has
     * nulled the view fields.
     */
    public void clear() {
        if (topic_owner_icon != null) topic_owner_icon.setImageDrawable(null);
        if (community_cmt_avatar != null) community_cmt_avatar.setImageDrawable(null);
        if (community_cmt_attach != null) community_cmt_attach.setImageDrawable(null);
        itemView.clearAnimation();
    }

    /**
     * Shows the separator dot, the count text and the like icon together; hideLikeCount() hides
     * the same three views, so they always change as a group.
     */
    private void showLikeCount(int likeCount) {
        dot3.setVisibility(View.VISIBLE);
        community_cmt_likecount.setVisibility(View.VISIBLE);
        community_cmt_likecount_ic.setVisibility(View.VISIBLE);
        community_cmt_likecount.setText(String.valueOf(likeCount));
    }

    private void hideLikeCount() {
        dot3.setVisibility(View.GONE);
        community_cmt_likecount.setVisibility(View.GONE);
        community_cmt_likecount_ic.setVisibility(View.GONE);
    }

}
