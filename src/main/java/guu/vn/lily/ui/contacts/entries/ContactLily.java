package guu.vn.lily.ui.contacts.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.news.entries.Thumbnail;

import java.util.ArrayList;

/**
 * One place in the health directory (hospital, pharmacy, clinic, gym, salon, spa). type is the
 * category slug, e.g. "benh-vien". It travels to the details screen as a Parcelable.
 */
public class ContactLily implements Parcelable {
    @SerializedName("id")
    @Expose
    String id;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("description")
    @Expose
    String description;
    @SerializedName("telephone")
    @Expose
    String telephone;
    @SerializedName("type")
    @Expose
    String type;
    @SerializedName("location")
    @Expose
    LocationLily location;
    @SerializedName("thumbnail")
    @Expose
    Thumbnail thumbnail;
    /**
     * Gallery image URLs; null when the contact has no gallery.
     */
    @SerializedName("images")
    @Expose
    ArrayList<String> images;

    public ContactLily() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    private ContactLily(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        telephone = in.readString();
        type = in.readString();
        location = in.readParcelable(LocationLily.class.getClassLoader());
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        // A leading flag of 1 means a list follows; 0 means the contact had no image list.
        if (in.readInt() == 1) {
            images = in.createStringArrayList();
        }
    }

    public static final Creator<ContactLily> CREATOR = new Creator<ContactLily>() {
        @Override
        public ContactLily createFromParcel(Parcel in) {
            return new ContactLily(in);
        }

        @Override
        public ContactLily[] newArray(int size) {
            return new ContactLily[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public LocationLily getLocation() {
        return location;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(telephone);
        dest.writeString(type);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(thumbnail, flags);
        // A flag first, so a null image list comes back as null rather than as an empty list.
        if (images != null) {
            dest.writeInt(1);
            dest.writeStringList(images);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public String toString() {
        return "ContactLily{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", telephone='" + telephone + '\'' +
                '}';
    }
}
