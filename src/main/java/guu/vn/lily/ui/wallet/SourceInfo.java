/*
 * Holds a money value as an integer amount plus a currency code. Gson fills it from JSON by the
 * exposed keys, and it moves between Android components as a Parcelable. The parcel constructor
 * reads amount then currency, the same order writeToParcel writes them, so any new field must be
 * added to both in the same position.
 */
package guu.vn.lily.ui.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceInfo implements Parcelable {

    @Expose
    @SerializedName("amount")
    private int amount;

    @Expose
    @SerializedName("currency")
    private String currency;

    public SourceInfo() {
    }

    private SourceInfo(Parcel in) {
        this.amount = in.readInt();
        this.currency = in.readString();
    }

    /**
     * Needed by the Parcelable contract; Android uses it to rebuild SourceInfo values nested
     * inside a Transaction's parcel.
     */
    public static final Creator<SourceInfo> CREATOR = new Creator<SourceInfo>() {
        @Override
        public SourceInfo createFromParcel(Parcel in) {
            return new SourceInfo(in);
        }

        @Override
        public SourceInfo[] newArray(int size) {
            return new SourceInfo[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        dest.writeString(this.currency);
    }
}
