/*
 * Shows one comment activity row: a Vietnamese header saying who acted, an icon, the comment text,
 * and the first attachment's image if it has one. A "new_comment" type gets the comment icon and
 * the text "commented in a post"; every other type is shown as a like, naming the comment owner
 * when known. Tapping the row opens SingleCmtActivity with the comment id and the header text
 * shown.
 */
package guu.vn.lily.ui.profile.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.comment.single.SingleCmtActivity;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.utils.Utils;

public class ActivityCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.activity_icon)
    ImageView activity_icon;
    @BindView(R.id.community_cmt_content)
    TextView community_cmt_content;
    @BindView(R.id.community_cmt_attach)
    ImageView community_cmt_attach;

    /**
     * This is set again on every bind, so a recycled holder never keeps the user from an earlier
     * row.
     */
    User user;

    public ActivityCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * The actor is the adapter's user if one is given, else the comment's owner. If both are null,
     * the header text and icon are cleared in this bind.
     */
    public void bind(Activities activity, User user) {
        if (user != null) {
            this.user = user;
        } else {
            // This falls back to the comment's owner, and it assumes a comment detail is present,
            // as the body below also reads it without a check.
            this.user = activity.getDetail_comment().getOwner();
        }


        if (this.user != null) {
            // The type must be non-null here.
            if (activity.getType().equals("new_comment")) {
                text.setText(Utils.fromHtml(String.format("<font color=#4E78F1>%s</font> <font color=#000>bình luận trong một</font> <font color=#0f9d58>bài viết</font>", this.user.getName())));
                activity_icon.setImageDrawable(AppCompatResources.getDrawable(activity_icon.getContext(), R.drawable.ic_comment_processing_grey));
                // The tint is set for new comments and cleared in the like branch. Both branches
                // must touch the filter, because a recycled holder would otherwise keep an earlier
                // row's tint.
                activity_icon.setColorFilter(Color.parseColor("#415dae"), PorterDuff.Mode.SRC_ATOP);

            } else {
        activity_icon.setImageDrawable(AppCompatResources.getDrawable(activity_icon.getContext(), R.drawable.ic_heart_red));
                activity_icon.clearColorFilter();
                if (activity.getDetail_comment().getOwner() != null) {
                    // For example, actor A liking a comment owned by B shows "A thích bình luận
                    // của B".
                    text.setText(Utils.fromHtml(String.format("<font color=#4E78F1>%s</font> thích bình luận của <font color=#0f9d58>%s</font>", this.user.getName(), activity.getDetail_comment().getOwner().getName())));
                } else {
                    text.setText(Utils.fromHtml(String.format("<font color=#4E78F1>%s</font> thích bình luận", this.user.getName())));
                }

            }
        } else {
            // Clearing both keeps a recycled holder from showing the previous row's header when no
            // actor is known.
            text.setText("");
            activity_icon.setImageDrawable(null);
        }

        final TopicComment comment = activity.getDetail_comment();
        community_cmt_content.setText(comment.getText());

        // Only the first attachment is shown, and only when its publish URL is non-empty.
        if (comment.getMedia_attachments() != null && comment.getMedia_attachments().size() > 0) {
            final String publish_url = ((Attachment) comment.getMedia_attachments().get(0)).getPublish_url();
            if (!TextUtils.isEmpty(publish_url)) {
                community_cmt_attach.setVisibility(View.VISIBLE);
                // fit() waits until the image view has been measured, and the placeholder colour
                // fills it until the image loads.
                Picasso.with(community_cmt_attach.getContext())
                        .load(publish_url)
                        .fit()
                        .centerInside()
                        .placeholder(R.color.statusbar_transparent)
                        .into(community_cmt_attach);
            } else {
                community_cmt_attach.setVisibility(View.GONE);
            }
        } else {
            // The image is hidden in both no-image cases so a recycled row shows no stale picture.
            community_cmt_attach.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind, capturing this row's comment. The message extra
        // is the header as plain text when tapped, without its colours.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SingleCmtActivity.class);
                intent.putExtra("comment_id", comment.getComment_id());
                intent.putExtra("comment_message", text.getText().toString());
                v.getContext().startActivity(intent);
            }
        });
    }


}
