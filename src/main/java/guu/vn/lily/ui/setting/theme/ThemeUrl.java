package guu.vn.lily.ui.setting.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a theme's skin file can be downloaded; android is the skin package for this app.
 */
public class ThemeUrl implements Parcelable {
    @Expose
    @SerializedName("android")
    String android;

    public ThemeUrl() {
    }

    private ThemeUrl(Parcel in) {
        android = in.readString();
    }

    public static final Creator<ThemeUrl> CREATOR = new Creator<ThemeUrl>() {
        @Override
        public ThemeUrl createFromParcel(Parcel in) {
            return new ThemeUrl(in);
        }

        @Override
        public ThemeUrl[] newArray(int size) {
            return new ThemeUrl[size];
        }
    };

    public String getAndroid() {
        return android;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(android);
    }

    @Override
    public String toString() {
        return "ThemeUrl{" +
                "android='" + android + '\'' +
                '}';
    }
}
