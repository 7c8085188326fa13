/*
 * Carries the user's pregnancy settings between JSON and Parcels, using the Gson key names on each
 * field: a pregnancy flag kept as an int, plus the due date and last period date as unparsed
 * strings. Unlike the read-only entries it has setters and a full constructor, so callers can
 * build or edit one before sending it on. writeToParcel and the private Parcel constructor must
 * handle the three fields in the same order.
 */
package guu.vn.lily.ui.pregnancy.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PregnancyConfig implements Parcelable {

    /**
     * Kept as an int to match the JSON value, and this class gives no meaning to particular
     * numbers.
     */
    @SerializedName("is_pregnant")
    @Expose
    int isPregnant;

    @SerializedName("due_date")
    @Expose
    String dueDate;

    @SerializedName("last_period_date")
    @Expose
    String lastPeriodDate;

    public PregnancyConfig() {
    }

    public PregnancyConfig(int isPregnant, String dueDate, String lastPeriodDate) {
        this.isPregnant = isPregnant;
        this.dueDate = dueDate;
        this.lastPeriodDate = lastPeriodDate;
    }

    public int getIs_pregnant() {
        return isPregnant;
    }

    public void setIs_pregnant(int isPregnant) {
        this.isPregnant = isPregnant;
    }

    public String getDue_date() {
        return dueDate;
    }

    public void setDue_date(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getLast_period_date() {
        return lastPeriodDate;
    }

    public void setLast_period_date(String lastPeriodDate) {
        this.lastPeriodDate = lastPeriodDate;
    }

    /**
     * The order must stay int, due date, last period date, mirroring writeToParcel.
     */
    private PregnancyConfig(Parcel in) {
        isPregnant = in.readInt();
        dueDate = in.readString();
        lastPeriodDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(isPregnant);
        parcel.writeString(dueDate);
        parcel.writeString(lastPeriodDate);
    }

    /**
     * Prints under the JSON key names rather than the field names, with both date strings quoted.
     */
    @Override
    public String toString() {
        return "PregnancyConfig{" +
                "is_pregnant=" + isPregnant +
                ", due_date='" + dueDate + '\'' +
                ", last_period_date='" + lastPeriodDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PregnancyConfig> CREATOR = new Creator<PregnancyConfig>() {
        @Override
        public PregnancyConfig createFromParcel(Parcel in) {
            return new PregnancyConfig(in);
        }

        @Override
        public PregnancyConfig[] newArray(int size) {
            return new PregnancyConfig[size];
        }
    };
}
