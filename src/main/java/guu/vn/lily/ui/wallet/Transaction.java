/*
 * Describes one wallet transaction as it arrives in JSON: identifiers, status, type, text fields,
 * an int wallet flag, three money values and a creation time. Gson fills the exposed fields by
 * their snake_case keys. The object also travels as a Parcelable and nests a SourceInfo for the
 * amount, the native amount and the fee. The getters keep the JSON key spelling while the fields
 * use camel case.
 */
package guu.vn.lily.ui.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction implements Parcelable {

    @Expose
    @SerializedName("transaction_id")
    private String transactionId;

    @Expose
    @SerializedName("guu_id")
    private String guuId;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("error_message")
    private String errorMessage;

    @Expose
    @SerializedName("in_wallet")
    private int inWallet;

    @Expose
    @SerializedName("amount")
    private SourceInfo amount;

    @Expose
    @SerializedName("native_amount")
    private SourceInfo nativeAmount;

    @Expose
    @SerializedName("fee")
    private SourceInfo fee;

    @Expose
    @SerializedName("created_at")
    private long createdAt;


    public Transaction() {
    }

    /**
     * Field order must match writeToParcel exactly: six strings, the int, three nested SourceInfo
     * values, then the long. Each nested value is read with SourceInfo's class loader so its
     * CREATOR can be found. A null written by writeParcelable comes back as null, so a missing fee
     * or amount survives the round trip.
     */
    private Transaction(Parcel in) {
        this.transactionId = in.readString();
        this.guuId = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.description = in.readString();
        this.errorMessage = in.readString();
        this.inWallet = in.readInt();
        this.amount = in.readParcelable(SourceInfo.class.getClassLoader());
        this.nativeAmount = in.readParcelable(SourceInfo.class.getClassLoader());
        this.fee = in.readParcelable(SourceInfo.class.getClassLoader());
        this.createdAt = in.readLong();
    }

    public String getTransaction_id() {
        return transactionId;
    }

    public String getGuu_id() {
        return guuId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getError_message() {
        return errorMessage;
    }

    public int getIn_wallet() {
        return inWallet;
    }

    public SourceInfo getAmount() {
        return amount;
    }

    public SourceInfo getNative_amount() {
        return nativeAmount;
    }

    public SourceInfo getFee() {
        return fee;
    }

    public long getCreated_at() {
        return createdAt;
    }

    /**
     * Lets Android rebuild Transaction objects, including when TransactionResult reads its
     * transaction_info entry from a parcel.
     */
    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the private Parcel constructor reads, and passes the flags on to each
     * nested SourceInfo write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        dest.writeString(this.guuId);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.errorMessage);
        dest.writeInt(this.inWallet);
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.nativeAmount, flags);
        dest.writeParcelable(this.fee, flags);
        dest.writeLong(this.createdAt);
    }
}
