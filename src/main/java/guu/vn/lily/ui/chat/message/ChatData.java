/*
 * Carries a chat room id, block status, the other member's id and the latest messages, filled by
 * Gson from the JSON keys in @SerializedName and passed between Android components as a
 * Parcelable.
 */
package guu.vn.lily.ui.chat.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.chat.entries.ChatMessage;

import java.util.List;

public class ChatData implements Parcelable {

    @SerializedName("chat_room_id")
    public String chat_room_id;

    @SerializedName("block_status")
    public int block_status;

    @SerializedName("target_guu_id")
    public String target_guu_id;

    @SerializedName("latest_messages")
    public List<ChatMessage> latest_messages;

    public ChatData() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other corrupts the restored object. Messages are rebuilt through ChatMessage.CREATOR.
     */
    private ChatData(Parcel in) {
        chat_room_id = in.readString();
        block_status = in.readInt();
        target_guu_id = in.readString();
        latest_messages = in.createTypedArrayList(ChatMessage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chat_room_id);
        dest.writeInt(block_status);
        dest.writeString(target_guu_id);
        dest.writeTypedList(latest_messages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatData> CREATOR = new Creator<ChatData>() {
        @Override
        public ChatData createFromParcel(Parcel parcel) {
            return new ChatData(parcel);
        }

        @Override
        public ChatData[] newArray(int size) {
            return new ChatData[size];
        }
    };
}
