/*
 * Describes one chat room: its last message, counters, member ids, update time and the other user.
 * Gson reads it through the SerializedName keys, and it moves between components as a Parcelable.
 * Parcelling nests a ChatMessage and a User through their own Parcelable code, so the room's round
 * trip depends on theirs.
 */
package guu.vn.lily.ui.chat.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;

public class ChatRoom implements Parcelable {
    @SerializedName("chat_room_id")
    public String _id;

    @SerializedName("last_message")
    public ChatMessage last_message;

    @SerializedName("message_count")
    public int message_count;

    @SerializedName("unread_count")
    public int unread_count;

    @SerializedName("members")
    public String[] members;

    @SerializedName("updated_at")
    public long updated_at;

    @SerializedName("target_user_info")
    public User target_user_info;

    /**
     * Left empty for Gson, which sets fields directly; until then every field holds its Java
     * default.
     */
    public ChatRoom() {

    }

    /**
     * Reads in writeToParcel's order: id, the two counters, members, updated_at, then the nested
     * last message and target user. createStringArray pairs with writeStringArray and gives back
     * null when null was written.
     */
    private ChatRoom(Parcel incoming) {
        this._id = incoming.readString();
        this.message_count = incoming.readInt();
        this.unread_count = incoming.readInt();
        this.members = incoming.createStringArray();
        this.updated_at = incoming.readLong();
        this.last_message = incoming.readParcelable(ChatMessage.class.getClassLoader());
        this.target_user_info = incoming.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeInt(this.message_count);
        dest.writeInt(this.unread_count);
        dest.writeStringArray(this.members);
        dest.writeLong(this.updated_at);
        // writeParcelable records the object's class name, so the read side needs a class loader
        // that can resolve ChatMessage and User.
        dest.writeParcelable(this.last_message, flags);
        dest.writeParcelable(this.target_user_info, flags);
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        public ChatRoom createFromParcel(Parcel in) {
            return createRoom(in);
        }

        public ChatRoom[] newArray(int size) {
            return createRoomArray(size);
        }

        public ChatRoom createRoom(Parcel in) {
            return new ChatRoom(in);
        }

        public ChatRoom[] createRoomArray(int size) {
            return new ChatRoom[size];
        }
    };
}
