/*
 * Holds one ranking entry that Gson fills from the JSON keys info, range_point and myselt, and
 * that Android can pass between components as a Parcelable. There are no setters, so only code in
 * this package can change the fields after parsing or unparceling.
 */
package guu.vn.lily.ui.communities.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.User;

public class RankInfo implements Parcelable {

    /**
     * The Info.
     */
    @Expose
    @SerializedName("info")
    User info;
    /**
     * The Range point.
     */
    @Expose
    @SerializedName("range_point")
    int rangePoint;
    /**
     * The Myselt.
     */
    @Expose
    @SerializedName("myselt")
    int myself;

    /**
     * No-arg constructor.
     */
    public RankInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (User, then two ints);
     * reordering either side shifts every later read.
     */
    private RankInfo(Parcel in) {
        // A null info written by writeParcelable reads back as null.
        info = in.readParcelable(User.class.getClassLoader());
        rangePoint = in.readInt();
        myself = in.readInt();
    }

    /**
     * Gets info.
     *
     * @return the info
     */
    public User getInfo() {
        return info;
    }

    /**
     * Gets range point.
     *
     * @return the range point
     */
    public int getRange_point() {
        return rangePoint;
    }

    /**
     * Gets myselt.
     *
     * @return the myselt
     */
    public int getMyselt() {
        return myself;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeInt(rangePoint);
        dest.writeInt(myself);
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<RankInfo> CREATOR = new Creator<RankInfo>() {
        @Override
        public RankInfo createFromParcel(Parcel in) {
            return new RankInfo(in);
        }

        @Override
        public RankInfo[] newArray(int size) {
            // Returns an array of nulls for Parcel's typed-array reads to fill.
            return new RankInfo[size];
        }
    };
}
