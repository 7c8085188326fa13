/*
 * Holds one community category as Gson reads it from JSON, and carries it between Android
 * components as a Parcelable. Gson fills the five fields by their serialized names. The private
 * Parcel constructor and writeToParcel copy the same fields in the same order, and CREATOR is what
 * Android calls to rebuild an instance from a parcel.
 */
package guu.vn.lily.ui.communities.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("seoname")
    @Expose
    String seoname;
    @SerializedName("color")
    @Expose
    String color;
    @SerializedName("topic_count")
    @Expose
    int topic_count;
    /**
     * A category counts as followed only when this is exactly 1. Any other value shows the follow
     * action, and the toggle in the category screens turns it into 1.
     */
    @SerializedName("followed")
    @Expose
    int followed;

    public Category(String name) {
        this.name = name;
    }

    public Category() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them: three strings, then two ints.
     * Changing one order without the other shifts every later field.
     */
    private Category(Parcel in) {
        name = in.readString();
        seoname = in.readString();
        color = in.readString();
        topic_count = in.readInt();
        followed = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getSeoname() {
        return seoname;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public String getColor() {
        return color;
    }

    public int getFollowed() {
        return followed;
    }


    public void setFollowed(int followed) {
        this.followed = followed;
    }

    @Override
    public String toString() {
        return "Category{" +
                "name='" + name + '\'' +
                ", seoname='" + seoname + '\'' +
                ", color='" + color + '\'' +
                ", topic_count=" + topic_count +
                ", followed=" + followed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(seoname);
        parcel.writeString(color);
        parcel.writeInt(topic_count);
        parcel.writeInt(followed);
    }
}
