/*
 * Fills a list row describing a topic activity: a header naming who posted or liked it, an icon
 * matching the activity type, and the topic's title, description and first attachment. A tap on
 * the row opens the topic detail screen. Every branch in bind sets both states of the views it
 * touches, because RecyclerView reuses holders and a row must not keep the look of the previous
 * topic.
 */
package guu.vn.lily.ui.profile.activities;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.utils.Utils;

public class ActivityTopicViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.activity_icon)
    ImageView activity_icon;

    @BindView(R.id.topic_attach)
    ImageView topic_attach;

    @BindView(R.id.topic_content)
    TextView topic_content;

    @BindView(R.id.topic_title)
    TextView topic_title;

    @BindView(R.id.blurview)
    View blurview;

    /**
     * Holds the user resolved by the most recent bind. Each call replaces it.
     */
    User user;

    public ActivityTopicViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A non-null user takes precedence over the topic owner as the name shown. If both are null,
     * the header text is cleared.
     */
    public void bind(Activities activity, User user) {
        if (user != null) {
            this.user = user;
        }
        else {
            this.user = activity.getDetail_topic().getOwner();
        }
        if (this.user != null) {
            // The name is shown blue and the rest black. The verb is chosen by the type string, so
            // only "like_topic" gets the first word and every other type gets the second.
            text.setText(Utils.fromHtml(String.format("<font color=#4E78F1>%s</font> <font color=#000>%s bài viết</font>",
                    this.user.getName(), activity.getType().equals("like_topic") ? "thích" : "đăng")));
        }
        else {
            text.setText("");
        }

        // Any type other than "like_topic" gets the tinted edit icon. The heart branch clears the
        // filter so that a recycled row does not keep the blue tint.
        if (activity.getType().equals("like_topic")) {
            activity_icon.setImageDrawable(AppCompatResources.getDrawable(activity_icon.getContext(), R.drawable.ic_heart_red));
            activity_icon.clearColorFilter();
        }
        else {
            activity_icon.setImageDrawable(AppCompatResources.getDrawable(activity_icon.getContext(), R.drawable.ic_edit));
            activity_icon.setColorFilter(Color.parseColor("#415dae"), PorterDuff.Mode.SRC_ATOP);
        }

        // The topic's fields are read below without a null check, so the activity must carry a
        // detail topic.
        final Topic topic = activity.getDetail_topic();
        // A value greater than 0 puts a chart icon at the start of the title with 10dp padding.
        // The else branch removes both.
        if (topic.getHas_poll() > 0) {
            Drawable top = ContextCompat.getDrawable(topic_title.getContext(), R.drawable.ic_chart_bar_grey);

            topic_title.setCompoundDrawablesWithIntrinsicBounds(top, null, null, null);
            topic_title.setCompoundDrawablePadding(Utils.dp2px(topic_title.getContext(), 10));
        }
        else {
            topic_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            topic_title.setCompoundDrawablePadding(0);
        }

        topic_title.setText(topic.getTitle());

        topic_content.setText(topic.getDescription());

        // Hidden up front so that only the NSFW branch below shows it.
        blurview.setVisibility(View.GONE);
        // Only the first attachment is considered. If there are no attachments or the URL is
        // empty, the image is hidden. An nsfw value of 1 swaps the image for the blur view.
        // Otherwise Picasso loads the URL scaled to fit inside the view.
        if (topic.getMedia_attachments() != null && topic.getMedia_attachments().size() > 0) {
            String url = ((Attachment) topic.getMedia_attachments().get(0)).getPublish_url();
            if (TextUtils.isEmpty(url) == false) {
                if (((Attachment) topic.getMedia_attachments().get(0)).getNsfw() == 1) {
                    topic_attach.setVisibility(View.GONE);
                    blurview.setVisibility(View.VISIBLE);
                }
                else {
                    topic_attach.setVisibility(View.VISIBLE);
                    Picasso.with(topic_attach.getContext())
                            .load(url)
                            .fit()
                            .centerInside()
                            .placeholder(R.color.statusbar_transparent)
                            .into(topic_attach);
                }
            }
            else {
                topic_attach.setVisibility(View.GONE);
            }
        }
        else {
            topic_attach.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this topic. It sends the id and
        // title as the "topicid" and "topictitle" extras.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TopicDetailActivity.class);
                intent.putExtra("topicid", topic.getTopic_id());
                intent.putExtra("topictitle", topic.getTitle());
                view.getContext().startActivity(intent);
            }
        });
    }
}
