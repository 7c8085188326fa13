/*
 * Models one question for both JSON and Parcel transport. Gson maps snake_case keys onto private
 * fields, and getter and setter pairs named after those keys expose each field. writeToParcel and
 * the private Parcel constructor copy the fields in one matching order, and CREATOR rebuilds
 * instances from a Parcel. This type travels as question_info inside SingleAnswer. After a
 * question is sent, the send screen hands it to the detail screen under the "detail" extra.
 */
package guu.vn.lily.ui.question.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.entries.Attachment;

import java.util.ArrayList;

public class Question implements Parcelable {
    @Expose
    @SerializedName("question_id")
    private String questionId;

    @Expose
    @SerializedName("guu_id")
    private String guuId;

    @Expose
    @SerializedName("owner")
    private User owner;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Holds the category key as a string; the send screen posts the same key with a fixed value.
     */
    @Expose
    @SerializedName("category_seoname")
    private String categorySeoname;

    /**
     * Package-private, like the attachment list in Answer, so code in this package can read it
     * without the getter.
     */
    @SerializedName("media_attachments")
    @Expose
    ArrayList<Attachment> attachments;

    @Expose
    @SerializedName("created_at")
    private long createdAt;

    /**
     * Kept as the raw int from JSON, not a boolean. The send screen encodes the matching request
     * field as 1 when checked and 0 otherwise.
     */
    @Expose
    @SerializedName("is_anonymous")
    private int anonymous;

    /**
     * Leaves every field at its default until Gson or the setters fill it.
     */
    public Question(){}

    public String getQuestion_id() {
        return questionId;
    }

    public void setQuestion_id(String questionId) {
        this.questionId = questionId;
    }

    public String getGuu_id() {
        return guuId;
    }

    public void setGuu_id(String guuId) {
        this.guuId = guuId;
    }

    public User getOwner() {
        return owner;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory_seoname() {
        return categorySeoname;
    }

    public void setCategory_seoname(String categorySeoname) {
        this.categorySeoname = categorySeoname;
    }

    public ArrayList<Attachment> getMedia_attachments() {
        return attachments;
    }

    public void setMedia_attachments(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
    }

    public long getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getIs_anonymous() {
        return anonymous;
    }

    public void setIs_anonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * Reads in writeToParcel's order. Here the attachment list comes before the timestamp, the
     * reverse of Answer's layout, so code cannot be copied between the two unchanged.
     */
    private Question(Parcel in) {
        questionId = in.readString();
        guuId = in.readString();
        // Uses User's class loader so the nested owner can be rebuilt.
        owner = in.readParcelable(User.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        categorySeoname = in.readString();
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        createdAt = in.readLong();
        anonymous = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(guuId);
        dest.writeParcelable(owner, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(categorySeoname);
        // A null list is written with a count of -1 and read back as null.
        dest.writeTypedList(attachments);
        dest.writeLong(createdAt);
        dest.writeInt(anonymous);
    }

    /**
     * Labels values with their JSON key names rather than the Java field names. The owner and the
     * list print through their own toString. A null string prints as the text null inside quotes,
     * for example title='null'.
     */
    @Override
    public String toString() {
        return "Question{" +
                "question_id='" + questionId + '\'' +
                ", guu_id='" + guuId + '\'' +
                ", owner=" + owner +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", category_seoname='" + categorySeoname + '\'' +
                ", media_attachments=" + attachments +
                ", created_at=" + createdAt +
                ", is_anonymous=" + anonymous +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel calls createFromParcel to rebuild a question; newArray only allocates an empty array
     * of the given size.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel reader) {
            return new Question(reader);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
