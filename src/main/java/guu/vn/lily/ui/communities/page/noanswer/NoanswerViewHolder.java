/*
 * Shows a topic in the no-answer list: bind(Topic) fills in the owner's name, avatar and level
 * icon, the poll icon, creation time, title, description and category badge. Avatars load through
 * ImageLoaderManager, and no attachment, like count or comment count is displayed. Tapping the row
 * directly opens TopicDetailActivity for the bound topic, with no listener in between.
 */
package guu.vn.lily.ui.communities.page.noanswer;

import android.content.Intent;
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

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.textview.BadgeDrawable;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

public class NoanswerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
    /**
     * Badge paddings in pixels, computed once from Utils.dp2px of 8 and 6 and reused by every
     * bind.
     */
    private float badgeHorizontalPadding, badgeVerticalPadding;

    /**
     * Holds the topic from the last bind; onClick reads its id and title.
     */
    private Topic topic;

    public NoanswerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        badgeHorizontalPadding = Utils.dp2px(itemView.getContext(), 8);
        badgeVerticalPadding = Utils.dp2px(itemView.getContext(), 6);
    }

    public void bind(Topic topic) {
        this.topic = topic;

        // On null this returns before the click listener is attached, so earlier content stays,
        // and a holder never bound with a topic gets no row click.
        if (this.topic == null) return;

        // The listener is set on every bind rather than in the constructor, each time to this same
        // holder.
        itemView.setOnClickListener(this);

        User owner = this.topic.getOwner();
        // With no owner, the name and avatar are cleared.
        if (owner != null) {
            // An empty avatar clears the image here, so a recycled row does not keep a previous
            // owner's picture.
            if (!TextUtils.isEmpty(owner.getAvatar())) {
                ImageLoaderManager.getInstance().displayImage(topic_owner_image, owner.getAvatar());
            } else {
                topic_owner_image.setImageDrawable(null);
            }
            topic_owner_name.setText(owner.getName());
        } else {
            topic_owner_image.setImageDrawable(null);
            topic_owner_name.setText(null);
        }

        // Testing owner first keeps the getOwner() chain from running on a topic without one. The
        // level color must parse with Color.parseColor.
        if (owner != null && (this.topic.getOwner().getLevel() != null) && (this.topic.getOwner().getLevel().getLvl_Icon() != 0)) {
            topic_owner_icon.setVisibility(View.VISIBLE);
            topic_owner_icon.setImageDrawable(AppCompatResources.getDrawable(topic_owner_icon.getContext(),
                    this.topic.getOwner().getLevel().getLvl_Icon()));
            topic_owner_icon.setColorFilter(Color.parseColor(this.topic.getOwner().getLevel().getLevel_color()),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            topic_owner_icon.setImageDrawable(null);
            topic_owner_icon.setVisibility(View.GONE);
        }

        // Any positive has_poll value adds the chart icon with Utils.dp2px of 10 padding.
        // Otherwise the icon and padding are reset for recycled views.
        if (this.topic.getHas_poll() > 0) {
            Drawable drawable = ContextCompat.getDrawable(topic_title.getContext(), R.drawable.ic_chart_bar_grey);
            topic_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            topic_title.setCompoundDrawablePadding(Utils.dp2px(topic_title.getContext(), 10));
        } else {
            topic_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            topic_title.setCompoundDrawablePadding(0);
        }

        topic_created_time.setText(TimeUtils.timeFomatAgo(this.topic.getCreated_at()));
        topic_title.setText(this.topic.getTitle());
        topic_content.setText(this.topic.getDescription());

        if (this.topic.getCategory() != null) {

            int color;
            if (!TextUtils.isEmpty(this.topic.getCategory().getColor())) {
                color = Color.parseColor(this.topic.getCategory().getColor());
            } else {
                // Without a category color, the accent color is looked up again on each bind
                // rather than cached.
                color = ContextCompat.getColor(topic_cate.getContext(), R.color.colorAccent);
            }

            BadgeDrawable drawable = new BadgeDrawable.Builder()
                    .type(BadgeDrawable.TYPE_ONLY_ONE_TEXT)
                    .badgeColor(color)
                    .text1(this.topic.getCategory().getName())
                    .padding(badgeHorizontalPadding, badgeVerticalPadding, badgeHorizontalPadding, badgeVerticalPadding, badgeVerticalPadding)
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                topic_cate.setBackground(drawable);
            } else {
                topic_cate.setBackgroundDrawable(drawable);
            }
            topic_cate.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            topic_cate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Starts the detail screen from the view's own context, passing the topic id and title
        // under the keys "topicid" and "topictitle".
        Intent intent = new Intent(view.getContext(), TopicDetailActivity.class);
        intent.putExtra("topicid", topic.getTopic_id());
        intent.putExtra("topictitle", topic.getTitle());
        view.getContext().startActivity(intent);
    }
}
