/*
 * Carries the payload of a single-comment response: the topic, the comment itself, the comments
 * before and after it, the poll and its results, and media attachments. Gson fills the fields from
 * the JSON keys named in @SerializedName. The object also travels between Android components as a
 * Parcelable, with writeToParcel and the private Parcel constructor handling the same seven fields
 * in the same order.
 */
package guu.vn.lily.ui.communities.comment.single;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.communities.comment.CommentsData;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.communities.entries.PollInfo;
import guu.vn.lily.ui.communities.entries.PollOption;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicComment;

import java.util.ArrayList;

public class SingleData implements Parcelable {

    /**
     * Each JSON key is mapped explicitly, so the Java field names can differ from the snake_case
     * keys; the getters below use the key spellings instead.
     */
    @SerializedName("topic_info")
    @Expose
    Topic topicInfo;

    @SerializedName("comment_info")
    @Expose
    TopicComment commentInfo;

    /**
     * before_comments and after_comments hold the comments around commentInfo, in the same
     * CommentsData type that SinglePresenter.loadBefore and loadAfter deliver on later paging
     * calls.
     */
    @SerializedName("before_comments")
    @Expose
    CommentsData beforeComments;

    @SerializedName("after_comments")
    @Expose
    CommentsData afterComments;

    @SerializedName("poll_info")
    @Expose
    PollInfo pollInfo;

    @SerializedName("poll_result")
    @Expose
    ArrayList<PollOption> pollResult;

    @SerializedName("media_attachments")
    @Expose
    ArrayList<Attachment> mediaAttachments;

    public SingleData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so swapping any two reads
     * would hand one field's data to another. A null object written by writeParcelable reads back
     * as null, and a null list written by writeTypedList comes back as null from
     * createTypedArrayList.
     */
    private SingleData(Parcel in) {
        this.topicInfo = in.readParcelable(Topic.class.getClassLoader());
        this.commentInfo = in.readParcelable(TopicComment.class.getClassLoader());
        this.beforeComments = in.readParcelable(CommentsData.class.getClassLoader());
        this.afterComments = in.readParcelable(CommentsData.class.getClassLoader());
        this.pollInfo = in.readParcelable(PollInfo.class.getClassLoader());
        this.pollResult = in.createTypedArrayList(PollOption.CREATOR);
        this.mediaAttachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    public static final Creator<SingleData> CREATOR = new Creator<SingleData>() {
        @Override
        public SingleData createFromParcel(Parcel in) {
            return new SingleData(in);
        }

        @Override
        public SingleData[] newArray(int size) {
            return new SingleData[size];
        }
    };

    public Topic getTopic_info() {
        return topicInfo;
    }

    public TopicComment getComment_info() {
        return commentInfo;
    }

    public CommentsData getBefore_comments() {
        return beforeComments;
    }

    public CommentsData getAfter_comments() {
        return afterComments;
    }

    public PollInfo getPoll_info() {
        return pollInfo;
    }

    public ArrayList<PollOption> getPoll_result() {
        return pollResult;
    }

    public ArrayList<Attachment> getMedia_attachments() {
        return mediaAttachments;
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeParcelable(this.commentInfo, flags);
        dest.writeParcelable(this.beforeComments, flags);
        dest.writeParcelable(this.afterComments, flags);
        dest.writeParcelable(this.pollInfo, flags);
        dest.writeTypedList(this.pollResult);
        dest.writeTypedList(this.mediaAttachments);
    }

    @Override
    public String toString() {
        return "SingleData{" +
                "topic_info=" + topicInfo +
                ", comment_info=" + commentInfo +
                ", before_comments=" + beforeComments +
                ", after_comments=" + afterComments +
                ", poll_info=" + pollInfo +
                ", poll_result=" + pollResult +
                ", media_attachments=" + mediaAttachments +
                '}';
    }
}
