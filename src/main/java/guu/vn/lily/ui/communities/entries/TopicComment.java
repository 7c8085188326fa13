package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;

import java.util.ArrayList;

/**
 * Gson model of a comment that nests itself through sub_comments and parent_comment. Comments must
 * form a tree: a parent that also lists this comment in its sub_comments would make writeToParcel
 * and toString recurse without end.
 */
public class TopicComment implements Parcelable {

    /**
     * The Comment id.
     */
    @Expose
    @SerializedName("comment_id")
    String commentId;
    /**
     * The Owner.
     */
    @Expose
    @SerializedName("owner")
    User owner;
    /**
     * The Text.
     */
    @Expose
    @SerializedName("text")
    String text;
    /**
     * The More text.
     */
    @Expose
    @SerializedName("more_text")
    String moreText;
    /**
     * The Created.
     */
    @Expose
    @SerializedName("created_at")
    long createdAt;
    /**
     * The Is anonymous.
     */
    @Expose
    @SerializedName("is_anonymous")
    int isAnonymous;
    /**
     * The Sub comments.
     */
    @Expose
    @SerializedName("sub_comments")
    ArrayList<TopicComment> subComments;
    /**
     * The Reply to.
     */
    @Expose
    @SerializedName("reply_to")
    String replyTo;
    /**
     * The Media attachments.
     */
    @Expose
    @SerializedName("media_attachments")
    ArrayList<Attachment> mediaAttachments;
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
     * The Parent comment.
     */
    @Expose
    @SerializedName("parent_comment")
    TopicComment parentComment;

    /**
     * No-arg constructor.
     */
    public TopicComment() {
    }

    /**
     * Order must match writeToParcel exactly; the two nested lists and two nested Parcelables make
     * any misalignment hard to spot.
     */
    private TopicComment(Parcel in) {
        commentId = in.readString();
        owner = in.readParcelable(User.class.getClassLoader());
        text = in.readString();
        moreText = in.readString();
        createdAt = in.readLong();
        isAnonymous = in.readInt();
        // CREATOR is this class's own static field, so each sub-comment is rebuilt by this same
        // constructor, recursing down the tree.
        subComments = in.createTypedArrayList(CREATOR);
        replyTo = in.readString();
        // A null list written by writeTypedList reads back as null, not empty.
        mediaAttachments = in.createTypedArrayList(Attachment.CREATOR);
        likeCount = in.readInt();
        isLikeable = in.readInt();
        // The parent is read as an object of its own, separate from any list element read above.
        parentComment = in.readParcelable(TopicComment.class.getClassLoader());
    }

    /**
     * Gets comment id.
     *
     * @return the comment id
     */
    public String getComment_id() {
        return commentId;
    }

    /**
     * Sets comment id.
     *
     * @param commentId the comment id
     */
    public void setComment_id(String commentId) {
        this.commentId = commentId;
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
     * Gets text.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Gets more text.
     *
     * @return the more text
     */
    public String getMore_text() {
        return moreText;
    }

    /**
     * Sets more text.
     *
     * @param moreText the more text
     */
    public void setMore_text(String moreText) {
        this.moreText = moreText;
    }

    /**
     * Sets text.
     *
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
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
     * Gets sub comments.
     *
     * @return the sub comments
     */
    public ArrayList<TopicComment> getSub_comments() {
        return subComments;
    }

    /**
     * Sets sub comments.
     *
     * @param subComments the sub comments
     */
    public void setSub_comments(ArrayList<TopicComment> subComments) {
        this.subComments = subComments;
    }

    /**
     * Gets reply to.
     *
     * @return the reply to
     */
    public String getReply_to() {
        return replyTo;
    }

    /**
     * Sets reply to.
     *
     * @param replyTo the reply to
     */
    public void setReply_to(String replyTo) {
        this.replyTo = replyTo;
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
     * Gets parent comment.
     *
     * @return the parent comment
     */
    public TopicComment getParent_comment() {
        return parentComment;
    }

    /**
     * Sets parent comment.
     *
     * @param parentComment the parent comment
     */
    public void setParent_comment(TopicComment parentComment) {
        this.parentComment = parentComment;
    }

    /**
     * replyTo and mediaAttachments are left out. parentComment is printed in full, including its
     * own sub_comments.
     */
    @Override
    public String toString() {
        return "TopicComment{" +
                "comment_id='" + commentId + '\'' +
                ", owner=" + owner +
                ", text='" + text + '\'' +
                ", created_at=" + createdAt +
                ", more_text=" + moreText +
                ", is_anonymous=" + isAnonymous +
                ", sub_comments=" + subComments +
                ", like_count=" + likeCount +
                ", is_likeable=" + isLikeable +
                ", parent_comment=" + parentComment +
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
     * Mirror of the Parcel constructor: twelve values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeParcelable(owner, flags);
        dest.writeString(text);
        dest.writeString(moreText);
        dest.writeLong(createdAt);
        dest.writeInt(isAnonymous);
        // Writes each sub-comment in full, so the size of the Parcel grows with the whole subtree.
        dest.writeTypedList(subComments);
        dest.writeString(replyTo);
        dest.writeTypedList(mediaAttachments);
        dest.writeInt(likeCount);
        dest.writeInt(isLikeable);
        // Writes the parent in full, with its own subtree, on top of this comment's data.
        dest.writeParcelable(parentComment, flags);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<TopicComment> CREATOR = new Creator<TopicComment>() {
        @Override
        public TopicComment createFromParcel(Parcel in) {
            return new TopicComment(in);
        }

        @Override
        public TopicComment[] newArray(int size) {
            return new TopicComment[size];
        }
    };
}
