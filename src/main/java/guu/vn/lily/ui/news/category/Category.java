/*
 * Holds one news category, read from JSON by Gson and carried between screens as a Parcelable.
 * Every one of the seven fields is a string, including the article count. The Parcel constructor
 * reads the fields back in exactly the order that writeToParcel writes them. The accessors keep
 * the JSON key spellings, while the fields use camel case.
 */
package guu.vn.lily.ui.news.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {
    /**
     * The Parcelable machinery uses CREATOR to rebuild instances, for example when
     * CategoryListActivity reads its "cate" extra.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
    /**
     * SerializedName maps each JSON key to a field of a different name; Expose only has an effect
     * when the Gson instance is set to honour it.
     */
    @Expose
    @SerializedName("id")
    String categoryId;
    @Expose
    @SerializedName("name")
    String categoryName;
    @Expose
    @SerializedName("seoname")
    String seoName;
    @Expose
    @SerializedName("description")
    String description;
    @Expose
    @SerializedName("catcolor")
    String catColor;
    @Expose
    @SerializedName("catavatar")
    String catAvatar;
    /**
     * Kept as the string that arrives, so callers must parse it before doing any arithmetic.
     */
    @Expose
    @SerializedName("article_count")
    String articleCount;

    /**
     * The no-argument constructor lets Gson create instances before it fills the fields.
     */
    public Category() {
    }

    /**
     * The read order must match writeToParcel exactly; adding or moving a field in only one of the
     * two would shift every later value.
     */
    private Category(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.seoName = in.readString();
        this.description = in.readString();
        this.catColor = in.readString();
        this.catAvatar = in.readString();
        this.articleCount = in.readString();
    }

    public String getId() {
        return categoryId;
    }

    public void setId(String id) {
        this.categoryId = id;
    }

    public String getName() {
        return categoryName;
    }

    public void setName(String name) {
        this.categoryName = name;
    }

    /**
     * The seoname is what CategoryListActivity sends to request a category's articles, and what it
     * compares to tell two categories apart.
     */
    public String getSeoname() {
        return seoName;
    }

    public void setSeoname(String seoname) {
        this.seoName = seoname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCatcolor() {
        return catColor;
    }

    public void setCatcolor(String catcolor) {
        this.catColor = catcolor;
    }

    public String getCatavatar() {
        return catAvatar;
    }

    public void setCatavatar(String catavatar) {
        this.catAvatar = catavatar;
    }

    public String getArticle_count() {
        return articleCount;
    }

    public void setArticle_count(String article_count) {
        this.articleCount = article_count;
    }

    @Override
    public String toString() {
        return "Category{" +
                "id='" + categoryId + '\'' +
                ", name='" + categoryName + '\'' +
                ", seoname='" + seoName + '\'' +
                ", description='" + description + '\'' +
                ", catcolor='" + catColor + '\'' +
                ", catavatar='" + catAvatar + '\'' +
                ", article_count='" + articleCount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.seoName);
        dest.writeString(this.description);
        dest.writeString(this.catColor);
        dest.writeString(this.catAvatar);
        dest.writeString(this.articleCount);
    }
}
