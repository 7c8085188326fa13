/*
 * Holds one history entry read from JSON by Gson (type, description, time, amount) and passes it
 * between Android components as a Parcelable. The type string picks both an icon resource and a
 * hex color string for display, and unknown types share a fallback. Parceling writes and reads the
 * four fields in one fixed order.
 */
package guu.vn.lily.ui.communities.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.R;

public class History implements Parcelable {

    /**
     * Rebuilds entries from a Parcel through the private constructor, which must read fields in
     * the order writeToParcel wrote them.
     */
    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };
    @SerializedName("type")
    @Expose
    String type;
    @SerializedName("description")
    @Expose
    String description;
    @SerializedName("time")
    @Expose
    String time;
    /**
     * Signed point change; its sign decides the prefix and text color in the adapter.
     */
    @SerializedName("amount")
    @Expose
    int amount;

    public History() {
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    /**
     * Maps the type to a drawable; several types share an icon, and any unlisted type falls back
     * to the notify icon. type must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    public int getType_icon() {
        switch (type) {
            case "NEW_PERIOD":
                return R.drawable.ic_notify;
            case "NEW_COMMENT":
                return R.drawable.ic_comment_processing_grey;
            case "NEW_DIARY":
                return R.drawable.ic_pen_square;
            case "NEW_TOPIC":
                return R.drawable.ic_edit;
            case "RECEIVED_LIKE_TOPIC":
                return R.drawable.ic_heart_red;
            case "UNRECEIVED_LIKE_TOPIC":
                return R.drawable.ic_heart_grey;
            case "RECEIVED_LIKE_COMMENT":
                return R.drawable.ic_heart_red;
            case "UNRECEIVED_LIKE_COMMENT":
                return R.drawable.ic_heart_grey;
            case "DELETE_PERIOD":
                return R.drawable.ic_notify;
            case "DELETE_DIARY":
                return R.drawable.ic_pen_square;
            case "ASK_BOT":
                return R.drawable.ic_help_small;
            default:
                return R.drawable.ic_notify;
        }

    }

    /**
     * Returns a string for Color.parseColor in the adapter, which tints the icon from getType_icon
     * with it; unlisted types get the same fallback as the delete types. type must be non-null
     * here too.
     */
    public String getType_color() {
        switch (type) {
            case "NEW_PERIOD":
                return "#F44336";
            case "NEW_COMMENT":
                return "#415dae";
            case "NEW_DIARY":
                return "#415dae";
            case "NEW_TOPIC":
                return "#415dae";
            case "RECEIVED_LIKE_TOPIC":
                return "#F44336";
            case "UNRECEIVED_LIKE_TOPIC":
                return "#565656";
            case "RECEIVED_LIKE_COMMENT":
                return "#F44336";
            case "UNRECEIVED_LIKE_COMMENT":
                return "#565656";
            case "DELETE_PERIOD":
                return "#565656";
            case "DELETE_DIARY":
                return "#565656";
            case "ASK_BOT":
                return "#415dae";
            default:
                return "#565656";
        }

    }

    /**
     * Reads amount first, then type, description and time, mirroring writeToParcel; changing one
     * order without the other mixes up the fields.
     */
    private History(Parcel in) {
        this.amount = in.readInt();
        this.type = in.readString();
        this.description = in.readString();
        this.time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(amount);
        parcel.writeString(type);
        parcel.writeString(description);
        parcel.writeString(time);
    }

    @Override
    public String toString() {
        return "{" +
                "amount='" + amount + '\'' +
                ", type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
