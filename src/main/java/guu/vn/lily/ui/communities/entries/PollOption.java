package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one poll answer and its vote count; is_voted is carried as a raw int.
 */
public class PollOption implements Parcelable {

    /**
     * The Option id.
     */
    @Expose
    @SerializedName("option_id")
    String optionId;
    /**
     * The Answer.
     */
    @Expose
    @SerializedName("answer")
    String answer;
    /**
     * The Vote count.
     */
    @Expose
    @SerializedName("vote_count")
    int voteCount;
    /**
     * The Is voted.
     */
    @Expose
    @SerializedName("is_voted")
    int isVoted;

    /**
     * No-arg constructor.
     */
    public PollOption(){
    }

    /**
     * Protected rather than private, so a subclass can reuse this read. Order must match
     * writeToParcel: optionId, answer, voteCount, isVoted.
     */
    protected PollOption(Parcel in) {
        optionId = in.readString();
        answer = in.readString();
        voteCount = in.readInt();
        isVoted = in.readInt();
    }

    /**
     * Gets option id.
     *
     * @return the option id
     */
    public String getOption_id() {
        return optionId;
    }

    /**
     * Sets option id.
     *
     * @param optionId the option id
     */
    public void setOption_id(String optionId) {
        this.optionId = optionId;
    }

    /**
     * Gets answer.
     *
     * @return the answer
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * Sets answer.
     *
     * @param answer the answer
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Gets vote count.
     *
     * @return the vote count
     */
    public int getVote_count() {
        return voteCount;
    }

    /**
     * Sets vote count.
     *
     * @param voteCount the vote count
     */
    public void setVote_count(int voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Gets is voted.
     *
     * @return the is voted
     */
    public int getIs_voted() {
        return isVoted;
    }

    /**
     * Sets is voted.
     *
     * @param isVoted the is voted
     */
    public void setIs_voted(int isVoted) {
        this.isVoted = isVoted;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor; both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionId);
        dest.writeString(answer);
        dest.writeInt(voteCount);
        dest.writeInt(isVoted);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
        @Override
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        @Override
        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };
}
