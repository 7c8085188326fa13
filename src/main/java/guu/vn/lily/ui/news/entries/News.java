/*
 * Holds one news entry, filled by Gson from JSON and passed between Android components in a
 * Parcel. Each field's @SerializedName gives its JSON key, and the getters and setters only read
 * and write those fields, with no checks or conversion. writeToParcel and the private Parcel
 * constructor, reached through CREATOR, must visit the fields in the same order and with matching
 * write and read kinds, because a Parcel carries no field names. The nested Thumbnail travels
 * inside the same Parcel through its own CREATOR.
 */
package guu.vn.lily.ui.news.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News implements Parcelable {

    @SerializedName("id")
    @Expose
    String newsId;
    @SerializedName("shortid")
    @Expose
    String shortId;
    @SerializedName("title")
    @Expose
    String title;
    @SerializedName("summary")
    @Expose
    String summary;

    @SerializedName("body")
    @Expose
    String body;
    @SerializedName("body_url")
    @Expose
    String bodyUrl;
    /**
     * Nested JSON object mapped to Thumbnail; it stays null when the key is missing from the JSON.
     */
    @SerializedName("thumbnail")
    @Expose
    Thumbnail thumbnail;
    /**
     * A primitive, so a missing key leaves 0 rather than null; this class does not fix the unit.
     */
    @SerializedName("published_time")
    @Expose
    long publishedTime;

    @SerializedName("feature")
    @Expose
    String feature;
    /**
     * Also primitive, so it reads as 0 when the key is absent.
     */
    @SerializedName("myguu_status")
    @Expose
    int myguuStatus;
    @SerializedName("guu_id")
    @Expose
    String guuId;
    @SerializedName("myguu_name")
    @Expose
    String myguuName;
    @SerializedName("myguu_username")
    @Expose
    String myguuUsername;
    @SerializedName("myguu_fbid")
    @Expose
    String myguuFbid;
    @SerializedName("category_name")
    @Expose
    String categoryName;
    @SerializedName("category_seoname")
    @Expose
    String categorySeoname;
    @SerializedName("category_color")
    @Expose
    String categoryColor;
    @SerializedName("category_avatar")
    @Expose
    String categoryAvatar;
    @SerializedName("avatar")
    @Expose
    String avatar;
    /**
     * The like and comment counts are stored as strings, so callers must parse them before doing
     * arithmetic.
     */
    @SerializedName("like_count")
    @Expose
    String likeCount;
    @SerializedName("comment_count")
    @Expose
    String commentCount;
    @SerializedName("hidden_cat")
    @Expose
    String hiddenCat;

  /**
       * 
       * @return
       *     The id
   */
  public String getId() {
    // Accessor names follow the JSON keys (getShortid, getPublished_time) while fields use
    // camelCase; Gson reads and writes the fields themselves, so renaming an accessor does not
    // change the JSON mapping.
    return newsId;
  }

  /**
       * 
       * @param id
       *     The id
       */
  public void setId(String id) {
    this.newsId = id;
  }

  /**
       * 
       * @return
     *     The shortid
       */
  public String getShortid() {
    return shortId;
  }

  /**
       * 
       * @param shortid
     *     The shortid
       */
  public void setShortid(String shortid) {
    this.shortId = shortid;
  }

  /**
   * @return The title
   */
  public String getTitle() {
    return title;
  }

  /**
       * 
       * @param title
       *     The title
       */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return The summary
   */
  public String getSummary() {
    return summary;
  }

  /**
       * 
       * @param avatar
     *     The Summary
       */
  public void setSummary(String avatar) {
    // Whatever its parameter name, the value passed in is stored as summary.
    this.summary = avatar;
  }

  /**
       * 
       * @return
     *     The thumbnail
       */
  public Thumbnail getThumbnail() {
    return thumbnail;
  }

  /**
       * 
       * @param thumbnail
     *     The thumbnail
       */
  public void setThumbnail(Thumbnail thumbnail) {
    this.thumbnail = thumbnail;
  }

  /**
       * 
       * @return
       *     The published_time
       */
  public long getPublished_time() {
    return publishedTime;
  }

  /**
       * 
       * @param published_time
       *     The published_time
       */
  public void setPublished_time(long published_time) {
    this.publishedTime = published_time;
  }

  /**
       * 
       * @return
       *     The feature
       */
  public String getFeature() {
    return feature;
  }

  /**
       * 
       * @param feature
       *     The feature
       */
  public void setFeature(String feature) {
    this.feature = feature;
  }

  /**
       * 
       * @return
     *     The myguuStatus
       */
  public int getMyguu_status() {
    // Returns 0 when the JSON carried no status.
    return myguuStatus;
  }

  /**
       * 
       * @param myguu_status
     *     The myguuStatus
       */
  public void setMyguu_status(int myguu_status) {
    this.myguuStatus = myguu_status;
  }

  /**
       * 
       * @return
     *     The category_name
       */
  public String getCategory_name() {
    return categoryName;
  }

  /**
       * 
       * @param category_name
     *     The category_name
       */
  public void setCategory_name(String category_name) {
    this.categoryName = category_name;
  }

  /**
       * 
       * @return
     *     The category_seoname
       */
  public String getCategory_seoname() {
    return categorySeoname;
  }

  /**
       * 
       * @param category_seoname
     *     The category_seoname
       */
  public void setCategory_seoname(String category_seoname) {
    this.categorySeoname = category_seoname;
  }

  /**
       * 
       * @return
     *     The category_color
       */
  public String getCategory_color() {
    return categoryColor;
  }

  /**
       * 
       * @param category_color
     *     The category_color
       */
  public void setCategory_color(String category_color) {
    this.categoryColor = category_color;
  }

  /**
       * 
       * @return
     *     The category_avatar
       */
  public String getCategory_avatar() {
    return categoryAvatar;
  }

  /**
       * 
       * @param category_avatar
     *     The category_avatar
       */
  public void setCategory_avatar(String category_avatar) {
    this.categoryAvatar = category_avatar;
  }

  /**
       * 
       * @return
     *     The avatar
       */
  public String getAvatar() {
    return avatar;
  }

  /**
       * 
       * @param avatar
     *     The avatar
       */
  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  /**
       * 
       * @return
       *     The like_count
       */
  public String getLike_count() {
    return likeCount;
  }

  /**
       * 
       * @param like_count
       *     The like_count
       */
  public void setLike_count(String like_count) {
    this.likeCount = like_count;
  }

  /**
       * 
       * @return
       *     The comment_count
       */
  public String getComment_count() {
    return commentCount;
  }

  /**
       * 
       * @param comment_count
       *     The comment_count
       */
  public void setComment_count(String comment_count) {
    this.commentCount = comment_count;
  }

  /**
       * 
       * @return
       *     The hidden_cat
       */
  public String getHidden_cat() {
    return hiddenCat;
  }

  /**
       * 
       * @param hidden_cat
       *     The hidden_cat
       */
  public void setHidden_cat(String hidden_cat) {
    this.hiddenCat = hidden_cat;
  }

  /**
       * 
       * @return
       *     The guu_id
       */
  public String getGuu_id() {
    return guuId;
  }

  /**
       * 
       * @param guu_id
       *     The guu_id
       */
  public void setGuu_id(String guu_id) {
    this.guuId = guu_id;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  /**
   * Reads back in exactly the order writeToParcel wrote: six strings, the thumbnail, a long, a
   * string, an int, then twelve more strings.
   */
  private News(Parcel in) {
    this.newsId = in.readString();
    this.shortId = in.readString();
    this.title = in.readString();
    this.summary = in.readString();
    this.body = in.readString();
    this.bodyUrl = in.readString();
    // Uses Thumbnail's class loader so the class name written with the object can be resolved; a
    // thumbnail written as null comes back as null.
    this.thumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
    // Swapping this readLong with a neighbouring readString would shift every later read, so
    // feature would be decoded from the bytes of the timestamp.
    this.publishedTime = in.readLong();
    this.feature = in.readString();
    this.myguuStatus = in.readInt();
    // guuId sits directly after the int status on both the write and the read side.
    this.guuId = in.readString();
    this.myguuName = in.readString();
    this.myguuUsername = in.readString();
    this.myguuFbid = in.readString();
    this.categoryName = in.readString();
    this.categorySeoname = in.readString();
    this.categoryColor = in.readString();
    this.categoryAvatar = in.readString();
    this.avatar = in.readString();
    this.likeCount = in.readString();
    this.commentCount = in.readString();
    this.hiddenCat = in.readString();
  }

  /**
       * 
       * @return
       *     The myguu_name
       */
  public String getMyguu_name() {
    return myguuName;
  }

  /**
       * 
       * @param myguu_name
       *     The myguu_name
       */
  public void setMyguu_name(String myguu_name) {
    this.myguuName = myguu_name;
  }

  /**
       * 
       * @return
       *     The myguu_username
       */
  public String getMyguu_username() {
    return myguuUsername;
  }

  /**
       * 
       * @param myguu_username
       *     The myguu_username
       */
  public void setMyguu_username(String myguu_username) {
    this.myguuUsername = myguu_username;
  }

  /**
       * 
       * @return
       *     The myguu_fbid
       */
  public String getMyguu_fbid() {
    return myguuFbid;
  }

  /**
       * 
       * @param myguu_fbid
       *     The myguu_fbid
       */
  public void setMyguu_fbid(String myguu_fbid) {
    this.myguuFbid = myguu_fbid;
  }

  /**
       * 
       * @return
       *     The body
       */
  public String getBody() {
    return body;
  }

  /**
       * 
       * @param body
       *     The body
       */
  public void setBody(String body) {
    this.body = body;
  }

  /**
       * 
       * @return
       *     The body_url
       */
  public String getBody_url() {
    return bodyUrl;
  }

  /**
       * 
       * @param body_url
       *     The body_url
       */
  public void setBody_url(String body_url) {
    this.bodyUrl = body_url;
  }

  @Override
  public String toString() {
    // Debug text covering every field except guuId; the thumbnail appears through
    // Thumbnail.toString, and null fields print as "null".
    return "News{" + "id='" + newsId + '\'' + ", shortid='" + shortId + '\'' + ", title='" + title + '\'' +
        ", summary='" + summary + '\'' +
        ", body='" + body + '\'' + ", body_url='" + bodyUrl + '\'' + ", thumbnail=" + thumbnail +
        ", published_time=" + publishedTime + ", feature='" + feature + '\'' + ", myguu_status=" + myguuStatus +
        ", myguu_name='" + myguuName + '\'' + ", myguu_username='" + myguuUsername + '\'' + ", myguu_fbid='" + myguuFbid +
        '\'' + ", category_name='" + categoryName + '\'' + ", category_seoname='" + categorySeoname + '\'' +
        ", category_color='" + categoryColor + '\'' + ", category_avatar='" + categoryAvatar + '\'' + ", avatar='" +
        avatar + '\'' + ", like_count='" + likeCount + '\'' + ", comment_count='" + commentCount + '\'' + ", hidden_cat='" + hiddenCat + '\'' +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order defines the parcel layout; a new field must be written at one position here and
    // read at the same position in the private constructor.
    dest.writeString(this.newsId);
    dest.writeString(this.shortId);
    dest.writeString(this.title);
    dest.writeString(this.summary);
    dest.writeString(this.body);
    dest.writeString(this.bodyUrl);
    // The flags are passed on to the thumbnail's own writeToParcel.
    dest.writeParcelable(this.thumbnail, flags);
    dest.writeLong(this.publishedTime);
    dest.writeString(this.feature);
    dest.writeInt(this.myguuStatus);
    dest.writeString(this.guuId);
    dest.writeString(this.myguuName);
    dest.writeString(this.myguuUsername);
    dest.writeString(this.myguuFbid);
    dest.writeString(this.categoryName);
    dest.writeString(this.categorySeoname);
    dest.writeString(this.categoryColor);
    dest.writeString(this.categoryAvatar);
    dest.writeString(this.avatar);
    dest.writeString(this.likeCount);
    dest.writeString(this.commentCount);
    dest.writeString(this.hiddenCat);
  }

  /**
   * The Parcel machinery looks up this static field by name to rebuild News objects;
   * createFromParcel delegates to the private constructor.
   */
  public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
    @Override
    public News createFromParcel(Parcel source) {
      return new News(source);
    }

    @Override
    public News[] newArray(int size) {
      // Returns an array of the requested size with every slot null.
      return new News[size];
    }
  };
}
