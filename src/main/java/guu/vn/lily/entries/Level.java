/*
 * Describes a user level read from JSON through Gson: name, description, icon key and colour
 * string, passed between components as a Parcelable. Two getters add logic on top of the raw
 * fields: the colour falls back to opaque white when unset, and the icon key is turned into a
 * drawable resource id. The Parcel constructor and writeToParcel keep the four strings in one
 * fixed order.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.R;

public class Level implements Parcelable {
    @SerializedName("level_name")
    @Expose
    String levelName;

    @SerializedName("level_description")
    @Expose
    String levelDescription;

    @SerializedName("level_icon")
    @Expose
    String levelIcon;

    @SerializedName("level_color")
    @Expose
    String levelColor;

    public Level() {
    }

    private Level(Parcel in) {
        levelName           = in.readString();
        levelDescription   = in.readString();
        levelIcon           = in.readString();
        levelColor          = in.readString();
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };

    public String getLevel_name() {
        return levelName;
    }

    public void setLevel_name(String level_name) {
        this.levelName = level_name;
    }

    public String getLevel_description() {
        return levelDescription;
    }

    public void setLevel_description(String level_description) {
        this.levelDescription = level_description;
    }

    public String getLevel_icon() {
        return levelIcon;
    }

    public void setLevel_icon(String level_icon) {
        this.levelIcon = level_icon;
    }

    /**
     * Returns "#ffffffff" (opaque white in ARGB form) when the stored colour is null or empty, so
     * callers parsing the colour always get a string.
     */
    public String getLevel_color() {
        if (TextUtils.isEmpty(levelColor)) {
            return "#ffffffff";
        }
        return levelColor;
    }

    public void setLevel_color(String level_color) {
        this.levelColor = level_color;
    }

    /**
     * Maps the four known icon keys to drawables; any other key returns 0, which is not a valid
     * resource id.
     */
    public int getLvl_Icon() {
        // A switch on a null String throws NullPointerException, so this must not be called before
        // levelIcon is set.
        switch (levelIcon) {
            case "crown":
                return R.drawable.ic_level_crown;
            case "cup":
                return R.drawable.ic_level_cup;
            case "medal":
                return R.drawable.ic_level_medal;
            case "star":
                return R.drawable.ic_level_star;
        }

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in the order the private constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(levelName);
        dest.writeString(levelDescription);
        dest.writeString(levelIcon);
        dest.writeString(levelColor);
    }

    @Override
    public String toString() {
        return "Level{" +
                "level_name='"          + levelName + '\'' +
                ", level_description='" + levelDescription + '\'' +
                ", level_icon='"        + levelIcon + '\'' +
                ", level_color='"       + levelColor + '\'' +
                '}';
    }
}
