/*
 * Plain Gson-mapped value holding an address and a latitude/longitude pair. It is Parcelable so it
 * can travel in an Intent or Bundle and be rebuilt by CREATOR on the other side.
 */
package guu.vn.lily.ui.contacts.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a contact is: its street address and coordinates.
 */
public class LocationLily implements Parcelable {
    @SerializedName("address")
    @Expose
    String address;
    @SerializedName("latitude")
    @Expose
    double latitude;
    @SerializedName("longitude")
    @Expose
    double longitude;

    /**
     * Empty constructor for Gson; until the fields are filled, address is null and both doubles
     * are 0.0.
     */
    public LocationLily() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: string, then latitude, then
     * longitude. Changing the order on one side alone swaps or corrupts the values.
     */
    private LocationLily(Parcel in) {
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LocationLily> CREATOR = new Creator<LocationLily>() {
        @Override
        public LocationLily createFromParcel(Parcel in) {
            return new LocationLily(in);
        }

        @Override
        public LocationLily[] newArray(int size) {
            return new LocationLily[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
