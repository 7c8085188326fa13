/*
 * Holds one reminder, made up of an int id plus title, date, time, repeat settings, an active flag
 * and a note, all as strings. Gson maps it by the mID/mTitle-style keys, and Android passes it
 * between components as a Parcelable. Nothing here parses or checks the string values; they are
 * stored exactly as given.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reminder implements Parcelable {
    @Expose
    @SerializedName("mID")
    private int id;
    @Expose
    @SerializedName("mTitle")
    private String title;
    @Expose
    @SerializedName("mDate")
    private String date;
    @Expose
    @SerializedName("mTime")
    private String time;
    @Expose
    @SerializedName("mRepeat")
    private String repeat;
    @Expose
    @SerializedName("mRepeatNo")
    private String repeatNo;
    @Expose
    @SerializedName("mRepeatType")
    private String repeatType;
    @Expose
    @SerializedName("mActive")
    private String active;
    @Expose
    @SerializedName("mNote")
    private String note;

    /**
     * The argument order puts active second, right after title, while the fields, the parcel and
     * toString place it after repeatType; callers must pass values in this constructor's order.
     */
    public Reminder(int id,String title, String active,String date, String time, String repeat, String repeatNo, String repeatType, String note  ) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.repeatNo = repeatNo;
        this.repeatType = repeatType;
        this.active = active;
        this.note = note;

    }

    /**
     * Same as the first constructor but without an id, which stays 0 until setID is called.
     */
    public Reminder(String title, String active,String date, String time, String repeat, String repeatNo, String repeatType, String note  ) {
        this.title = title;
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.repeatNo = repeatNo;
        this.repeatType = repeatType;
        this.active = active;
        this.note = note;

    }
    /**
     * Every string field starts null and id starts at 0.
     */
    public Reminder() {
    }

    /**
     * Reads in the order writeToParcel writes: id, title, date, time, repeat, repeatNo,
     * repeatType, active, note. Any field change needs the same edit in both places.
     */
    private Reminder(Parcel in) {
        id = in.readInt();
        title = in.readString();
        date = in.readString();
        time = in.readString();
        repeat = in.readString();
        repeatNo = in.readString();
        repeatType = in.readString();
        active = in.readString();
        note = in.readString();

    }

    /**
     * Android calls this to rebuild a Reminder from a Parcel and to size typed arrays.
     */
    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getRepeatNo() {
        return repeatNo;
    }

    public void setRepeatNo(String repeatNo) {
        this.repeatNo = repeatNo;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order matched with the Parcel constructor; Parcel.writeString accepts null, and
     * readString gives null back on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(repeat);
        dest.writeString(repeatNo);
        dest.writeString(repeatType);
        dest.writeString(active);
        dest.writeString(note);
    }

    /**
     * Labels use the JSON key names rather than the field names.
     */
    @Override
    public String toString() {
        return "Reminder{" +
                "mID=" + id +
                ", mTitle='" + title + '\'' +
                ", mDate='" + date + '\'' +
                ", mTime='" + time + '\'' +
                ", mRepeat='" + repeat + '\'' +
                ", mRepeatNo='" + repeatNo + '\'' +
                ", mRepeatType='" + repeatType + '\'' +
                ", mActive='" + active + '\'' +
                ", mNote='" + note + '\'' +
                '}';
    }
}
