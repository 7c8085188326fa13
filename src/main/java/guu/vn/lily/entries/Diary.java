/*
 * Represents one diary entry as stored locally and exchanged with a server, mapped by Gson and
 * passed between components as a Parcelable. A new entry starts with local id -1 and sync state
 * Sync_Local, and the three Sync_ constants give the values the is_synced field holds. The entry's
 * day is kept as a yyyy-MM-dd string, which setDateTimemillis derives from a millisecond
 * timestamp, while the entry's content is kept as an opaque JSON string.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Diary implements Parcelable {


    /**
     * Local row id; -1 from the no-argument constructor marks an entry that has no local id yet.
     */
    @SerializedName("id")
    @Expose
    int localId;

    @SerializedName("diary_id")
    @Expose
    String diaryId;

    @SerializedName("guu_id")
    @Expose
    String guuId;

    @SerializedName("date")
    @Expose
    String date;

    @SerializedName("created_at")
    @Expose
    int createdAt;

    @SerializedName("modified_at")
    @Expose
    int modifiedAt;

    @SerializedName("json_data")
    @Expose
    String jsonData;

    @SerializedName("is_synced")
    @Expose
    int isSynced;

    /**
     * Values stored in isSynced: 0 local only, 1 matching the server, 2 marked for deletion.
     */
    public static final int Sync_Local = 0;
    public static final int Sync_Server = 1;
    public static final int Sync_Delete = 2;

    /**
     * Gson can also use this constructor, so fields absent from the JSON keep these defaults
     * rather than 0.
     */
    public Diary() {
        localId = -1;
        isSynced = Sync_Local;
    }

    /**
     * Field order here must mirror writeToParcel: int, three strings, two ints, string, int.
     */
    private Diary(Parcel in) {
        localId     = in.readInt();
        diaryId      = in.readString();
        guuId       = in.readString();
        date        = in.readString();
        createdAt   = in.readInt();
        modifiedAt  = in.readInt();
        jsonData    = in.readString();
        isSynced    = in.readInt();
    }

    public static final Creator<Diary> CREATOR = new Creator<Diary>() {
        @Override
        public Diary createFromParcel(Parcel in) {
            return new Diary(in);
        }

        @Override
        public Diary[] newArray(int size) {
            return new Diary[size];
        }
    };

    public int getId() {
        return localId;
    }

    public void setId(int id) {
        this.localId = id;
    }

    public String getGuu_id() {
        return guuId;
    }

    public String getDiary_id() {
        return diaryId;
    }

    public void setDiary_id(String diary_id) {
        this.diaryId = diary_id;
    }

    public void setGuu_id(String guu_id) {
        this.guuId = guu_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The timestamp first passes through TimeUtils.correctMiliseconds, then is formatted in the
     * device's default time zone and locale, so the same instant can give different day strings on
     * devices in different zones.
     */
    public void setDateTimemillis(long miliseccond) {
        Calendar calendar = Calendar.getInstance();
        miliseccond = TimeUtils.correctMiliseconds(miliseccond);
        calendar.setTimeInMillis(miliseccond);
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.date = sdf.format(calendar.getTime());
    }

    public int getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(int created_at) {
        this.createdAt = created_at;
    }

    public int getModified_at() {
        return modifiedAt;
    }

    public void setModified_at(int modified_at) {
        this.modifiedAt = modified_at;
    }

    public String getJson_data() {
        return jsonData;
    }

    public void setJson_data(String json_data) {
        this.jsonData = json_data;
    }

    public int getIs_synced() {
        return isSynced;
    }

    public void setIs_synced(int is_synced) {
        this.isSynced = is_synced;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eight fields, so unlike some other entries the parcelled copy keeps its local id
     * and sync state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localId);
        dest.writeString(diaryId);
        dest.writeString(guuId);
        dest.writeString(date);
        dest.writeInt(createdAt);
        dest.writeInt(modifiedAt);
        dest.writeString(jsonData);
        dest.writeInt(isSynced);

    }

    /**
     * Includes the whole JSON payload, so the output can be long for large entries.
     */
    @Override
    public String toString() {
        return "Diary{" +
                "id="       + localId +
                ", diary_id='"  + diaryId + '\'' +
                ", guu_id='"    + guuId + '\'' +
                ", date='"      + date + '\'' +
                ", created_at=" + createdAt +
                ", modified_at=" + modifiedAt +
                ", json_data='" + jsonData + '\'' +
                ", is_synced="  + isSynced +
                '}';
    }
}
