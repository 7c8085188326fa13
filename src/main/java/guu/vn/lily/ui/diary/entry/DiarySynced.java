/*
 * Carries a synced diary entry as the server returns it: its ids, a date as a long, a phase number
 * and, under json_data, the categories with their options. Outside code can only read it through
 * getters, so its fields are filled only by Gson or from a Parcel.
 */
package guu.vn.lily.ui.diary.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiarySynced implements Parcelable {

	@Expose
	@SerializedName("diary_id")
	String diaryId;
	@Expose
	@SerializedName("guu_id")
	String guuId;
	@Expose
	@SerializedName("date")
	long date;
	@Expose
	@SerializedName("phase")
	int phase;
	@Expose
	@SerializedName("json_data")
	ArrayList<DiaryCate> jsonData;

	public DiarySynced() {
	}

	/**
	 * Reads in the same order writeToParcel writes: two strings, the long, the int, then the
	 * category list built with DiaryCate.CREATOR.
	 */
	protected DiarySynced(Parcel in) {
		diaryId = in.readString();
		guuId = in.readString();
		date = in.readLong();
		phase = in.readInt();
		jsonData = in.createTypedArrayList(DiaryCate.CREATOR);
	}

	public String getDiary_id() {
		return diaryId;
	}

	public String getGuu_id() {
		return guuId;
	}

	public long getDate() {
		return date;
	}

	public int getPhase() {
		return phase;
	}

	/**
	 * Returns the held list itself, so callers that change its categories or options change this
	 * entry.
	 */
	public ArrayList<DiaryCate> getJson_data() {
		return jsonData;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(diaryId);
		dest.writeString(guuId);
		dest.writeLong(date);
		dest.writeInt(phase);
		dest.writeTypedList(jsonData);
	}

	@Override
	public String toString() {
		return "DiarySynced{" +
				"diary_id='" + diaryId + '\'' +
				", guu_id='" + guuId + '\'' +
				", date=" + date +
				", phase=" + phase +
				", json_data=" + jsonData +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DiarySynced> CREATOR = new Creator<DiarySynced>() {
		@Override
		public DiarySynced createFromParcel(Parcel in) {
			return new DiarySynced(in);
		}

		@Override
		public DiarySynced[] newArray(int size) {
			return new DiarySynced[size];
		}
	};

}
