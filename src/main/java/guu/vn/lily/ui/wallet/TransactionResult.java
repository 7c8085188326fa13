/*
 * Carries the outcome of a wallet operation: a status string, an optional url, the resulting
 * wallet state and the transaction record. ChargeActivity uses the url to choose its next step. A
 * non-empty url is opened so the payer can continue; otherwise the balance in the embedded wallet
 * is shown directly. The class is filled by Gson and is Parcelable, nesting WalletInfo and
 * Transaction.
 */
package guu.vn.lily.ui.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResult implements Parcelable {

    @Expose
    @SerializedName("status")
    String status;


    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("wallet_info")
    WalletInfo walletInfo;

    @Expose
    @SerializedName("transaction_info")
    Transaction transactionInfo;

    public TransactionResult() {
    }

    /**
     * Reads status and url first, then the two nested objects with their own class loaders,
     * matching writeToParcel's order.
     */
    private TransactionResult(Parcel in) {
        this.status = in.readString();
        this.url = in.readString();
        this.walletInfo = in.readParcelable(WalletInfo.class.getClassLoader());
        this.transactionInfo = in.readParcelable(Transaction.class.getClassLoader());
    }

    public static final Creator<TransactionResult> CREATOR = new Creator<TransactionResult>() {
        @Override
        public TransactionResult createFromParcel(Parcel in) {
            return new TransactionResult(in);
        }

        @Override
        public TransactionResult[] newArray(int size) {
            return new TransactionResult[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public WalletInfo getWallet_info() {
        return walletInfo;
    }

    public Transaction getTransaction_info() {
        return transactionInfo;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(url);
        dest.writeParcelable(walletInfo, flags);
        dest.writeParcelable(transactionInfo, flags);
    }
}
