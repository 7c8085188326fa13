/*
 * Holds one selectable option of a diary category: its display data, a tint color and a selected
 * flag. Gson fills it from JSON, and DiaryCate.getOptions then overwrites the color with the
 * category's color. The selection dialog flips the selected flag, and the category row later shows
 * only options whose flag is set. It is parceled field by field, so a category and its options can
 * travel inside a Bundle.
 */
package guu.vn.lily.ui.diary.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiaryOption implements Parcelable {

    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("shortname")
    String shortname;
    @Expose
    @SerializedName("image")
    String image;
    /**
     * DiaryCate.getOptions overwrites this with the category color, so any color given in JSON is
     * replaced whenever the options are read through the category.
     */
    @Expose
    @SerializedName("color")
    String color;
    /**
     * DiaryOptionSelectDialog changes this in place, and DiaryCateViewholder keeps only options
     * that have it set.
     */
    @Expose
    @SerializedName("selected")
    boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "DiaryOption{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", shortname='" + shortname + '\'' +
                ", image='" + image + '\'' +
                ", color='" + color + '\'' +
                ", selected=" + selected +
                '}';
    }

    /**
     * Mirrors writeToParcel field for field; any non-zero byte reads back as selected.
     */
    protected DiaryOption(Parcel in) {
        id = in.readInt();
        name = in.readString();
        shortname = in.readString();
        image = in.readString();
        color = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(shortname);
        dest.writeString(image);
        dest.writeString(color);
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiaryOption> CREATOR = new Creator<DiaryOption>() {
        @Override
        public DiaryOption createFromParcel(Parcel in) {
            return new DiaryOption(in);
        }

        @Override
        public DiaryOption[] newArray(int size) {
            return new DiaryOption[size];
        }
    };
}
