/*
 * Holds one quote item with its code, image link, share link and text, filled by Gson from the
 * JSON names in the annotations and passed between Android components as a Parcelable.
 */
package guu.vn.lily.ui.health.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthQuote implements Parcelable {
    @SerializedName("code")
    @Expose
    String code;
    @SerializedName("image_url")
    @Expose
    String image_url;
    @SerializedName("share_url")
    @Expose
    String share_url;
    @SerializedName("quote")
    @Expose
    String quote;

    public HealthQuote() {
    }


    /**
     * Exposes the code field as the item's identifier.
     */
    public String getId() {
        return code;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getQuote() {
        return quote;
    }

    /**
     * Reads the four strings in the exact order writeToParcel writes them; changing either order
     * alone would put values into the wrong fields.
     */
    protected HealthQuote(Parcel in) {
        code = in.readString();
        image_url = in.readString();
        share_url = in.readString();
        quote = in.readString();
    }

    public static final Creator<HealthQuote> CREATOR = new Creator<HealthQuote>() {
        @Override
        public HealthQuote createFromParcel(Parcel in) {
            return new HealthQuote(in);
        }

        @Override
        public HealthQuote[] newArray(int size) {
            return new HealthQuote[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(image_url);
        dest.writeString(share_url);
        dest.writeString(quote);
    }
}
