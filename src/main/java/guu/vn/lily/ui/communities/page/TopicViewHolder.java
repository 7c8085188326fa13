/*
 * Shows one community topic as a RecyclerView row. The constructor binds the views and caches the
 * accent color and badge paddings. bind(Topic) then fills in the title, counts, time, owner, poll
 * icon, category badge and first media attachment. Owner avatars and attachments load through
 * Picasso; an attachment flagged nsfw is shown as a blurred 100x100 preview instead of the full
 * picture. Taps on the row and on the report icon go to two separate listeners, each given the
 * bound topic and adapter position, while clear() cancels pending image loads and empties the
 * image views so a recycled row neither shows nor receives an earlier topic's pictures.
 */
package guu.vn.lily.ui.communities.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ScaleToFitWidthHeightTransform;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.textview.BadgeDrawable;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.utils.BitmapUtils;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

import java.text.NumberFormat;
import java.util.Locale;

public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.blur_image)
    ImageView blur_image;
    @BindView(R.id.blurview)
    View blurview;
    @BindView(R.id.topic_report)
    ImageView topic_report;
    @BindView(R.id.topic_attach)
    ImageView topic_attach;
    @BindView(R.id.topic_owner_image)
    ImageView topic_owner_image;
    @BindView(R.id.topic_owner_icon)
    ImageView topic_owner_icon;
    @BindView(R.id.topic_owner_name)
    TextView topic_owner_name;
    @BindView(R.id.topic_cate)
    TextView topic_cate;
    @BindView(R.id.topic_created_time)
    TextView topic_created_time;
    @BindView(R.id.topic_content)
    TextView topic_content;
    @BindView(R.id.topic_title)
    TextView topic_title;
    @BindView(R.id.topic_button_comment)
    TextView topic_button_comment;
    @BindView(R.id.topic_button_like)
    TextView topic_button_like;
    /**
     * Used for every Picasso call and resource lookup in this holder, and kept for the holder's
     * whole lifetime.
     */
    private Context context;
    /**
     * Either listener may be null; onClick checks each one before calling it.
     */
    private OnItemClickListeners<Topic> itemClickListener;
    private OnItemClickListeners<Topic> reportClickListener;

    /**
     * Holds the topic from the last bind call, or null if that call got null; onClick hands it to
     * the listeners as it is.
     */
    private Topic currentTopic;

    /**
     * Badge paddings in pixels, computed once in the constructor from Utils.dp2px of 8 and 6 so
     * that every bind reuses them.
     */
    private float badgeHorizontalPadding, badgeVerticalPadding;
    int accentColor;

    public TopicViewHolder(Context context, View itemView, OnItemClickListeners<Topic> itemClickListener, OnItemClickListeners<Topic> reportClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.reportClickListener = reportClickListener;
        // Row clicks and report-icon clicks both come to this holder's onClick, which tells them
        // apart by view id.
        itemView.setOnClickListener(this);
        topic_report.setOnClickListener(this);

        accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        badgeHorizontalPadding = Utils.dp2px(context, 8);
        badgeVerticalPadding = Utils.dp2px(context, 6);
    }

    public void bind(Topic topic) {
        this.currentTopic = topic;
        // A null topic returns here, so every view keeps whatever the previous bind put into it.
        if (currentTopic == null) {
            return;
        }
        // Likes are shown as plain digits, while the comment count below is formatted with the
        // default locale's grouping: 1234 likes show as 1234, but 1234 comments show as 1,234 in
        // an English locale.
        topic_button_like.setText(String.valueOf(currentTopic.getLike_count()));
        topic_created_time.setText(TimeUtils.timeFomatAgo(currentTopic.getCreated_at()));
        topic_title.setText(currentTopic.getTitle());
        topic_content.setText(currentTopic.getDescription());
        topic_button_comment.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(currentTopic.getComment_count()));
        User user = currentTopic.getOwner();
        // With no owner, bindOwner is skipped and the name, avatar and level icon are cleared.
        if (user != null) {
            bindOwner(user);
        } else {
            // Cancelling first stops an avatar request from an earlier bind from landing on this
            // row after it has been emptied.
            Picasso.with(context).cancelRequest(topic_owner_image);
            topic_owner_image.setImageDrawable(null);
            topic_owner_name.setText(null);
            topic_owner_icon.setImageDrawable(null);
            topic_owner_icon.setVisibility(View.GONE);
        }
        // Any positive has_poll value puts the chart icon left of the title, padded by Utils.dp2px
        // of 10. Otherwise both the drawable and the padding are reset, because a recycled view
        // may still carry them.
        if (currentTopic.getHas_poll() > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_chart_bar_grey);
            topic_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            topic_title.setCompoundDrawablePadding(Utils.dp2px(context, 10));
        } else {
            topic_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            topic_title.setCompoundDrawablePadding(0);
        }
        if (currentTopic.getCategory() != null) {
            int color = accentColor;
            // A null or empty category color falls back to the accent color. A non-empty value
            // must be a string Color.parseColor accepts, such as "#FF5722", or it throws
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(currentTopic.getCategory().getColor())) {
                color = Color.parseColor(currentTopic.getCategory().getColor());
            }
            BadgeDrawable drawable = new BadgeDrawable.Builder()
                    .type(BadgeDrawable.TYPE_ONLY_ONE_TEXT)
                    .badgeColor(color)
                    .padding(badgeHorizontalPadding, badgeVerticalPadding, badgeHorizontalPadding, badgeVerticalPadding, badgeVerticalPadding)
                    .text1(currentTopic.getCategory().getName())
                    .build();
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                topic_cate.setBackground(drawable);
            } else {
                topic_cate.setBackgroundDrawable(drawable);
            }
            topic_cate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a
            // category keep the same layout.
            topic_cate.setVisibility(View.INVISIBLE);
        }

        // Only the first attachment is shown. An nsfw value of exactly 1 selects the blurred
        // preview; any other value shows the picture normally.
        if (currentTopic.getMedia_attachments() != null && currentTopic.getMedia_attachments().size() > 0) {
            Attachment attachment = currentTopic.getMedia_attachments().get(0);
            loadAttachment(attachment.getPublish_url(), attachment.getNsfw() == 1);
        } else {
            topic_attach.setImageDrawable(null);
            topic_attach.setVisibility(View.GONE);
            blurview.setVisibility(View.GONE);
        }
    }

    private void bindOwner(User user) {
        // An empty avatar URL skips the load entirely.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Picasso.with(context).load(user.getAvatar())
                    .fit()
                    .centerInside()
                    .into(topic_owner_image);
        }
        topic_owner_name.setText(user.getName());

        // The level icon is shown only when a level exists and its icon resource id is non-zero.
        // SRC_ATOP tints the icon with the level color while keeping its shape, and that color
        // must parse with Color.parseColor.
        if ((user.getLevel() != null) && (user.getLevel().getLvl_Icon() != 0)) {
            topic_owner_icon.setVisibility(View.VISIBLE);
            topic_owner_icon.setImageDrawable(AppCompatResources.getDrawable(context, user.getLevel().getLvl_Icon()));
            topic_owner_icon.setColorFilter(Color.parseColor(user.getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
        } else {
            topic_owner_icon.setImageDrawable(null);
            topic_owner_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Leads to one of three outcomes: an empty URL hides both attachment views, nsfw hides the
     * picture and shows the blur container, and otherwise the picture is shown with the blur
     * hidden.
     */
    private void loadAttachment(String topic_attachment, boolean nsfw) {
        if (!TextUtils.isEmpty(topic_attachment)) {

            if (nsfw) {
                topic_attach.setImageDrawable(null);
                topic_attach.setVisibility(View.GONE);
                blurview.setVisibility(View.VISIBLE);

                // The tag holds the Target of an earlier blurred load. Cancelling it stops a slow
                // earlier request from painting another topic's blur onto this recycled row.
                Object previous = blur_image.getTag();
                if (previous instanceof Target) {
                    Picasso.with(context).cancelRequest((Target) previous);
                }
                Target target = new Target() {

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // onBitmapFailed and onPrepareLoad do nothing, so after a failed load
                        // blur_image keeps whatever it last showed.
                        if (bitmap != null) {
                            blur_image.setImageBitmap(BitmapUtils.fastBlurBitmap(bitmap, 1, 20));
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) { }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) { }
                };

                // Picasso holds targets weakly; the tag keeps this one alive until loaded
                blur_image.setTag(target);
                // RGB_565 stores 2 bytes per pixel, so the 100x100 preview takes 20,000 bytes
                // before blurring, half of what ARGB_8888 would need.
                Picasso.with(context).load(topic_attachment)
                        .config(Bitmap.Config.RGB_565)
                        .resize(100,100)
                        .into(target);
            } else {
                topic_attach.setVisibility(View.VISIBLE);
                blurview.setVisibility(View.GONE);
                // The full picture is fitted inside the view and passed through
                // ScaleToFitWidthHeightTransform with the device width. The statusbar_transparent
                // color fills the view while the image loads.
                Picasso.with(context).load(topic_attachment)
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

    @Override
    public void onClick(View view) {
        // Only the report icon has its own id, so every other click, here the whole row, counts as
        // an item click. getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder
        // is no longer attached to adapter data.
        if (view.getId() == R.id.topic_report) {
            if (reportClickListener != null) {
                reportClickListener.onItemClick(this, currentTopic, getAdapterPosition());
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, currentTopic, getAdapterPosition());
            }
        }
    }

    /**
     * Each field is null-checked because unbind on the view binding sets them all to null, and
     * this can still run after that.
     */
    public void clear() {
        if (topic_owner_icon != null)
            topic_owner_icon.setImageDrawable(null);

        if (topic_attach != null) {
            Picasso.with(context).cancelRequest(topic_attach);
            topic_attach.setImageDrawable(null);
        }
        if (topic_owner_image != null) {
            Picasso.with(context).cancelRequest(topic_owner_image);
            topic_owner_image.setImageDrawable(null);
        }
        if (blur_image != null) {
            // Cancels the pending blur load kept in the tag; the tag itself stays set.
            if (blur_image.getTag() instanceof Target) {
                Picasso.with(context).cancelRequest((Target) blur_image.getTag());
            }
            blur_image.setImageDrawable(null);
        }
        if (topic_cate != null)
            topic_cate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (topic_title != null)
            topic_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
