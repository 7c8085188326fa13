package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a topic detail response: the topic, its comments, the poll header, the poll
 * options and the attachments. Any of these may be null and stays null across a Parcel.
 */
public class TopicDetail implements Parcelable {

    /**
     * The Topic info.
     */
    @Expose
    @SerializedName("topic_info")
    Topic topicInfo;
    /**
     * The Topic comments.
     */
    @Expose
    @SerializedName("topic_comments")
    ArrayList<TopicComment> topicComments;
    /**
     * The Poll info.
     */
    @Expose
    @SerializedName("poll_info")
    PollInfo pollInfo;
    /**
     * The Poll result.
     */
    @Expose
    @SerializedName("poll_result")
    ArrayList<PollOption> pollResult;
    /**
     * The Media attachments.
     */
    @Expose
    @SerializedName("media_attachments")
    ArrayList<Attachment> mediaAttachments;

    /**
     * No-arg constructor.
     */
    public TopicDetail() {
    }

    /**
     * Order must match writeToParcel: topic, comments, poll info, poll options, attachments.
     */
    private TopicDetail(Parcel in) {
        topicInfo = in.readParcelable(Topic.class.getClassLoader());
        // Each comment brings its whole sub-comment tree with it.
        topicComments = in.createTypedArrayList(TopicComment.CREATOR);
        pollInfo = in.readParcelable(PollInfo.class.getClassLoader());
        pollResult = in.createTypedArrayList(PollOption.CREATOR);
        mediaAttachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    /**
     * Gets topic info.
     *
     * @return the topic info
     */
    public Topic getTopic_info() {
        return topicInfo;
    }

    /**
     * Sets topic info.
     *
     * @param topicInfo the topic info
     */
    public void setTopic_info(Topic topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * Gets topic comments.
     *
     * @return the topic comments
     */
    public ArrayList<TopicComment> getTopic_comments() {
        return topicComments;
    }

    /**
     * Sets topic comments.
     *
     * @param topicComments the topic comments
     */
    public void setTopic_comments(ArrayList<TopicComment> topicComments) {
        this.topicComments = topicComments;
    }

    /**
     * Gets poll info.
     *
     * @return the poll info
     */
    public PollInfo getPoll_info() {
        return pollInfo;
    }

    /**
     * Sets poll info.
     *
     * @param pollInfo the poll info
     */
    public void setPoll_info(PollInfo pollInfo) {
        this.pollInfo = pollInfo;
    }

    /**
     * Gets poll result.
     *
     * @return the poll result
     */
    public ArrayList<PollOption> getPoll_result() {
        return pollResult;
    }

    /**
     * Sets poll result.
     *
     * @param pollResult the poll result
     */
    public void setPoll_result(ArrayList<PollOption> pollResult) {
        this.pollResult = pollResult;
    }

    /**
     * Gets media attachments.
     *
     * @return the media attachments
     */
    public ArrayList<Attachment> getMedia_attachments() {
        return mediaAttachments;
    }

    /**
     * Sets media attachments.
     *
     * @param mediaAttachments the media attachments
     */
    public void setMedia_attachments(ArrayList<Attachment> mediaAttachments) {
        this.mediaAttachments = mediaAttachments;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists go through writeTypedList, so the reader must use the matching CREATOR for each
     * element type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(topicInfo, flags);
        dest.writeTypedList(topicComments);
        dest.writeParcelable(pollInfo, flags);
        dest.writeTypedList(pollResult);
        dest.writeTypedList(mediaAttachments);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<TopicDetail> CREATOR = new Creator<TopicDetail>() {
        @Override
        public TopicDetail createFromParcel(Parcel in) {
            return new TopicDetail(in);
        }

        @Override
        public TopicDetail[] newArray(int size) {
            return new TopicDetail[size];
        }
    };
}
