/*
 * Holds one diary category and its options. Gson fills it from JSON through the exposed fields
 * with serialized names, and it travels between Android components as a Parcelable. The category
 * id picks a display color. Reading the options through getOptions stamps that color onto every
 * option, so option views can tint their icons without knowing their category. Parcel writing and
 * reading cover the same fields in the same order, and the option list is handed to DiaryOption's
 * own parceling.
 */
package guu.vn.lily.ui.diary.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiaryCate implements Parcelable {

    /**
     * Identifies the category, and also chooses the color that getColor returns.
     */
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
     * Kept as the raw integer from JSON; isMultiple_options turns it into the selection rule.
     */
    @Expose
    @SerializedName("multiple_options")
    int multiple_options;
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("options")
    ArrayList<DiaryOption> options;

    public DiaryCate() {
    }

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

    public int getMultiple_options() {
        return multiple_options;
    }

    /**
     * True only for the exact value 1; 0, 2 or any other number means only one option may be
     * selected at a time.
     */
    public boolean isMultiple_options() {
        return multiple_options == 1;
    }

    public void setMultiple_options(int multiple_options) {
        this.multiple_options = multiple_options;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets every option's color to the category color, then returns the held list itself rather
     * than a copy. Changes callers make, such as selection flags, therefore land in this category.
     */
    public ArrayList<DiaryOption> getOptions() {
        String cateColor = getColor();
        for (DiaryOption diaryOption : options) {
            diaryOption.setColor(cateColor);
        }
        return options;
    }

    public void setOptions(ArrayList<DiaryOption> options) {
        this.options = options;
    }


    /**
     * Maps the listed ids to fixed hex strings; for example, id 4 gives "#B4D436". Any other id,
     * such as 5, falls through to "#E30F0F", the same value as id 1. The views pass this string to
     * Color.parseColor, so any new value must be one that parseColor accepts.
     */
    public String getColor() {
        switch (id) {
            case 1:
                return "#E30F0F";
            case 4:
                return "#B4D436";
            case 9:
                return "#B03F3F";
            case 7:
                return "#29C4F7";
            case 10:
                return "#456993";
            case 3:
                return "#FF77A1";
            case 2:
                return "#8D63B1";
        }
        return "#E30F0F";
    }

    @Override
    public String toString() {
        return "DiaryCate{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", shortname='" + shortname + '\'' +
                ", image='" + image + '\'' +
                ", multiple_options=" + multiple_options +
                ", type='" + type + '\'' +
                ", options=" + options +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * only one side would misalign every value after it.
     */
    protected DiaryCate(Parcel in) {
        id = in.readInt();
        name = in.readString();
        shortname = in.readString();
        image = in.readString();
        multiple_options = in.readInt();
        type = in.readString();
        options = in.createTypedArrayList(DiaryOption.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(shortname);
        dest.writeString(image);
        dest.writeInt(multiple_options);
        dest.writeString(type);
        // Writes the list through DiaryOption's writeToParcel, which matches createTypedArrayList
        // with DiaryOption.CREATOR on the read side.
        dest.writeTypedList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Bundle and Parcel rebuild categories, as DiaryOptionSelectDialog does when it reads its
     * argument.
     */
    public static final Creator<DiaryCate> CREATOR = new Creator<DiaryCate>() {
        @Override
        public DiaryCate createFromParcel(Parcel in) {
            return new DiaryCate(in);
        }

        @Override
        public DiaryCate[] newArray(int size) {
            return new DiaryCate[size];
        }
    };
}
