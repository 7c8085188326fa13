package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.category.Category;

import java.util.ArrayList;

/**
 * Gson model of one community topic. Thirteen values are parcelled, and writeToParcel and the
 * Parcel constructor must keep them in the same order.
 */
public class Topic implements Parcelable {

    /**
     * The Topic id.
     */
    @Expose
    @SerializedName("topic_id")
    String topicId;
    /**
     * The Owner.
     */
    @Expose
    @SerializedName("owner")
    User owner;
    /**
     * The Title.
     */
    @Expose
    @SerializedName("title")
    String title;
    /**
     * The Description.
     */
    @Expose
    @SerializedName("description")
    String description;
    /**
     * The Permanent url.
     */
    @Expose
    @SerializedName("permanent_url")
    String permanentUrl;
    /**
     * The Createdd.
     */
    @Expose
    @SerializedName("created_at")
    long createdAt;
    /**
     * The Category.
     */
    @Expose
    @SerializedName("category")
    Category category;
    /**
     * The Has poll.
     */
    @Expose
    @SerializedName("has_poll")
    int hasPoll;
    /**
     * The Like count.
     */
    @Expose
    @SerializedName("like_count")
    int likeCount;
    /**
     * The Is likeable.
     */
    @Expose
    @SerializedName("is_likeable")
    int isLikeable;
    /**
     * The Is anonymous.
     */
    @Expose
    @SerializedName("is_anonymous")
    int isAnonymous;
    /**
     * The Comment count.
     */
    @Expose
    @SerializedName("comment_count")
    int commentCount;
    /**
     * The Media attachments.
     */
    @Expose
    @SerializedName("media_attachments")
    ArrayList<Attachment> mediaAttachments;

    /**
     * No-arg constructor.
     */
    public Topic() {
    }

    /**
     * Owner and category are nested Parcelables read with their own class loaders; a null written
     * for either reads back as null.
     */
    private Topic(Parcel in) {
        topicId = in.readString();
        owner = in.readParcelable(User.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        permanentUrl = in.readString();
        // readLong pairs with writeLong for createdAt; reading it as an int would misalign the
        // five ints after it.
        createdAt = in.readLong();
        category = in.readParcelable(Category.class.getClassLoader());
        hasPoll = in.readInt();
        likeCount = in.readInt();
        isLikeable = in.readInt();
        isAnonymous = in.readInt();
        commentCount = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing
        // media_attachments stays null rather than becoming an empty list.
        mediaAttachments = in.createTypedArrayList(Attachment.CREATOR);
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
     * Gets owner.
     *
     * @return the owner
     */
    public User getOwner() {
        return owner;
    }

    /**
     * Sets owner.
     *
     * @param owner the owner
     */
    public void setOwner(User owner) {
        this.owner = owner;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description.
     *
     * @param description the description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets createdd.
     *
     * @return the createdd
     */
    public long getCreated_at() {
        return createdAt;
    }

    /**
     * Sets createdd.
     *
     * @param createdAt the createdd
     */
    public void setCreated_at(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Gets category.
     *
     * @return the category
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Sets category.
     *
     * @param category the category
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Gets has poll.
     *
     * @return the has poll
     */
    public int getHas_poll() {
        return hasPoll;
    }

    /**
     * Sets has poll.
     *
     * @param hasPoll the has poll
     */
    public void setHas_poll(int hasPoll) {
        this.hasPoll = hasPoll;
    }

    /**
     * Gets like count.
     *
     * @return the like count
     */
    public int getLike_count() {
        return likeCount;
    }

    /**
     * Sets like count.
     *
     * @param likeCount the like count
     */
    public void setLike_count(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Gets is likeable.
     *
     * @return the is likeable
     */
    public int getIs_likeable() {
        return isLikeable;
    }

    /**
     * Sets is likeable.
     *
     * @param isLikeable the is likeable
     */
    public void setIs_likeable(int isLikeable) {
        this.isLikeable = isLikeable;
    }

    /**
     * Gets is anonymous.
     *
     * @return the is anonymous
     */
    public int getIs_anonymous() {
        return isAnonymous;
    }

    /**
     * Sets is anonymous.
     *
     * @param isAnonymous the is anonymous
     */
    public void setIs_anonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * Gets comment count.
     *
     * @return the comment count
     */
    public int getComment_count() {
        return commentCount;
    }

    /**
     * Sets comment count.
     *
     * @param commentCount the comment count
     */
    public void setComment_count(int commentCount) {
        this.commentCount = commentCount;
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
     * Accessors for permanent_url, which is parcelled between description and createdAt.
     */
    public String getPermanent_url() {
        return permanentUrl;
    }

    public void setPermanent_url(String permanentUrl) {
        this.permanentUrl = permanentUrl;
    }

    /**
     * Text fields are quoted; a null field prints as null. Owner, category and attachments print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "Topic{" +
                "topic_id='" + topicId + '\'' +
                ", owner=" + owner +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", permanent_url='" + permanentUrl + '\'' +
                ", created_at=" + createdAt +
                ", category=" + category +
                ", has_poll=" + hasPoll +
                ", like_count=" + likeCount +
                ", is_likeable=" + isLikeable +
                ", is_anonymous=" + isAnonymous +
                ", comment_count=" + commentCount +
                ", media_attachments=" + mediaAttachments +
                '}';
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor; a field added or moved here must be moved there as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeParcelable(owner, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(permanentUrl);
        dest.writeLong(createdAt);
        dest.writeParcelable(category, flags);
        dest.writeInt(hasPoll);
        dest.writeInt(likeCount);
        dest.writeInt(isLikeable);
        dest.writeInt(isAnonymous);
        dest.writeInt(commentCount);
        // Elements are written without class names, so the reader must rebuild them with
        // Attachment.CREATOR.
        dest.writeTypedList(mediaAttachments);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
