/*
 * Holds the reply for one uploaded item (status, media id, type, key and publish URL, all
 * strings), read by Gson through the @SerializedName keys and passed between Android components as
 * a Parcelable.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadData implements Parcelable {

    @Expose
    @SerializedName("status")
    String status;
    @Expose
    @SerializedName("media_id")
    String media_id;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("key")
    String key;

    @Expose
    @SerializedName("publish_url")
    String publish_url;

    /**
     * The only declared constructor, so within this code instances come from CREATOR. media_id is
     * read before status, mirroring writeToParcel rather than the order in which the fields are
     * declared.
     */
    protected UploadData(Parcel in) {
        media_id = in.readString();
        status = in.readString();
        type = in.readString();
        key = in.readString();
        publish_url=in.readString();

    }

    /**
     * Rebuilds an UploadData from a Parcel or sizes a typed array.
     */
    public static final Creator<UploadData> CREATOR = new Creator<UploadData>() {
        @Override
        public UploadData createFromParcel(Parcel in) {
            return new UploadData(in);
        }

        @Override
        public UploadData[] newArray(int size) {
            return new UploadData[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPublish_url() {
        return publish_url;
    }

    public void setPublish_url(String publish_url) {
        this.publish_url = publish_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must stay media_id, status, type, key, publish_url to match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(media_id);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(key);
        dest.writeString(publish_url);
    }


}
