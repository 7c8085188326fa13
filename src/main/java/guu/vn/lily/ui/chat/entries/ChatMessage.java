/*
 * Carries one chat message, filled from JSON by Gson through the SerializedName keys and passed
 * between Android components as a Parcelable. The private Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR sends unparcelling to that constructor.
 */
package guu.vn.lily.ui.chat.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;

public class ChatMessage implements Parcelable {
    @SerializedName("message_id")
    public String _id;


    @SerializedName("user_info")
    public User user_info;

    @SerializedName("guu_id")
    public String guu_id;

    @SerializedName("message")
    public String message;

    @SerializedName("created_at")
    public long created_at;

    /**
     * Display flags for the list. They are not written to the parcel, so a message rebuilt from a
     * Parcel has both false, while the public constructor sets showAvatar true.
     */
    public boolean showAvatar = false;
    public boolean showTime = false;

    public ChatMessage() {
        showAvatar = true;
        showTime = false;
    }

    /**
     * Must read in writeToParcel's order (_id, guu_id, message, created_at, user_info); any
     * reordering shifts every later value into the wrong field.
     */
    private ChatMessage(Parcel incoming) {
        _id = incoming.readString();
        guu_id = incoming.readString();
        message = incoming.readString();
        created_at = incoming.readLong();
        user_info = incoming.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(guu_id);
        dest.writeString(message);
        dest.writeLong(created_at);
        dest.writeParcelable(user_info, flags);
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        public ChatMessage createFromParcel(Parcel in) {
            return createMessage(in);
        }

        public ChatMessage[] newArray(int size) {
            return createMessageArray(size);
        }

        public ChatMessage createMessage(Parcel in) {
            return new ChatMessage(in);
        }

        public ChatMessage[] createMessageArray(int size) {
            return new ChatMessage[size];
        }
    };
}
