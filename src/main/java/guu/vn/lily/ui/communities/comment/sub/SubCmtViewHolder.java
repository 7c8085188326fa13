/*
 * Holds and fills one reply row in a comment thread. The constructor binds the views and
 * resources, indents the row by the avatar size and sets a white background; bind then fills
 * avatar, name, level badge, time, text, first attachment and like state, and wires the report,
 * reply, like and photo clicks to the listeners it is given. highlightEffect fades the background
 * from a light red to white, and clearAnimation stops that fade and restores the background.
 */
package guu.vn.lily.ui.communities.comment.sub;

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
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.PhotoViewActivity;
import guu.vn.lily.ui.communities.detail.OnCommentActionClicked;
import guu.vn.lily.ui.communities.detail.OnSubCommentReplyClicked;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.utils.TimeUtils;

/**
 * Rows are recycled, so bind sets every view in both branches, so nothing is left over from an
 * earlier comment.
 */
public class SubCmtViewHolder extends RecyclerView.ViewHolder {
    @BindColor(R.color.white)
    int colorBg;
    @BindColor(R.color.icon_grey)
    int colorNormal;
    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindView(R.id.dot3)
    TextView dot3;
    @BindView(R.id.community_cmt_avatar)
    ImageView community_cmt_avatar;
    @BindView(R.id.community_cmt_attach)
    ImageView community_cmt_attach;
    @BindView(R.id.community_cmt_username)
    TextView community_cmt_username;
    @BindView(R.id.community_cmt_created_at)
    TextView community_cmt_created_at;
    @BindView(R.id.community_cmt_content)
    TextView community_cmt_content;
    @BindView(R.id.community_cmt_likecount)
    TextView community_cmt_likecount;
    @BindView(R.id.community_cmt_reply)
    TextView community_cmt_reply;
    @BindView(R.id.community_cmt_like)
    TextView community_cmt_like;
    @BindView(R.id.community_cmt_likecount_ic)
    ImageView community_cmt_likecount_ic;
    @BindView(R.id.comment_sub_report)
    ImageView comment_sub_report;
    @BindView(R.id.topic_owner_icon)
    ImageView topic_owner_icon;
    /**
     * Avatar dimension, used as the row's left padding so replies look nested under their parent.
     */
    @BindDimen(R.dimen.community_avatar)
    int padd;
    TopicComment comment;
    OnCommentActionClicked likeListener;
    OnSubCommentReplyClicked replyListener;
    /**
     * Kept so clearAnimation can cancel a fade still running when the row is recycled.
     */
    private ObjectAnimator highlightAnim;

    public SubCmtViewHolder(View view) {
        super(view);
        // Resource fields are filled by binding, so the padding and background below must come
        // after it.
        ButterKnife.bind(this, view);
        view.setPadding(padd, 0, 0, 0);
        view.setBackgroundColor(colorBg);
    }

    public void bind(TopicComment parentComment,
                     TopicComment item, OnSubCommentReplyClicked replyListener,
                     OnCommentActionClicked likeListener, OnItemClickListeners<Object> itemClickListener) {
        this.replyListener = replyListener;
        this.likeListener = likeListener;
        this.comment = item;
        // A null item keeps the new listeners but leaves every view as it was.
        if (comment == null) return;
        comment_sub_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read at click time, not at bind time, so it follows later
                    // inserts and removals in the adapter.
                    itemClickListener.onItemClick(SubCmtViewHolder.this, comment, getAdapterPosition());
                }
            }
        });
        User user = comment.getOwner();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar()))
                Picasso.with(community_cmt_avatar.getContext())
                        .load(user.getAvatar())
                        .placeholder(R.drawable.ava_default)
                        .into(community_cmt_avatar);
            else {
                // Cancelling the pending load first stops an earlier avatar download from
                // replacing the default image once it finishes.
                Picasso.with(community_cmt_avatar.getContext()).cancelRequest(community_cmt_avatar);
                community_cmt_avatar.setImageResource(R.drawable.ava_default);
            }
            community_cmt_username.setText(user.getName());
            // The badge shows only when the level has a nonzero icon resource; its tint comes from
            // the level's color string.
            if (user.getLevel() != null && user.getLevel().getLvl_Icon() != 0) {
                topic_owner_icon.setVisibility(View.VISIBLE);
                topic_owner_icon.setImageDrawable(AppCompatResources.getDrawable(topic_owner_icon.getContext(), user.getLevel().getLvl_Icon()));
                topic_owner_icon.setColorFilter(Color.parseColor(user.getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
            } else {
                topic_owner_icon.setVisibility(View.GONE);
            }
        } else {
            Picasso.with(community_cmt_avatar.getContext()).cancelRequest(community_cmt_avatar);
            community_cmt_avatar.setImageResource(R.drawable.ava_default);
            community_cmt_username.setText("");
            topic_owner_icon.setVisibility(View.GONE);
        }
        community_cmt_created_at.setText(TimeUtils.timeFomatAgo(comment.getCreated_at()));
        community_cmt_content.setText(comment.getText());
        if (comment.getMedia_attachments() != null && comment.getMedia_attachments().size() > 0) {
            // Only the first attachment is shown; it is loaded to fit inside the view, and tapping
            // it opens a full photo view with its URL.
            final String publish_url = comment.getMedia_attachments().get(0).getPublish_url();
            if (!TextUtils.isEmpty(publish_url)) {
                community_cmt_attach.setVisibility(View.VISIBLE);
                Picasso.with(community_cmt_attach.getContext())
                        .load(publish_url)
                        .fit().centerInside()
                        .placeholder(R.color.statusbar_transparent)
                        .into(community_cmt_attach);
                community_cmt_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent view1Intent = new Intent(community_cmt_attach.getContext(), PhotoViewActivity.class);
                        view1Intent.putExtra("attach_id", publish_url);
                        community_cmt_attach.getContext().startActivity(view1Intent);
                    }
                });
            } else {
                community_cmt_attach.setVisibility(View.GONE);
            }
        } else {
            community_cmt_attach.setVisibility(View.GONE);
        }
        // A positive is_likeable means the user has not liked it yet, so the like label stays
        // grey; otherwise it takes the primary color.
        if (comment.getIs_likeable() > 0) {
            //unlike
            community_cmt_like.setTextColor(colorNormal);
        } else {
            //like
            community_cmt_like.setTextColor(colorPrimary);
        }
        // A count of 0 or below hides the count, its icon and the dot before it.
        if (comment.getLike_count() > 0) {
            showLikeCount(comment.getLike_count());
        } else {
            hideLikeCount();
        }
        community_cmt_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SubCmtViewHolder.this.replyListener != null) {
                    // Passing both the parent and this reply lets the reply box address a reply
                    // within the parent's thread.
                    SubCmtViewHolder.this.replyListener.onClicked(getAdapterPosition(), parentComment, comment);
                }
            }
        });
        community_cmt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (likeListener != null) {
                    likeListener.onClicked(getAdapterPosition(), comment);
                }
            }
        });
    }

    public void highlightEffect() {
        // Animates the background from red_50 to white; each call makes a new animator and keeps
        // only the latest in highlightAnim.
        ObjectAnimator anim = ObjectAnimator.ofObject(itemView, "backgroundColor", new ArgbEvaluator(),
                ContextCompat.getColor(itemView.getContext(), R.color.red_50),
                Color.WHITE);
        // Lasts 3.5 seconds and starts 100 ms after the call.
        anim.setDuration(3500);
        anim.setStartDelay(100);
        highlightAnim = anim;
        anim.start();
    }

    public void clearAnimation() {
        itemView.clearAnimation();
        // The white background is restored only when a highlight was started, since cancel leaves
        // the color wherever the fade stopped.
        if (highlightAnim != null) {
            highlightAnim.cancel();
            highlightAnim = null;
            itemView.setBackgroundColor(colorBg);
        }
    }

    private void showLikeCount(int count) {
        dot3.setVisibility(View.VISIBLE);
        community_cmt_likecount.setVisibility(View.VISIBLE);
        community_cmt_likecount_ic.setVisibility(View.VISIBLE);
        community_cmt_likecount.setText(String.valueOf(count));
    }

    private void hideLikeCount() {
        dot3.setVisibility(View.GONE);
        community_cmt_likecount_ic.setVisibility(View.GONE);
        community_cmt_likecount.setVisibility(View.GONE);
    }
}
