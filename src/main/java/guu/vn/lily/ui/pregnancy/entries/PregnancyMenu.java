/*
 * Describes one pregnancy guide category, a display name and a seoname slug, which is read from
 * JSON and passed between screens as a Parcelable. The guide screen shows the name, picks an icon
 * from the seoname, and puts the whole object in the Intent that opens the news list.
 */
package guu.vn.lily.ui.pregnancy.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PregnancyMenu implements Parcelable {

    @SerializedName("name")
    @Expose
    String name;

    /**
     * Gson fills this field from either a seoname or a keyword key, so both JSON shapes decode to
     * the same value.
     */
    @SerializedName(value = "seoname", alternate = "keyword")
    @Expose
    String seoname;

    public PregnancyMenu() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeoname() {
        return seoname;
    }

    public void setSeoname(String seoname) {
        this.seoname = seoname;
    }

    private PregnancyMenu(Parcel in) {
        name = in.readString();
        seoname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(seoname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PregnancyMenu> CREATOR = new Creator<PregnancyMenu>() {
        @Override
        public PregnancyMenu createFromParcel(Parcel in) {
            return new PregnancyMenu(in);
        }

        @Override
        public PregnancyMenu[] newArray(int size) {
            return new PregnancyMenu[size];
        }
    };
}
