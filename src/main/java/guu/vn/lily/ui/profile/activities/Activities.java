/*
 * Holds one profile activity entry as Gson reads it from JSON: type, time, id, and a topic or a
 * comment detail. It also travels between Android components as a Parcelable, rebuilt through
 * CREATOR.
 */
package guu.vn.lily.ui.profile.activities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicComment;

public class Activities implements Parcelable {

    @Expose
    @SerializedName("type")
    String type;

    public String getType() {
        return type;
    }

    @Expose
    @SerializedName("time")
    String time;

    public String getTime() {
        return time;
    }

    @Expose
    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }

    @Expose
    @SerializedName("detail_topic")
    Topic detailTopic;

    /**
     * The adapter shows an entry with the topic layout when this is non-null, and with the comment
     * layout otherwise.
     */
    public Topic getDetail_topic() {
        return detailTopic;
    }

    @Expose
    @SerializedName("detail_comment")
    TopicComment detailComment;

    public TopicComment getDetail_comment() {
        return detailComment;
    }

    public Activities() {
    }

    /**
     * The read order must match writeToParcel: three strings, then the topic, then the comment.
     * Changing one side alone shifts every field read after the change.
     */
    protected Activities(Parcel in) {
        type = in.readString();
        time = in.readString();
        id = in.readString();
        // The class loader is passed so the nested Parcelable's Creator can be found when it is
        // read back.
        detailTopic = in.readParcelable(Topic.class.getClassLoader());
        detailComment = in.readParcelable(TopicComment.class.getClassLoader());

    }

    public static final Creator<Activities> CREATOR = new Creator<Activities>() {
        @Override
        public Activities createFromParcel(Parcel in) {
            return new Activities(in);
        }

        @Override
        public Activities[] newArray(int size) {
            return new Activities[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(time);
        dest.writeString(id);
        // A null detail is written as a null marker and read back as null, so an entry with only
        // one of topic or comment round-trips.
        dest.writeParcelable(detailTopic, flags);
        dest.writeParcelable(detailComment, flags);
    }
}
