/*
 * Holds the cycle settings for one guu_id (cycle length, period length, ovulation day and a sync
 * flag), which Gson maps by the @SerializedName keys and Android passes as a Parcelable. Unlike
 * PeriodObj, the int fields here start at 0, not -1.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingObject implements Parcelable {
    @Expose
    @SerializedName("guu_id")
    private String guu_id;
    @Expose
    @SerializedName("cycle_length")
    private int cycle_length;
    @Expose
    @SerializedName("period_length")
    private int period_length;
    @Expose
    @SerializedName("ovulation_day")
    private int ovulation_day;

    @Expose
    @SerializedName("is_synced")
    private int is_synced;

    public SettingObject() {
    }

    /**
     * Leaves is_synced at 0; call setIs_synced afterwards if a different value is needed.
     */
    public SettingObject(String guu_id, int cycle_length, int period_length, int ovulation_day) {
        this.guu_id = guu_id;
        this.cycle_length = cycle_length;
        this.period_length = period_length;
        this.ovulation_day = ovulation_day;
    }

    /**
     * Reads guu_id, then cycle_length, period_length and ovulation_day, then is_synced, which is
     * the order writeToParcel uses; keep both in step, since a mismatch shifts every later value.
     */
    private SettingObject(Parcel in) {
        guu_id = in.readString();
        cycle_length = in.readInt();
        period_length = in.readInt();
        ovulation_day = in.readInt();
        is_synced = in.readInt();
    }

    /**
     * Android calls this to rebuild a SettingObject from a Parcel and to size typed arrays.
     */
    public static final Creator<SettingObject> CREATOR = new Creator<SettingObject>() {
        @Override
        public SettingObject createFromParcel(Parcel in) {
            return new SettingObject(in);
        }

        @Override
        public SettingObject[] newArray(int size) {
            return new SettingObject[size];
        }
    };

    public String getGuu_id() {
        return guu_id;
    }

    public void setGuu_id(String guu_id) {
        this.guu_id = guu_id;
    }

    public int getCycle_length() {
        return cycle_length;
    }

    public void setCycle_length(int cycle_length) {
        this.cycle_length = cycle_length;
    }

    public int getPeriod_length() {
        return period_length;
    }

    public void setPeriod_length(int period_length) {
        this.period_length = period_length;
    }

    public int getOvulation_day() {
        return ovulation_day;
    }

    public void setOvulation_day(int ovulation_day) {
        this.ovulation_day = ovulation_day;
    }

    public int getIs_synced() {
        return is_synced;
    }

    public void setIs_synced(int is_synced) {
        this.is_synced = is_synced;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guu_id);
        dest.writeInt(cycle_length);
        dest.writeInt(period_length);
        dest.writeInt(ovulation_day);
        dest.writeInt(is_synced);
    }

    @Override
    public String toString() {
        return "SettingObject{" +
                "guu_id='" + guu_id + '\'' +
                ", cycle_length=" + cycle_length +
                ", period_length=" + period_length +
                ", ovulation_day=" + ovulation_day +
                ", is_synced=" + is_synced +
                '}';
    }
}
