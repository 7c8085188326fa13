/*
 * Renders one reply under a parent comment. Bind fills the author, time, text, first image
 * attachment and like state from a TopicComment, and wires taps on reply, like, report, avatar and
 * attachment. Reply and like taps call back with the row position, and reply also passes the
 * parent comment; report hands the comment to a generic item listener. Listeners and the comment
 * are kept in fields, and the reply and like handlers read those fields at tap time, so a recycled
 * layout that is rebound reports its current comment.
 */
package guu.vn.lily.ui.communities.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.PhotoViewActivity;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.utils.TimeUtils;

public class SubCommentLayout extends RelativeLayout {

    OnSubCommentReplyClicked replyListener;
    OnCommentActionClicked actionListener;
    TopicComment comment;

    @BindView(R.id.community_cmt_avatar)
    ImageView community_cmt_avatar;
    @BindView(R.id.topic_owner_icon)
    ImageView topic_owner_icon;
    @BindView(R.id.community_cmt_attach)
    ImageView community_cmt_attach;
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
    @BindView(R.id.dot3)
    TextView dot3;
    @BindView(R.id.comment_sub_report)
    ImageView comment_sub_report;
    @BindView(R.id.community_cmt_likecount)
    TextView community_cmt_likecount;
    @BindView(R.id.community_cmt_likecount_ic)
    View community_cmt_likecount_ic;

    /**
     * Resolved once at inflation; bind uses them to color the like label.
     */
    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    @BindColor(R.color.icon_grey)
    int colorNormal;

    public SubCommentLayout(Context context) {
        super(context);
        initView(context);
    }

    public SubCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates community_sub_item with this layout as its root, then binds the annotated views and
     * colors from it.
     */
    protected void initView(Context context) {
        View view = inflate(context, R.layout.community_sub_item,
                this);
        ButterKnife.bind(this, view);
    }


    public void bind(final int position, final TopicComment parent, final TopicComment comment, OnSubCommentReplyClicked replyListener, OnCommentActionClicked actionListener, final OnItemClickListeners<Object> reportListeners) {
        this.replyListener = replyListener;
        this.actionListener = actionListener;
        this.comment = comment;

        // A null comment stops after the listeners are stored, leaving every view and click
        // handler from the previous bind in place.
        if (this.comment == null)
            return;

        community_cmt_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SubCommentLayout.this.replyListener != null)
                    SubCommentLayout.this.replyListener.onClicked(position, parent, SubCommentLayout.this.comment);
            }
        });

        comment_sub_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report callback always gets a null view and position 0, whatever row this
                // is.
                if(reportListeners != null)
                    reportListeners.onItemClick(null,SubCommentLayout.this.comment,0);
            }
        });

        // With no owner, the avatar, name and level icon are not touched, so they keep what a
        // previous bind set.
        final User owner = this.comment.getOwner();
        if (owner != null) {
            if (!TextUtils.isEmpty(owner.getAvatar())) {
                Picasso.with(community_cmt_avatar.getContext())
                        .load(owner.getAvatar())
                        .placeholder(R.drawable.ava_default)
                        .into(community_cmt_avatar);
            }


            community_cmt_username.setText(owner.getName());

            // A level icon of 0 means none and hides the badge. Otherwise level_color must be a
            // string Color.parseColor accepts, such as "#RRGGBB", or the call throws
            // IllegalArgumentException.
            if(owner.getLevel() != null && owner.getLevel().getLvl_Icon() != 0){
                topic_owner_icon.setVisibility(VISIBLE);
                topic_owner_icon.setImageDrawable(AppCompatResources.getDrawable(topic_owner_icon.getContext(),owner.getLevel().getLvl_Icon()));
                topic_owner_icon.setColorFilter(Color.parseColor(owner.getLevel().getLevel_color()),
                        PorterDuff.Mode.SRC_ATOP);
            }else{
                topic_owner_icon.setVisibility(GONE);
            }
        }

        community_cmt_created_at.setText(TimeUtils.timeFomatAgo(this.comment.getCreated_at()));

        community_cmt_content.setText(this.comment.getText());
        // Only the first attachment is shown; its element is cast to Attachment, so the list must
        // hold that type.
        if (this.comment.getMedia_attachments() != null && this.comment.getMedia_attachments().size() > 0) {
            final String publish_url = ((Attachment) this.comment.getMedia_attachments().get(0)).getPublish_url();
            if (!TextUtils.isEmpty(publish_url)) {
                community_cmt_attach.setVisibility(VISIBLE);
                Picasso.with(community_cmt_attach.getContext())
                        .load(publish_url)
                        .fit()
                        .centerInside()
                        .placeholder(R.color.statusbar_transparent)
                        .into(community_cmt_attach);

                community_cmt_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(community_cmt_attach.getContext(), PhotoViewActivity.class);
                        // The photo screen receives the image URL itself under the attach_id key.
                        in.putExtra("attach_id", publish_url);
                        community_cmt_attach.getContext().startActivity(in);
                    }
                });
            }
        } else {
            community_cmt_attach.setVisibility(GONE);
        }

        community_cmt_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anonymous comments, where is_anonymous equals 1, do not open a profile; the
                // owner sent is the one captured at bind time.
                if (SubCommentLayout.this.comment.getIs_anonymous() != 1) {
                    Intent profile = new Intent(community_cmt_avatar.getContext(), UserProfileActivity.class);
                    profile.putExtra("user", owner);
                    community_cmt_avatar.getContext().startActivity(profile);
                }
            }
        });

        // A likeable comment draws the like label grey; otherwise the label uses the primary
        // color.
        if (this.comment.getIs_likeable() > 0) {
            community_cmt_like.setTextColor(colorNormal);
        } else {
            community_cmt_like.setTextColor(colorPrimary);
        }

        // The count, its icon and the dot separator appear together, and only for a positive like
        // count.
        if (this.comment.getLike_count() > 0) {
            showLikeCount(this.comment.getLike_count());
        } else {
            hideLikeCount();
        }

        community_cmt_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SubCommentLayout.this.actionListener != null)
                    SubCommentLayout.this.actionListener.onClicked(position, SubCommentLayout.this.comment);
            }
        });
    }

    private void showLikeCount(int like_count) {
        dot3.setVisibility(VISIBLE);
        community_cmt_likecount.setVisibility(VISIBLE);
        community_cmt_likecount_ic.setVisibility(VISIBLE);
        community_cmt_likecount.setText(String.valueOf(like_count));
    }

    /**
     * Hides all three like-count views, so a rebound row with no likes shows nothing left over
     * from an earlier comment.
     */
    private void hideLikeCount() {
        dot3.setVisibility(GONE);
        community_cmt_likecount.setVisibility(GONE);
        community_cmt_likecount_ic.setVisibility(GONE);
    }

}
