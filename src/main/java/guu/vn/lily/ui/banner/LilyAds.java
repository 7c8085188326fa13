package guu.vn.lily.ui.banner;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One banner: the image to show and the delivery that says what a tap does. The delivery type is
 * "link" (open url in the browser), "fbshare" (share url on Facebook, rewarded when reward is 1)
 * or "applink" (url is an app deep link).
 */
public class LilyAds implements Parcelable {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("delivery")
    @Expose
    public Delivery delivery;

    public LilyAds() {
    }

    private LilyAds(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        delivery = in.readParcelable(Delivery.class.getClassLoader());
    }

    public static final Creator<LilyAds> CREATOR = new Creator<LilyAds>() {
        @Override
        public LilyAds createFromParcel(Parcel in) {
            return new LilyAds(in);
        }

        @Override
        public LilyAds[] newArray(int size) {
            return new LilyAds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeParcelable(delivery, flags);
    }

    /**
     * What a tap on the banner does.
     */
    public static class Delivery implements Parcelable {
        @SerializedName("delivery_id")
        @Expose
        public String delivery_id;
        @SerializedName("url")
        @Expose
        public String url;
        /**
         * link, fbshare or applink.
         */
        @SerializedName("type")
        @Expose
        public String type;
        /**
         * 1 when a completed share earns a reward.
         */
        @SerializedName("reward")
        @Expose
        public int reward;

        public Delivery() {
        }

        private Delivery(Parcel in) {
            delivery_id = in.readString();
            url = in.readString();
            type = in.readString();
            reward = in.readInt();
        }

        public static final Creator<Delivery> CREATOR = new Creator<Delivery>() {
            @Override
            public Delivery createFromParcel(Parcel in) {
                return new Delivery(in);
            }

            @Override
            public Delivery[] newArray(int size) {
                return new Delivery[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(delivery_id);
            dest.writeString(url);
            dest.writeString(type);
            dest.writeInt(reward);
        }
    }
}
