package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a poll's header, parcelled flat as two strings, one long and three ints.
 * multiple_votes and is_voteable stay raw ints as they arrive in JSON.
 */
public class PollInfo implements Parcelable {

    /**
     * The Poll id.
     */
    @Expose
    @SerializedName("poll_id")
    String pollId;
    /**
     * The Topic id.
     */
    @Expose
    @SerializedName("topic_id")
    String topicId;
    /**
     * The Created.
     */
    @Expose
    @SerializedName("created_at")
    long createdAt;
    /**
     * The Multiple votes.
     */
    @Expose
    @SerializedName("multiple_votes")
    int multipleVotes;
    /**
     * The Total vote count.
     */
    @Expose
    @SerializedName("total_vote_count")
    int totalVoteCount;
    /**
     * The Is voteable.
     */
    @Expose
    @SerializedName("is_voteable")
    int isVoteable;

    /**
     * No-arg constructor.
     */
    public PollInfo() {
    }

    /**
     * Order: pollId, topicId, createdAt, multipleVotes, totalVoteCount, isVoteable. readLong must
     * stay paired with writeLong; reading it as an int would misalign all three ints that follow.
     */
    private PollInfo(Parcel in) {
        pollId = in.readString();
        topicId = in.readString();
        createdAt = in.readLong();
        multipleVotes = in.readInt();
        totalVoteCount = in.readInt();
        isVoteable = in.readInt();
    }

    /**
     * Gets poll id.
     *
     * @return the poll id
     */
    public String getPoll_id() {
        return pollId;
    }

    /**
     * Sets poll id.
     *
     * @param pollId the poll id
     */
    public void setPoll_id(String pollId) {
        this.pollId = pollId;
    }

    /**
     * Gets topic id.
     *
     * @return the topic id
     */
    public String getTopic_id() {
        return topicId;
    }

    /**
     * Sets topic id.
     *
     * @param topicId the topic id
     */
    public void setTopic_id(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Gets created at.
     *
     * @return the created at
     */
    public long getCreated_at() {
        return createdAt;
    }

    /**
     * Sets created at.
     *
     * @param createdAt the created at
     */
    public void setCreated_at(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets multiple votes.
     *
     * @return the multiple votes
     */
    public int getMultiple_votes() {
        return multipleVotes;
    }

    /**
     * Sets multiple votes.
     *
     * @param multipleVotes the multiple votes
     */
    public void setMultiple_votes(int multipleVotes) {
        this.multipleVotes = multipleVotes;
    }

    /**
     * Gets total vote count.
     *
     * @return the total vote count
     */
    public int getTotal_vote_count() {
        return totalVoteCount;
    }

    /**
     * Sets total vote count.
     *
     * @param totalVoteCount the total vote count
     */
    public void setTotal_vote_count(int totalVoteCount) {
        this.totalVoteCount = totalVoteCount;
    }

    /**
     * Gets is voteable.
     *
     * @return the is voteable
     */
    public int getIs_voteable() {
        return isVoteable;
    }

    /**
     * Sets is voteable.
     *
     * @param isVoteable the is voteable
     */
    public void setIs_voteable(int isVoteable) {
        this.isVoteable = isVoteable;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep in step with the Parcel constructor; a field added here must be read at the same
     * position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pollId);
        dest.writeString(topicId);
        dest.writeLong(createdAt);
        dest.writeInt(multipleVotes);
        dest.writeInt(totalVoteCount);
        dest.writeInt(isVoteable);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<PollInfo> CREATOR = new Creator<PollInfo>() {
        @Override
        public PollInfo createFromParcel(Parcel in) {
            return new PollInfo(in);
        }

        @Override
        public PollInfo[] newArray(int size) {
            return new PollInfo[size];
        }
    };
}
