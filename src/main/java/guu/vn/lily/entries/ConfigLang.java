/*
 * Holds one int per feature key from a language configuration JSON object, mapped by Gson through
 * the SerializedName keys, and can be passed between components as a Parcelable. The class has no
 * logic beyond copying these seventeen public ints to and from a Parcel and printing them. The
 * Parcel constructor and writeToParcel list the fields in one shared order, which must be kept in
 * step whenever a key is added, removed or moved.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigLang implements Parcelable {
    /**
     * Each field is public and exposed to Gson; a key missing from the JSON leaves the field at
     * its Java default of 0.
     */
    @SerializedName("period_tracker")
    @Expose
    public int period_tracker;

    @SerializedName("health_diary")
    @Expose
    public int health_diary;

    @SerializedName("health_article")
    @Expose
    public int health_article;

    @SerializedName("health_directory")
    @Expose
    public int health_directory;

    @SerializedName("daily_recommendation")
    @Expose
    public int daily_recommendation;

    @SerializedName("horoscope")
    @Expose
    public int horoscope;

    @SerializedName("wallet")
    @Expose
    public int wallet;

    @SerializedName("gift_exchange")
    @Expose
    public int gift_exchange;

    @SerializedName("health_consulting")
    @Expose
    public int health_consulting;

    @SerializedName("health_consulting_bot")
    @Expose
    public int health_consulting_bot;

    @SerializedName("health_consulting_doctor")
    @Expose
    public int health_consulting_doctor;

    @SerializedName("health_consulting_chat")
    @Expose
    public int health_consulting_chat;

    @SerializedName("health_consulting_video_call")
    @Expose
    public int health_consulting_video_call;

    @SerializedName("health_consulting_family_doctor")
    @Expose
    public int health_consulting_family_doctor;

    @SerializedName("ads")
    @Expose
    public int ads;

    @SerializedName("marketplace")
    @Expose
    public int marketplace;

    @SerializedName("quotes")
    @Expose
    public int quotes;

    /**
     * Needed by Gson and by callers that build an instance and fill the public fields directly;
     * all values start at 0.
     */
    public ConfigLang() {
    }

    /**
     * Reads seventeen ints in the same order writeToParcel writes them; if one field is skipped or
     * swapped here, every later field receives its neighbour's value.
     */
    private ConfigLang(Parcel in) {
        period_tracker   = in.readInt();
        health_diary     = in.readInt();
        health_article   = in.readInt();
        health_directory = in.readInt();
        daily_recommendation = in.readInt();
        horoscope       = in.readInt();
        wallet          = in.readInt();
        gift_exchange   = in.readInt();
        health_consulting = in.readInt();
        health_consulting_bot   = in.readInt();
        health_consulting_doctor = in.readInt();
        health_consulting_chat   = in.readInt();
        health_consulting_video_call    = in.readInt();
        health_consulting_family_doctor = in.readInt();
        ads             = in.readInt();
        marketplace     = in.readInt();
        // The last field read here must be the last one written in writeToParcel, so a new key
        // belongs at the end of both lists.
        quotes          = in.readInt();

    }


    /**
     * Framework entry point for rebuilding instances and arrays from a Parcel; it delegates to the
     * private constructor.
     */
    public static final Creator<ConfigLang> CREATOR = new Creator<ConfigLang>() {
        @Override
        public ConfigLang createFromParcel(Parcel in) {
            return new ConfigLang(in);
        }

        @Override
        public ConfigLang[] newArray(int size) {
            return new ConfigLang[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ints in the fixed order period_tracker through quotes, matching the constructor
     * above one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(period_tracker);
        dest.writeInt(health_diary);
        dest.writeInt(health_article);
        dest.writeInt(health_directory);
        dest.writeInt(daily_recommendation);
        dest.writeInt(horoscope);
        dest.writeInt(wallet);
        dest.writeInt(gift_exchange);
        dest.writeInt(health_consulting);
        dest.writeInt(health_consulting_bot);
        dest.writeInt(health_consulting_doctor);
        dest.writeInt(health_consulting_chat);
        dest.writeInt(health_consulting_video_call);
        dest.writeInt(health_consulting_family_doctor);
        dest.writeInt(ads);
        dest.writeInt(marketplace);
        dest.writeInt(quotes);

    }


    /**
     * Lists every field under its JSON key name, so logged output can be compared directly with
     * the server payload.
     */
    @Override
    public String toString() {
        return "ConfigLang{" +
                "period_tracker="    + period_tracker +
                ", health_diary="    + health_diary +
                ", health_article="  + health_article +
                ", health_directory=" + health_directory +
                ", daily_recommendation=" + daily_recommendation +
                ", horoscope="   + horoscope +
                ", wallet="      + wallet +
                ", gift_exchange=" + gift_exchange +
                ", health_consulting=" + health_consulting +
                ", health_consulting_bot=" + health_consulting_bot +
                ", health_consulting_doctor=" + health_consulting_doctor +
                ", health_consulting_chat="   + health_consulting_chat +
                ", health_consulting_video_call=" + health_consulting_video_call +
                ", health_consulting_family_doctor=" + health_consulting_family_doctor +
                ", ads=" + ads +
                ", marketplace=" + marketplace +
                ", quotes=" + quotes +
                '}';
    }
}
