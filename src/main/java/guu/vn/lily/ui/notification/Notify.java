/*
 * Holds one notification as Gson parses it from JSON, with each field tied to a key through
 * @SerializedName, and lets it pass between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must handle the eight fields in the same order and with matching
 * types, because a Parcel is a plain stream with no keys. CREATOR is the entry point the platform
 * uses to rebuild instances. The notification fragment reads is_read and sets it to 1 when an item
 * is opened or when all are marked read.
 */
package guu.vn.lily.ui.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.entries.Topic;

public class Notify implements Parcelable {
    @Expose
    @SerializedName("notification_id")
    private String notification_id;
    @Expose
    @SerializedName("sender")
    private User sender;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("app_link")
    private String app_link;
    /**
     * Read flag stored as an int: the fragment treats 0 as unread and writes 1 once the item is
     * read.
     */
    @Expose
    @SerializedName("is_read")
    private int is_read;
    @Expose
    @SerializedName("created_at")
    private long created_at;

    /**
     * The JSON key is "object", so the accessors are named getObject and setObject and not after
     * the field.
     */
    @Expose
    @SerializedName("object")
    private Topic topic;

    /**
     * Reads back in the order writeToParcel wrote: string, User, three strings, int, long, Topic.
     * Nested parcelables need their own class loader to be found.
     */
    private Notify(Parcel in) {
        notification_id = in.readString();
        sender = in.readParcelable(User.class.getClassLoader());
        action = in.readString();
        message = in.readString();
        app_link = in.readString();
        is_read = in.readInt();
        created_at = in.readLong();
        topic = in.readParcelable(Topic.class.getClassLoader());
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public Topic getObject() {
        return topic;
    }

    public void setObject(Topic topic) {
        this.topic = topic;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor; a new field has to be added at
        // the same position in both.
        dest.writeString(notification_id);
        dest.writeParcelable(sender, flags);
        dest.writeString(action);
        dest.writeString(message);
        dest.writeString(app_link);
        dest.writeInt(is_read);
        dest.writeLong(created_at);
        dest.writeParcelable(topic, flags);
    }

    /**
     * Factory the platform calls when a Notify is read back from a Parcel or Bundle; newArray
     * supplies typed arrays.
     */
    public static final Creator<Notify> CREATOR = new Creator<Notify>() {
        @Override
        public Notify createFromParcel(Parcel in) {
            return new Notify(in);
        }

        @Override
        public Notify[] newArray(int size) {
            return new Notify[size];
        }
    };
}
