/*
 * Renders one notification row and forwards clicks on it. bind stores the notification and the
 * click listener, then fills the views: a background that marks unread items, the sender's avatar,
 * a description with bold parts, and a relative time. The whole row view is the click target, and
 * onClick reports whatever bind stored last, together with the adapter position.
 */
package guu.vn.lily.ui.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.emojion.EmojiconTextView;
import guu.vn.lily.entries.User;
import guu.vn.lily.utils.TimeUtils;

public class NotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    OnItemClickListeners<Notify> itemClickListener;
    Notify notify;
    @BindView(R.id.notify_image)
    ImageView notify_image;
    @BindView(R.id.notify_des)
    EmojiconTextView notify_des;
    @BindView(R.id.notify_time)
    TextView notify_time;
    @BindView(R.id.notify_layout)
    View notify_layout;

    public NotifyViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        view.setOnClickListener(this);
    }

    public void bind(Notify notify, OnItemClickListeners<Notify> onItemClickListener) {
        this.notify = notify;
        // A null notification returns before anything else is touched, so the views and the
        // listener keep whatever the previous bind set.
        if (notify == null) return;
        this.itemClickListener = onItemClickListener;
        // Any is_read above zero counts as read and gets white; zero or a negative value gets the
        // blue highlight.
        if (this.notify.getIs_read() > 0) {
            notify_layout.setBackgroundResource(R.color.white);
        } else {
            notify_layout.setBackgroundResource(R.color.blue_50);
        }
        User sender = notify.getSender();
        if (sender != null) {
            // Rows are recycled, so an empty avatar must clear the image; otherwise the previous
            // row's picture would stay visible.
            if (!TextUtils.isEmpty(sender.getAvatar())) {
                ImageLoaderManager.getInstance().displayImage(notify_image, sender.getAvatar());
            } else {
                notify_image.setImageDrawable(null);
            }
            // The text is built as bold sender name, a space, and the plain message, then a space
            // and the bold object title when one exists, for example "Anna liked your post My
            // cycle".
            SpannableStringBuilder builder = new SpannableStringBuilder();
            //Thêm text
            builder.append(applyTextStyle(notify_des.getContext(), sender.getName(), R.style.text_bold))
                    .append(" ")
                    .append(notify.getMessage());
            if (notify.getObject() != null && !TextUtils.isEmpty(this.notify.getObject().getTitle())) {
                builder.append(" ").append(applyTextStyle(notify_des.getContext(), notify.getObject().getTitle(), R.style.text_bold));
            }
            // Setting subSequence of the whole builder passes the full text with its spans to the
            // view.
            notify_des.setText(builder.subSequence(0, builder.length()));
        } else {
            // Without a sender, both the avatar and the description are cleared, but the time is
            // still shown.
            notify_image.setImageDrawable(null);
            notify_des.setText(null);
        }
        notify_time.setText(TimeUtils.timeFomatAgo(notify.getCreated_at()));
    }

    /**
     * Wraps s in a span that applies the given text style resource over its full length, from 0 to
     * s.length(). A null s fails at s.length().
     */
    private SpannableString applyTextStyle(Context context, String s, int style) {
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new TextAppearanceSpan(context, style), 0, s.length(), 0);
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(NotifyViewHolder.this, notify, getAdapterPosition());
    }
}
