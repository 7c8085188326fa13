/*
 * Holds one language configuration returned by the server: its ids, a lang value and a nested
 * ConfigLang modules object. Gson fills it from JSON through the serialized names, and it moves
 * between Android components as a Parcelable.
 */
package guu.vn.lily.ui.setting.language;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.ConfigLang;

public class LanguageData implements Parcelable{

    @SerializedName("config_id")
    public String config_id;

    @SerializedName("guu_id")
    public String guu_id;

    @SerializedName("lang")
    public String lang;

    @SerializedName("modules")
    public ConfigLang modules;

    public LanguageData(){

    }

    private LanguageData(Parcel in) {
        config_id = in.readString();
        guu_id = in.readString();
        lang = in.readString();
        // Fields are read back in the exact order writeToParcel writes them; ConfigLang's class
        // loader is needed to rebuild the nested parcelable.
        modules = in.readParcelable(ConfigLang.class.getClassLoader());
    }

    public static final Creator<LanguageData> CREATOR = new Creator<LanguageData>() {
        @Override
        public LanguageData createFromParcel(Parcel p) {
            return new LanguageData(p);
        }

        @Override
        public LanguageData[] newArray(int i) {
            return new LanguageData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(config_id);
        parcel.writeString(guu_id);
        parcel.writeString(lang);
        parcel.writeParcelable(modules, i);
    }
}
