/*
 * Plain data holder for one backup record, filled by Gson from JSON keys and passed between
 * Android components as a Parcelable. The private Parcel constructor and writeToParcel must handle
 * the same fields in the same order. The File field is not written to the parcel, so a copy
 * rebuilt from a Parcel always has a null file.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class BackupObject implements Parcelable {

    @SerializedName("file_url")
    @Expose
    String fileUrl;

    @SerializedName("date")
    @Expose
    String date;

    @SerializedName("compressed_size")
    @Expose
    int compressedSize;

    @SerializedName("decompressed_size")
    @Expose
    int decompressedSize;

    @SerializedName("file")
    @Expose
    File file;

    public BackupObject() {
    }

    /**
     * Sets only the local file and its uncompressed size; the URL, date and compressed size keep
     * their defaults (null, null, 0).
     */
    public BackupObject(File file, int decompressedSize) {
        this.file = file;
        this.decompressedSize = decompressedSize;
    }



    public String getFile_url() {
        return fileUrl;
    }

    public void setFile_url(String file_url) {
        this.fileUrl = file_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCompressed_size() {
        return compressedSize;
    }

    public void setCompressed_size(int compressed_size) {
        this.compressedSize = compressed_size;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Returns the decompressed size, which is also the value the two-argument constructor stores.
     */
    public int getSize() {
        return decompressedSize;
    }

    public void setSize(int decompressedSize) {
        this.decompressedSize = decompressedSize;
    }

    /**
     * Reads in exactly the order writeToParcel writes (two strings, then two ints); changing one
     * side without the other shifts every later value.
     */
    private BackupObject(Parcel in) {
        fileUrl = in.readString();
        date    = in.readString();
        compressedSize = in.readInt();
        decompressedSize   = in.readInt();
    }

    /**
     * Required by the Parcelable contract; the framework finds it by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<BackupObject> CREATOR = new Creator<BackupObject>() {
        @Override
        public BackupObject createFromParcel(Parcel in) {
            return new BackupObject(in);
        }

        @Override
        public BackupObject[] newArray(int size) {
            return new BackupObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only fileUrl, date and both sizes; the file reference does not cross the parcel
     * boundary.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileUrl);
        dest.writeString(date);
        dest.writeInt(compressedSize);
        dest.writeInt(decompressedSize);
    }
}
