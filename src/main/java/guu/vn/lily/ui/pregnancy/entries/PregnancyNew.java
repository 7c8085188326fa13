/*
 * Represents one article in the pregnancy section, with id, title, summary, thumbnail and body,
 * which Gson decodes from the keys on each field and which passes between screens as a Parcelable.
 * The article id stays a string as sent. writeToParcel and the private Parcel constructor share
 * one field order, and toString prints every field under its JSON key name.
 */
package guu.vn.lily.ui.pregnancy.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.news.entries.Thumbnail;

public class PregnancyNew implements Parcelable {

    @SerializedName("article_id")
    @Expose
    String articleId;

    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("summary")
    @Expose
    String summary;

    @SerializedName(value = "thumbnail")
    @Expose
    Thumbnail thumbnail;

    @SerializedName("body")
    @Expose
    String body;

    public PregnancyNew() {
    }

    public String getArticle_id() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getBody() {
        return body;
    }

    /**
     * Must read article id, title, summary, thumbnail and body in the order writeToParcel writes
     * them, or every later field is misaligned.
     */
    private PregnancyNew(Parcel in) {
        articleId = in.readString();
        title = in.readString();
        summary = in.readString();
        // The nested Thumbnail is restored with its own class loader, and a null thumbnail stays
        // null across the Parcel.
        thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(articleId);
        parcel.writeString(title);
        parcel.writeString(summary);
        parcel.writeParcelable(thumbnail, i);
        parcel.writeString(body);
    }

    @Override
    public String toString() {
        return "PregnancyNew{" +
                "article_id='" + articleId + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", thumbnail=" + thumbnail +
                ", body='" + body + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PregnancyNew> CREATOR = new Creator<PregnancyNew>() {
        @Override
        public PregnancyNew createFromParcel(Parcel in) {
            return new PregnancyNew(in);
        }

        @Override
        public PregnancyNew[] newArray(int size) {
            return new PregnancyNew[size];
        }
    };
}
