package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body for creating a topic. It holds the access token, so any Parcel made from it contains
 * the token too.
 */
public class TopicAdd implements Parcelable {

    /**
     * The Access token.
     */
    @Expose
    @SerializedName("access_token")
    String accessToken;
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
     * The Is anonymous.
     */
    @Expose
    @SerializedName("is_anonymous")
    int isAnonymous;
    /**
     * The Category seoname.
     */
    @Expose
    @SerializedName("category_seoname")
    String categorySeoname;
    /**
     * The Poll options.
     */
    @Expose
    @SerializedName("poll_options")
    String[] pollOptions;
    /**
     * The Media id.
     */
    @Expose
    @SerializedName("media_id")
    String mediaId;

    /**
     * No-arg constructor.
     */
    public TopicAdd() {
    }

    /**
     * Order must match writeToParcel: token, title, description, isAnonymous, categorySeoname,
     * pollOptions, mediaId.
     */
    private TopicAdd(Parcel in) {
        accessToken = in.readString();
        title = in.readString();
        description = in.readString();
        isAnonymous = in.readInt();
        categorySeoname = in.readString();
        // createStringArray returns null when a null array was written, so a topic without poll
        // options keeps pollOptions null.
        pollOptions = in.createStringArray();
        mediaId = in.readString();
    }

    /**
     * Gets access token.
     *
     * @return the access token
     */
    public String getAccess_token() {
        return accessToken;
    }

    /**
     * Sets access token.
     *
     * @param accessToken the access token
     */
    public void setAccess_token(String accessToken) {
        this.accessToken = accessToken;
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
     * Gets category seoname.
     *
     * @return the category seoname
     */
    public String getCategory_seoname() {
        return categorySeoname;
    }

    /**
     * Sets category seoname.
     *
     * @param categorySeoname the category seoname
     */
    public void setCategory_seoname(String categorySeoname) {
        this.categorySeoname = categorySeoname;
    }

    /**
     * Get poll options string [ ].
     *
     * @return the string [ ]
     */
    public String[] getPoll_options() {
        // Returns the stored array itself, so a caller's changes to its elements show up here.
        return pollOptions;
    }

    /**
     * Sets poll options.
     *
     * @param pollOptions the poll options
     */
    public void setPoll_options(String[] pollOptions) {
        this.pollOptions = pollOptions;
    }

    /**
     * Gets media id.
     *
     * @return the media id
     */
    public String getMedia_id() {
        return mediaId;
    }

    /**
     * Sets media id.
     *
     * @param mediaId the media id
     */
    public void setMedia_id(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(isAnonymous);
        dest.writeString(categorySeoname);
        // writeStringArray writes the length first, or -1 for a null array, and the reader relies
        // on that marker.
        dest.writeStringArray(pollOptions);
        dest.writeString(mediaId);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<TopicAdd> CREATOR = new Creator<TopicAdd>() {
        @Override
        public TopicAdd createFromParcel(Parcel in) {
            return new TopicAdd(in);
        }

        @Override
        public TopicAdd[] newArray(int size) {
            return new TopicAdd[size];
        }
    };
}
