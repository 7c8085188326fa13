/*
 * Holds one week's pregnancy entry, which Gson decodes from the JSON keys named on each field and
 * which can travel between Android components as a Parcelable. Gson fills the fields through the
 * no-argument constructor, and the getters read them back. The CREATOR rebuilds an instance from a
 * Parcel written by writeToParcel. Height and weight stay as strings beside separate unit strings,
 * so no number parsing happens here.
 */
package guu.vn.lily.ui.pregnancy.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.news.entries.Thumbnail;

public class Pregnancy implements Parcelable {

    @SerializedName("week")
    @Expose
    int week;

    @SerializedName("thumbnail")
    @Expose
    Thumbnail thumbnail;

    @SerializedName("height")
    @Expose
    String height;

    @SerializedName("height_unit")
    @Expose
    String heightUnit;

    @SerializedName("weight")
    @Expose
    String weight;

    @SerializedName("weight_unit")
    @Expose
    String weightUnit;

    @SerializedName("description")
    @Expose
    String description;

    @SerializedName("summary")
    @Expose
    String summary;

    @SerializedName("body")
    @Expose
    String body;

    public Pregnancy() {
    }

    public int getWeek() {
        return week;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getHeight() {
        return height;
    }

    public String getHeight_unit() {
        return heightUnit;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_unit() {
        return weightUnit;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getBody() {
        return body;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: week, thumbnail, height,
     * height unit, weight, weight unit, description, summary, body. Adding or reordering a field
     * on one side and not the other shifts every later value.
     */
    private Pregnancy(Parcel in) {
        week = in.readInt();
        // The Thumbnail is read with its own class loader so the nested Parcelable can be found,
        // and a null thumbnail written by writeParcelable comes back as null.
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        height = in.readString();
        heightUnit = in.readString();
        weight = in.readString();
        weightUnit = in.readString();
        description = in.readString();
        summary = in.readString();
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(week);
        parcel.writeParcelable(thumbnail, i);
        parcel.writeString(height);
        parcel.writeString(heightUnit);
        parcel.writeString(weight);
        parcel.writeString(weightUnit);
        parcel.writeString(description);
        parcel.writeString(summary);
        parcel.writeString(body);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pregnancy> CREATOR = new Creator<Pregnancy>() {
        @Override
        public Pregnancy createFromParcel(Parcel in) {
            return new Pregnancy(in);
        }

        @Override
        public Pregnancy[] newArray(int size) {
            return new Pregnancy[size];
        }
    };
}
