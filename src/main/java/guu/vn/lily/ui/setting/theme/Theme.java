/*
 * Describes one theme as listed by the server: its id, name, thumbnail and screenshot strings, a
 * nested ThemeUrl, and a flag for the theme in use. Gson fills it from JSON, and ThemeActivity
 * passes it to the detail screen and back inside intents through Parcel.
 */
package guu.vn.lily.ui.setting.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Theme implements Parcelable{

    @Expose
    @SerializedName("theme_id")
    String themeId;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("thumbnail")
    String thumbnail;

    @Expose
    @SerializedName("screenshot")
    String screenshot;

    @Expose
    @SerializedName("theme_url")
    ThemeUrl themeUrl;

    /**
     * ThemeActivity also sets and clears this locally to mark the active entry in its list.
     */
    @Expose
    @SerializedName("isShowing")
    boolean showing;

    public Theme() {
    }

    private Theme(Parcel in) {
        themeId = in.readString();
        name = in.readString();
        thumbnail = in.readString();
        screenshot = in.readString();
        themeUrl = in.readParcelable(ThemeUrl.class.getClassLoader());
        // The field order must mirror writeToParcel; the boolean travels as one byte, and any
        // non-zero value reads as true.
        showing = in.readByte() != 0;
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel p) {
            return new Theme(p);
        }

        @Override
        public Theme[] newArray(int i) {
            return new Theme[i];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(themeId);
        parcel.writeString(name);
        parcel.writeString(thumbnail);
        parcel.writeString(screenshot);
        parcel.writeParcelable(themeUrl, i);
        // Writes 1 for true and 0 for false, matching the read in the private constructor.
        parcel.writeByte((byte) (showing ? 1 : 0));
    }

    @Override
    public String toString() {
        // ThemeActivity logs this text when a theme comes back from the detail screen.
        return "Theme{" +
                "theme_id='" + themeId + '\'' +
                ", name='" + name + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", screenshot='" + screenshot + '\'' +
                ", theme_url=" + themeUrl +
                ", isShowing=" + showing +
                '}';
    }
}
