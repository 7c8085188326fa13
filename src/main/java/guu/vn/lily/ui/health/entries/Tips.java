/*
 * Holds one health tip with its phase names, source and timestamps, filled by Gson from the JSON
 * names in the annotations and sent between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order and the same types.
 */
package guu.vn.lily.ui.health.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tips implements Parcelable {
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("body")
    String body;
    @Expose
    @SerializedName("phases_shortname")
    String phases_shortname;
    @Expose
    @SerializedName("phases_name")
    String phases_name;
    @Expose
    @SerializedName("source_name")
    String source_name;
    @Expose
    @SerializedName("source_url")
    String source_url;
    /**
     * Stored as the raw int from JSON; this class gives it no further meaning.
     */
    @Expose
    @SerializedName("hidden")
    int hidden;
    /**
     * Both timestamps are longs copied unchanged from the JSON; this class sets no unit for them.
     */
    @Expose
    @SerializedName("created_at")
    long created_at;
    @Expose
    @SerializedName("modified_at")
    long modified_at;

    public Tips() {
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPhases_shortname() {
        return phases_shortname;
    }

    public String getPhases_name() {
        return phases_name;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getSource_url() {
        return source_url;
    }

    public int getHidden() {
        return hidden;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getModified_at() {
        return modified_at;
    }


    /**
     * Reads six strings, then one int, then two longs, matching writeToParcel; reading a long
     * where an int was written would shift every later value.
     */
    protected Tips(Parcel in) {
        title = in.readString();
        body = in.readString();
        phases_shortname = in.readString();
        phases_name = in.readString();
        source_name = in.readString();
        source_url = in.readString();
        hidden = in.readInt();
        created_at = in.readLong();
        modified_at = in.readLong();
    }

    public static final Creator<Tips> CREATOR = new Creator<Tips>() {
        @Override
        public Tips createFromParcel(Parcel in) {
            return new Tips(in);
        }

        @Override
        public Tips[] newArray(int size) {
            return new Tips[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(phases_shortname);
        dest.writeString(phases_name);
        dest.writeString(source_name);
        dest.writeString(source_url);
        dest.writeInt(hidden);
        dest.writeLong(created_at);
        dest.writeLong(modified_at);
    }
}
