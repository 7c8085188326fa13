/*
 * Renders the topic header row and turns taps into callbacks or activity launches. It shows the
 * owner's avatar, name and level icon, the time, title and text, the like state, an optional poll
 * and the first media attachment. bind stores the detail and the callbacks handed over by the
 * adapter and registers this holder as click listener. onClick then dispatches on view id using
 * the stored detail. Attachments flagged nsfw load as a small blurred bitmap inside blurview,
 * others load at full width into topic_attach, and clear cancels pending loads when the row is
 * recycled.
 */
package guu.vn.lily.ui.communities.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ScaleToFitWidthHeightTransform;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.PhotoViewActivity;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicDetail;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.utils.BitmapUtils;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

public class TopicHeaderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /**
     * Taken from the item view in the constructor; used for Picasso, drawables and dp conversion.
     */
    Context context;
    /**
     * Last bound detail; onClick reads it, so taps act on the topic of the most recent bind.
     */
    TopicDetail topicDetail;

    @BindView(R.id.topic_owner_image) ImageView topic_owner_image;
    @BindView(R.id.topic_attach) ImageView topic_attach;
    @BindView(R.id.topic_owner_name) TextView topic_owner_name;
    @BindView(R.id.topic_created_time) TextView topic_created_time;
    @BindView(R.id.topic_content) TextView topic_content;
    @BindView(R.id.topic_title) TextView topic_title;
    @BindView(R.id.topic_owner_icon) ImageView topic_owner_icon;
    @BindView(R.id.topic_poll_view) PollView topic_poll_view;
    @BindView(R.id.blurview) View blurview;
    @BindView(R.id.blur_image) ImageView blur_image;
    @BindView(R.id.topic_report) ImageView topic_report;
    @BindView(R.id.topic_comment) View topic_comment;
    @BindView(R.id.topic_share) View topic_share;
    @BindView(R.id.topic_like) View topic_like;
    @BindView(R.id.topic_like_img) ImageView topic_like_img;
    @BindView(R.id.topic_like_count) TextView topic_like_count;
    /**
     * Tint for the liked state; grey marks a topic not yet liked.
     */
    @BindColor(R.color.colorPrimary) int color_red;
    @BindColor(R.color.icon_grey) int color_grey;

    /**
     * like is shown alone when the count is 0; like_nocab follows the number otherwise.
     */
    @BindString(R.string.communities_like) String like;
    @BindString(R.string.communities_like_nocab) String like_nocab;

    /**
     * Copied from the adapter on each bind; report, comment, share and like are null-checked in
     * onClick.
     */
    IActionObject<String> voteAction;
    IActionObject<TopicDetail> topicLikeAction;
    OnItemClickListeners<Object> reportAction;
    IAction commentAction;
    IActionObject<Topic> shareAction;

    /**
     * Binds the annotated views, colors and strings once per holder, so bind only sets their
     * content.
     */
    public TopicHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void bind(TopicDetail detail,
                     IActionObject<String> voteAction, IActionObject<TopicDetail> topicLikeAction,
                     OnItemClickListeners<Object> reportAction, IAction commentAction, IActionObject<Topic> shareAction) {

        // A null detail leaves the previous content and callbacks untouched. A detail without
        // topic_info stores the callbacks and detail but sets no listeners or text.
        if (detail == null) return;
        this.commentAction = commentAction;
        this.shareAction = shareAction;
        this.reportAction = reportAction;
        this.voteAction = voteAction;
        this.topicLikeAction = topicLikeAction;

        this.topicDetail = detail;
        Topic topic_info = this.topicDetail.getTopic_info();
        if (topic_info == null) return;

        topic_report.setOnClickListener(this);
        topic_comment.setOnClickListener(this);
        topic_share.setOnClickListener(this);

        topic_created_time.setText(TimeUtils.timeFomatAgo(topic_info.getCreated_at()));
        topic_title.setText(topic_info.getTitle());
        topic_content.setText(topic_info.getDescription());

        User owner = topic_info.getOwner();
        if (owner != null) {
            bindOwner(owner);
        }
        // anonymous topics don't open the owner's profile
        if (topic_info.getIs_anonymous() != 1)
            topic_owner_image.setOnClickListener(this);

        topic_like.setOnClickListener(this);
        // is_likeable > 0 means the user has not liked the topic yet, shown grey; otherwise it is
        // shown red.
        if (topic_info.getIs_likeable() > 0) {
            topic_like_img.setColorFilter(color_grey,
                    PorterDuff.Mode.SRC_ATOP);
            topic_like_count.setTextColor(color_grey);
        } else {
            topic_like_img.setColorFilter(color_red,
                    PorterDuff.Mode.SRC_ATOP);
            topic_like_count.setTextColor(color_red);
        }
        // E.g. 0 likes shows the like string alone, and 12 shows "12 " followed by like_nocab.
        if (topic_info.getLike_count() == 0) topic_like_count.setText(like);
        else topic_like_count.setText(String.format("%s %s",
                topic_info.getLike_count(), like_nocab));

        // A poll adds a bar-chart icon 10dp left of the title. Voting is offered only while
        // is_voteable > 0; after the adapter's markPollVoted sets it to 0, the poll binds without
        // the vote callback.
        if (topic_info.getHas_poll() > 0) {
            Drawable poll_icon = ContextCompat.getDrawable(context, R.drawable.ic_chart_bar_grey);
            topic_title.setCompoundDrawablesWithIntrinsicBounds(poll_icon, null, null, null);
            topic_title.setCompoundDrawablePadding(Utils.dp2px(context, 10));
            topic_poll_view.setVisibility(View.VISIBLE);
            if (this.topicDetail.getPoll_info().getIs_voteable() > 0)
                topic_poll_view.bind(this.topicDetail.getPoll_result(), this.voteAction);
            else topic_poll_view.bind(this.topicDetail.getPoll_result());
        } else {
            // Resets the icon and padding, since the view may be reused from a topic that had a
            // poll.
            topic_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            topic_title.setCompoundDrawablePadding(0);
            topic_poll_view.setVisibility(View.GONE);
        }

        // Only the first attachment is shown; nsfw equal to 1 selects the blurred path.
        if (topic_info.getMedia_attachments() != null &&
                topic_info.getMedia_attachments().size() > 0) {
            Attachment attach = topic_info.getMedia_attachments().get(0);
            loadAttachment(attach.getPublish_url(),
                    (attach.getNsfw() == 1));
        } else {
            topic_attach.setImageDrawable(null);
            topic_attach.setVisibility(View.GONE);
            blurview.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL hides both image areas. NSFW images never reach topic_attach: a 100 by 100
     * RGB_565 copy is blurred into blur_image, and tapping it opens the full photo. Other images
     * fit topic_attach, scaled to the device width, with a placeholder while loading.
     */
    private void loadAttachment(String img_url, boolean is_nsfw) {
        if (!TextUtils.isEmpty(img_url)) {
            if (is_nsfw) {
                topic_attach.setImageDrawable(null);
                topic_attach.setVisibility(View.GONE);
                blurview.setVisibility(View.VISIBLE);
                blur_image.setOnClickListener(this);
                Target blur_target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // On failure or a null bitmap, blur_image keeps whatever it showed before.
                        if (bitmap != null) {
                            blur_image.setImageBitmap(BitmapUtils
                                    .fastBlurBitmap(bitmap, 1F, 20));
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                // keep a strong reference so the target isn't garbage collected
                blur_image.setTag(blur_target);
                Picasso.with(context).load(img_url)
                        .config(Bitmap.Config.RGB_565)
                        .resize(100, 100)
                        .into(blur_target);
            } else {
                topic_attach.setVisibility(View.VISIBLE);
                blurview.setVisibility(View.GONE);
                topic_attach.setOnClickListener(this);
                Picasso.with(context).load(img_url)
                        .fit()
                        .centerInside()
                        .config(Bitmap.Config.RGB_565)
                        .transform(new ScaleToFitWidthHeightTransform(Utils.getDeviceWidth(context), true))
                        .placeholder(R.color.statusbar_transparent)
                        .into(topic_attach);
            }
        } else {
            topic_attach.setImageDrawable(null);
            topic_attach.setVisibility(View.GONE);
            blurview.setVisibility(View.GONE);
        }
    }

    /**
     * The avatar loads only for a non-empty URL, so with none the view keeps any earlier image
     * unless clear ran. The level icon appears when a level exists with a nonzero icon resource.
     * It is tinted with level_color, which must be a string Color.parseColor accepts, or the call
     * throws.
     */
    private void bindOwner(User owner) {
        if (!TextUtils.isEmpty(owner.getAvatar()))
            Picasso.with(context).load(owner.getAvatar())
                    .fit()
                    .centerInside()
                    .into(topic_owner_image);
        topic_owner_name.setText(owner.getName());
        if (owner.getLevel() != null && owner.getLevel().getLvl_Icon() != 0) {
            topic_owner_icon.setVisibility(View.VISIBLE);
            topic_owner_icon.setImageDrawable(AppCompatResources
                    .getDrawable(context, owner.getLevel().getLvl_Icon()));
            topic_owner_icon.setColorFilter(Color.parseColor(owner.getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
        } else {
            topic_owner_icon.setImageDrawable(null);
            topic_owner_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Routes each registered view by id. Both image taps pass the first attachment's publish URL
     * as attach_id to PhotoViewActivity, and the owner image passes the User as user. Report hands
     * over this holder, the topic info and the adapter position.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topic_attach:
                Intent attach_intent = new Intent(topic_attach.getContext(), PhotoViewActivity.class);
                attach_intent.putExtra("attach_id", topicDetail.getMedia_attachments().get(0).getPublish_url());
                topic_attach.getContext().startActivity(attach_intent);
                break;
            case R.id.blur_image:
                Intent blur_intent = new Intent(topic_attach.getContext(), PhotoViewActivity.class);
                blur_intent.putExtra("attach_id", topicDetail.getMedia_attachments().get(0).getPublish_url());
                topic_attach.getContext().startActivity(blur_intent);
                break;
            case R.id.topic_owner_image:
                Intent owner_intent = new Intent(topic_owner_image.getContext(), UserProfileActivity.class);
                owner_intent.putExtra("user", topicDetail.getTopic_info().getOwner());
                topic_owner_image.getContext().startActivity(owner_intent);
                break;
            case R.id.topic_report:
                if (this.reportAction != null)
                    this.reportAction.onItemClick(this, topicDetail.getTopic_info(), getAdapterPosition());
                break;
            case R.id.topic_comment:
                if (commentAction != null) commentAction.perform();
                break;
            case R.id.topic_share:
                if (shareAction != null)
                    shareAction.perform(topicDetail.getTopic_info());
                break;
            // The whole detail goes to the callback; this holder does not change the like display
            // itself, which updates only when the row is rebound.
            case R.id.topic_like:
                if (topicDetail != null && this.topicLikeAction != null)
                    this.topicLikeAction.perform(topicDetail);
                break;
        }
    }

    /**
     * Fields are null-checked because unbind clears them. Pending Picasso loads into the
     * attachment and avatar are cancelled, so a late result does not land in a row reused for
     * another topic.
     */
    public void clear() {
        if (topic_owner_icon != null) topic_owner_icon.setImageDrawable(null);
        if (topic_attach != null) {
            Picasso.with(context).cancelRequest(topic_attach);
            topic_attach.setImageDrawable(null);
        }
        if (topic_owner_image != null) {
            Picasso.with(context).cancelRequest(topic_owner_image);
            topic_owner_image.setImageDrawable(null);
        }
        if (blur_image != null) blur_image.setImageDrawable(null);
        // Drops the poll icon so a recycled row starts without it.
        if (topic_title != null) topic_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
