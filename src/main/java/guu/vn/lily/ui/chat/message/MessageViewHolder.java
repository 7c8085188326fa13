/*
 * Fills one chat message row from a ChatMessage. ButterKnife binds the avatar, text and time views
 * once, when the holder is created, and bindMessage then runs each time the row is reused,
 * following the message's showAvatar and showTime flags.
 */
package guu.vn.lily.ui.chat.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.utils.TimeUtils;

public class MessageViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.chat_message_avt)
    ImageView message_avt;
    @BindView(R.id.chat_message_text)
    TextView message_txt;
    @BindView(R.id.chat_message_time)
    TextView time;

    public MessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * A null message returns at once and leaves the row showing whatever it last held.
     */
    void bindMessage(ChatMessage chatMessage){
        if(chatMessage == null)
            return;

        if(chatMessage.showAvatar){
            message_avt.setVisibility(View.VISIBLE);
            if(chatMessage.user_info != null) {
                ImageLoaderManager.getInstance().displayImage(message_avt, chatMessage.user_info.getAvatar());
            }
            else {
                // Without a user, the pending image load is cancelled before the image is cleared,
                // so a load started for an earlier message on this recycled view cannot land
                // afterwards.
                ImageLoaderManager.getInstance().getPicasso().cancelRequest(message_avt);
                message_avt.setImageDrawable(null);
            }
        }
        else{
            // INVISIBLE keeps the avatar's space in the layout, while the hidden time view below
            // uses GONE and takes no space.
            message_avt.setVisibility(View.INVISIBLE);
        }

        message_txt.setText(chatMessage.message);

        if(chatMessage.showTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(TimeUtils.messageTime(chatMessage.created_at));
        }
        else {
            time.setVisibility(View.GONE);
        }

    }

}
