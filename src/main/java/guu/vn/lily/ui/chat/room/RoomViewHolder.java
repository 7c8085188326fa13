/*
 * Draws one row of the room list: the other user's name and avatar, the last message text and how
 * long ago it was sent, in bold dark text while the room has unread messages. bind runs each time
 * the row is reused, and the click listener it sets reads the room field at click time.
 */
package guu.vn.lily.ui.chat.room;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.ui.chat.entries.ChatRoom;
import guu.vn.lily.utils.TimeUtils;

public class RoomViewHolder extends RecyclerView.ViewHolder{
    TextView titleView;
    TextView messageView;
    TextView timeView;
    ImageView avatarView;

    ChatRoom room;

    ColorStateList defaultTextColors;
    int unreadColor;

    public RoomViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.room_title);
        messageView = (TextView) itemView.findViewById(R.id.room_message);
        timeView = (TextView) itemView.findViewById(R.id.rooom_time);
        avatarView = (ImageView) itemView.findViewById(R.id.room_avatar);

        // Captured before any bind changes the colour, so read rooms can return to the layout's
        // original colours; both the title and the message reset to the message view's colours.
        defaultTextColors = messageView.getTextColors();
        unreadColor = ContextCompat.getColor(itemView.getContext(), R.color.black);
    }

    void bind(ChatRoom data, final ListRoomAdapter.RoomOpenListener listener){
        room = data;

        if(room == null)
             return;

        ChatMessage message = data.last_message;
        if(message != null) {
            messageView.setText(message.message);
            // Without a last message, the text is cleared and the time falls back to the room's
            // updated_at.
            timeView.setText(TimeUtils.timeFomatAgo(message.created_at));
        } else {
            messageView.setText("");
            timeView.setText(TimeUtils.timeFomatAgo(room.updated_at));
        }

        User user = data.target_user_info;
        if(user != null) {
            titleView.setText(user.getName());
            ImageLoaderManager.getInstance().displayImage(avatarView, user.getAvatar());
        }

        // Both branches set the typeface and the colour because holders are reused: otherwise a
        // row left bold by an unread room would stay bold for a read one.
        if (room.unread_count > 0) {
            messageView.setTypeface(null, Typeface.BOLD);
            messageView.setTextColor(unreadColor);
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setTextColor(unreadColor);
        } else {
            messageView.setTextColor(defaultTextColors);
            messageView.setTypeface(null, Typeface.NORMAL);
            titleView.setTextColor(defaultTextColors);
            titleView.setTypeface(null, Typeface.NORMAL);
        }


        // The listener passes the holder's adapter position at click time, which can differ from
        // the position at bind time once items have moved.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.open(getAdapterPosition(), room);
            }
        });
    }
}
