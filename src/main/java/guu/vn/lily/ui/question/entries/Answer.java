/*
 * Models one answer as Gson reads it from JSON. Keys such as answer_id and media_attachments map
 * onto private fields, which are exposed read-only through getters named after those keys. The
 * same fields are copied into and out of a Parcel one by one, in a fixed order. Question and
 * SingleAnswer nest this type both in JSON and in Parcels.
 */
package guu.vn.lily.ui.question.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.entries.Attachment;

import java.util.ArrayList;

public class Answer implements Parcelable {
    @SerializedName("answer_id")
    @Expose
    private String answerId;

    @SerializedName("question_id")
    @Expose
    private String questionId;

    @SerializedName("guu_id")
    @Expose
    private String guuId;

    @SerializedName("owner")
    @Expose
    private User owner;

    @SerializedName("text")
    @Expose
    private String text;

    /**
     * The rating arrives as a string, not a number, so callers must parse it themselves.
     */
    @SerializedName("rating")
    @Expose
    private String rating;

    @SerializedName("created_at")
    @Expose
    private long createdAt;

    /**
     * Package-private rather than private, so classes in this package can reach the list directly.
     */
    @SerializedName("media_attachments")
    @Expose
    ArrayList<Attachment> attachments;


    /**
     * Leaves every field at its default (null or 0) until Gson assigns values.
     */
    public Answer(){}

    /**
     * Getter names follow the JSON keys, not the Java field names.
     */
    public String getAnswer_id() {
        return answerId;
    }

    public String getQuestion_id() {
        return questionId;
    }

    public String getGuu_id() {
        return guuId;
    }

    public User getOwner() {
        return owner;
    }

    public String getText() {
        return text;
    }

    public String getRating() {
        return rating;
    }

    public long getCreated_at() {
        return createdAt;
    }

    public ArrayList<Attachment> getMedia_attachments() {
        return attachments;
    }

    /**
     * Must mirror writeToParcel exactly: three strings, the owner, two strings, the long
     * timestamp, then the attachment list.
     */
    private Answer(Parcel in) {
        answerId = in.readString();
        questionId = in.readString();
        guuId = in.readString();
        // Passing User's class loader lets Parcel resolve the nested owner's class when
        // unmarshalling.
        owner = in.readParcelable(User.class.getClassLoader());
        text = in.readString();
        rating = in.readString();
        createdAt = in.readLong();
        attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerId);
        dest.writeString(questionId);
        dest.writeString(guuId);
        dest.writeParcelable(owner, flags);
        dest.writeString(text);
        dest.writeString(rating);
        dest.writeLong(createdAt);
        // writeTypedList writes a count of -1 for a null list, and createTypedArrayList turns that
        // back into null. An empty list stays an empty list with a count of 0.
        dest.writeTypedList(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel reader) {
            return new Answer(reader);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
