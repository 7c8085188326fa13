/*
 * Holds the room list and keeps it ordered by the latest notification: pushNotify updates a known
 * room, or creates one from the sender's details, and puts it at the top with one unread message.
 * Room rows use view type -1 and are drawn by RoomViewHolder; every other view type, and the
 * stored list mDatas, come from BaseRecyclerViewAdapter.
 */
package guu.vn.lily.ui.chat.room;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.chat.entries.ChatMessage;
import guu.vn.lily.ui.chat.entries.ChatRoom;

public class ListRoomAdapter extends BaseRecyclerViewAdapter<ChatRoom> {
    public interface RoomOpenListener{
        void open(int position, ChatRoom room);
    }

    RoomOpenListener openListener;

    public ListRoomAdapter(RoomOpenListener listener){
        openListener = listener;
    }

    public void pushNotify(String room_id, String message, long created, String sender_id, String sender_name, String sender_avt){
        // When the list holds exactly one room and it matches, that row is updated in place, since
        // moving it would leave it where it is.
        if(mDatas.size() == 1
                && TextUtils.equals(room_id, mDatas.get(0)._id)) {
            if (mDatas.get(0).last_message == null) mDatas.get(0).last_message = new ChatMessage();
            mDatas.get(0).last_message.message = message;
            mDatas.get(0).last_message.created_at = created;
            mDatas.get(0).unread_count = 1;
            notifyItemChanged(0);
            return;
        }

        if(mDatas.size() > 0){
            for(int i = 0; i < mDatas.size(); i++){
                ChatRoom room = mDatas.get(i);
                // A matching room is moved to the top: for rooms A, B, C and a notification for C,
                // C is removed at index 2 and reinserted at 0, giving C, A, B. Its unread count is
                // set to 1, not added to.
                if(TextUtils.equals(room_id, room._id)){
                    if (room.last_message == null) room.last_message = new ChatMessage();
                    room.last_message.message = message;
                    room.last_message.created_at = created;
                    room.unread_count = 1;

                    mDatas.remove(i);
                    notifyItemRemoved(i);

                    mDatas.add(0, room);
                    notifyItemInserted(0);
                    return;
                }
            }
        }

        // An unknown room id builds a new room in which both the other user and the sender of the
        // last message are the notifying sender.
        ChatRoom room = new ChatRoom();
        room._id = room_id;
        room.unread_count = 1;
        User user = new User();
        user.setGuu_id(sender_id);
        user.setName(sender_name);
        user.setAvatar(sender_avt);
        room.target_user_info = user;
        room.last_message = new ChatMessage();
        room.last_message.user_info = user;
        room.last_message.message = message;
        room.last_message.created_at = created;
        mDatas.add(0, room);
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_room_item, parent, false);

            return new RoomViewHolder(itemView);
        }

        // Any other view type is created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        switch (holder.getItemViewType()) {
            case -1:
                ((RoomViewHolder)holder).bind(getItem(position), openListener);
                break;
        }
    }
}
