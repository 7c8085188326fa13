/*
 * Holds and fills the right-aligned row for the current user's own messages, with its views bound
 * through ButterKnife.
 */
package guu.vn.lily.ui.chat.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.utils.TimeUtils;

public class MessageMeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.chat_message_text)
    TextView message_txt;

    @BindView(R.id.chat_message_time)
    TextView time;

    public MessageMeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null item leaves the row as it was. The time label shows only when the adapter set
     * showTime; otherwise GONE removes its space from the layout.
     */
    void bind(ChatMessage item) {
        if (item == null)
            return;
        message_txt.setText(item.message);
        if (item.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(TimeUtils.messageTime(item.created_at));
        } else {
            time.setVisibility(View.GONE);
        }
    }
}
