package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.news.entries.Thumbnail;

/**
 * Gson model for one media item, also passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order.
 */
public class Attachment implements Parcelable {

    /**
     * The Media id.
     */
    @Expose
    @SerializedName("media_id")
    String mediaId;
    /**
     * The Type.
     */
    @Expose
    @SerializedName("type")
    String type;
    /**
     * The Nsfw.
     */
    @Expose
    @SerializedName("nsfw")
    int nsfw;
    /**
     * The Storage.
     */
    @Expose
    @SerializedName("storage")
    String storage;
    /**
     * The Publish url.
     */
    @Expose
    @SerializedName("publish_url")
    String publishUrl;
    /**
     * The Thumbnail.
     */
    @Expose
    @SerializedName("thumbnail")
    Thumbnail thumbnail;

    /**
     * No-arg constructor.
     */
    public Attachment() {
    }

    /**
     * Reads in the order writeToParcel writes; any mismatch shifts every later value. A null
     * thumbnail written by writeParcelable reads back as null.
     */
    private Attachment(Parcel in) {
        mediaId = in.readString();
        type = in.readString();
        nsfw = in.readInt();
        storage = in.readString();
        publishUrl = in.readString();
        // Thumbnail's class loader lets the nested Parcelable class be found when the Parcel is
        // read in another context.
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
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
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets nsfw.
     *
     * @return the nsfw
     */
    public int getNsfw() {
        return nsfw;
    }

    /**
     * Sets nsfw.
     *
     * @param nsfw the nsfw
     */
    public void setNsfw(int nsfw) {
        this.nsfw = nsfw;
    }

    /**
     * Gets storage.
     *
     * @return the storage
     */
    public String getStorage() {
        return storage;
    }

    /**
     * Sets storage.
     *
     * @param storage the storage
     */
    public void setStorage(String storage) {
        this.storage = storage;
    }

    /**
     * Gets publish url.
     *
     * @return the publish url
     */
    public String getPublish_url() {
        return publishUrl;
    }

    /**
     * Sets publish url.
     *
     * @param publishUrl the publish url
     */
    public void setPublish_url(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    /**
     * Gets thumbnail.
     *
     * @return the thumbnail
     */
    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * Sets thumbnail.
     *
     * @param thumbnail the thumbnail
     */
    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means adding it at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(type);
        dest.writeInt(nsfw);
        dest.writeString(storage);
        dest.writeString(publishUrl);
        // flags are forwarded so the nested thumbnail is written in the same mode.
        dest.writeParcelable(thumbnail, flags);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
