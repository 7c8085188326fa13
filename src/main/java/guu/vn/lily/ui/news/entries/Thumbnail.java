/*
 * Holds the image variants of one news item, one string per JSON key such as "4x3" or "square",
 * and carries them across a Parcel. Gson fills the private fields by key, and the accessors read
 * and write them unchanged. writeToParcel and the private Parcel constructor keep the six strings
 * in one fixed order.
 */
package guu.vn.lily.ui.news.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnail implements Parcelable{
@SerializedName("4x3")
@Expose
private String thumb4x3;
@SerializedName("16x9")
@Expose
private String thumb16x9;
@SerializedName("16x8")
@Expose
private String thumb16x8;
@SerializedName("square")
@Expose
private String thumbSquare;
@SerializedName("origin")
@Expose
private String thumbOrigin;
@SerializedName("path")
@Expose
private String thumbPath;
/**
 * Public no-argument constructor for building an instance by hand; Gson can also use it when
 * deserialising.
 */
public Thumbnail() {
}

    public String get_4x3() {
        return thumb4x3;
    }

    public void set_4x3(String thumb4x3) {
        this.thumb4x3 = thumb4x3;
    }

    public String get_16x9() {
        return thumb16x9;
    }

    public void set_16x9(String thumb16x9) {
        this.thumb16x9 = thumb16x9;
    }

    public String get_16x8() {
        return thumb16x8;
    }

    public void set_16x8(String thumb16x8) {
        this.thumb16x8 = thumb16x8;
    }

    public String getSquare() {
        return thumbSquare;
    }

    public void setSquare(String thumbSquare) {
        this.thumbSquare = thumbSquare;
    }

    public String getOrigin() {
        return thumbOrigin;
    }

    public void setOrigin(String thumbOrigin) {
        this.thumbOrigin = thumbOrigin;
    }

    public String getPath() {
        return thumbPath;
    }

    public void setPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public String toString() {
        return "Thumbnail{" +
                "4x3='" + thumb4x3 + '\'' +
                ", 16x9='" + thumb16x9 + '\'' +
                ", 16x8='" + thumb16x8 + '\'' +
                ", square='" + thumbSquare + '\'' +
                ", origin='" + thumbOrigin + '\'' +
                ", path='" + thumbPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings in this order, which the Parcel constructor reads back in the same order;
        // reordering one side swaps values, so the 4x3 string would land in thumb16x9.
        dest.writeString(this.thumb4x3);
        dest.writeString(this.thumb16x9);
        dest.writeString(this.thumb16x8);
        dest.writeString(this.thumbSquare);
        dest.writeString(this.thumbOrigin);
        dest.writeString(this.thumbPath);
    }

    private Thumbnail(Parcel in) {
        this.thumb4x3 = in.readString();
        this.thumb16x9 = in.readString();
        this.thumb16x8 = in.readString();
        this.thumbSquare = in.readString();
        this.thumbOrigin = in.readString();
        this.thumbPath = in.readString();
    }
    /**
     * News reaches this through readParcelable; createFromParcel calls the private constructor,
     * and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {
        @Override
        public Thumbnail createFromParcel(Parcel source) {return new Thumbnail(source);}
        @Override
        public Thumbnail[] newArray(int size) {return new Thumbnail[size];}};
}
