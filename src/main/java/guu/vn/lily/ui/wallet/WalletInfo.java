/*
 * Holds a user's wallet state from JSON (owner id, integer balance, wallet id and currency) and
 * moves it between components as a Parcelable. Unlike the other wallet models it can change:
 * setBalance lets ChargeActivity update a cached user's wallet in place once a fresh balance
 * arrives.
 */
package guu.vn.lily.ui.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletInfo implements Parcelable {

    @Expose
    @SerializedName("guu_id")
    private String guuId;

    @Expose
    @SerializedName("balance")
    private int balance;

    @Expose
    @SerializedName("wallet_id")
    private String walletId;

    @Expose
    @SerializedName("currency")
    private String currency;

    public WalletInfo() {
    }

    /**
     * Reads string, int, string, string, the same order writeToParcel writes; changing only one
     * side would shift every later read.
     */
    private WalletInfo(Parcel in) {
        this.guuId = in.readString();
        this.balance = in.readInt();
        this.walletId = in.readString();
        this.currency = in.readString();
    }

    public static final Creator<WalletInfo> CREATOR = new Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel in) {
            return new WalletInfo(in);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };

    public String getGuu_id() {
        return guuId;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * ChargeActivity.success calls this to copy a newly fetched balance into the stored user's
     * existing wallet instead of replacing the whole object.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getWallet_id() {
        return walletId;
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
        dest.writeString(this.guuId);
        dest.writeInt(this.balance);
        dest.writeString(this.walletId);
        dest.writeString(this.currency);
    }
}
