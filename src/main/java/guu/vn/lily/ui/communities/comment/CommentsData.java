/*
 * Holds one batch of comments parsed by Gson from a server response, along with the more_text
 * label, and lets it travel between Android components as a Parcelable. Gson fills comments from
 * either the sub_comments key or the data key, so one class serves both payload shapes. The parcel
 * constructor must read fields in the same order writeToParcel writes them: more_text first, then
 * the typed comment list.
 */
package guu.vn.lily.ui.communities.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.communities.entries.TopicComment;

import java.util.ArrayList;

public class CommentsData implements Parcelable {
    @Expose
    @SerializedName("more_text")
    public String more_text;

    @Expose
    @SerializedName(value = "sub_comments", alternate = {"data"})
    public ArrayList<TopicComment> comments;

    public CommentsData() {
        // default constructor
    }

    private CommentsData(Parcel in) {
        this.more_text = in.readString();
        this.comments = in.createTypedArrayList(TopicComment.CREATOR);
    }

    public static final Creator<CommentsData> CREATOR = new Creator<CommentsData>() {
        @Override
        public CommentsData createFromParcel(Parcel in) {
            return new CommentsData(in);
        }

        @Override
        public CommentsData[] newArray(int size) {
            return new CommentsData[size];
        }
    };

    public String getMore_text() {
        return more_text;
    }

    public ArrayList<TopicComment> getComments() {
        return comments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.more_text);
        // A null list is written as a marker, so createTypedArrayList on the read side gives back
        // null rather than an empty list.
        dest.writeTypedList(this.comments);
    }
}
