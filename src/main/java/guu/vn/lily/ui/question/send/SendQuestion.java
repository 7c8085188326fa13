/*
 * Carries the body of a new-question request. The send screen fills a fresh instance through
 * setters on each send, and the presenter receives it. Every field is marked @Expose and named
 * with a snake_case key, so Gson can write each one into the request JSON. The fields can also
 * travel through a Parcel, copied in a fixed order by writeToParcel and read back by the private
 * constructor.
 */
package guu.vn.lily.ui.question.send;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendQuestion implements Parcelable {
    /**
     * Holds the user's token inside the body; send() also passes the same token to the presenter
     * as a separate argument.
     */
    @Expose
    @SerializedName("access_token")
    String accessToken;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("description")
    String description;

    /**
     * Set by send() to 1 when the anonymity box is checked and 0 otherwise.
     */
    @Expose
    @SerializedName("is_anonymous")
    int anonymous;

    /**
     * Set by send() to 1 when the forum box is checked and 0 otherwise.
     */
    @Expose
    @SerializedName("post_forum")
    int postForum;

    /**
     * send() always sets this to one fixed category string.
     */
    @Expose
    @SerializedName("category_seoname")
    String categorySeoname;

    /**
     * send() never sets this field, so it is null in the object send() builds.
     */
    @Expose
    @SerializedName("media_id")
    String mediaId;

    /**
     * send() always sets this to 1.
     */
    @Expose
    @SerializedName("ask_bot")
    int askBot;

    /**
     * Copied from the launching intent's extra; it stays null when that extra is absent.
     */
    @Expose
    @SerializedName("payment_method")
    String paymentMethod;

    public String getAccess_token() {
        return accessToken;
    }

    public void setAccess_token(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_anonymous() {
        return anonymous;
    }

    public void setIs_anonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getPost_forum() {
        return postForum;
    }

    public void setPost_forum(int postForum) {
        this.postForum = postForum;
    }

    public String getCategory_seoname() {
        return categorySeoname;
    }

    public void setCategory_seoname(String categorySeoname) {
        this.categorySeoname = categorySeoname;
    }

    public int getAsk_bot() {
        return askBot;
    }

    public void setAsk_bot(int askBot) {
        this.askBot = askBot;
    }

    public String getPayment_method() {
        return paymentMethod;
    }

    public void setPayment_method(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getMedia_id() {
        return mediaId;
    }

    public void setMedia_id(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Leaves the strings null and the ints 0 until the setters run.
     */
    public SendQuestion() {}

    /**
     * Must match writeToParcel's order: three strings, two ints, two strings, an int, then a
     * string. A mismatch would shift every value after it.
     */
    private SendQuestion(Parcel in) {
        accessToken = in.readString();
        title = in.readString();
        description = in.readString();
        anonymous = in.readInt();
        postForum = in.readInt();
        categorySeoname = in.readString();
        mediaId = in.readString();
        askBot = in.readInt();
        paymentMethod = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(anonymous);
        dest.writeInt(postForum);
        dest.writeString(categorySeoname);
        dest.writeString(mediaId);
        dest.writeInt(askBot);
        dest.writeString(paymentMethod);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendQuestion> CREATOR = new Creator<SendQuestion>() {
        @Override
        public SendQuestion createFromParcel(Parcel reader) {
            return new SendQuestion(reader);
        }

        @Override
        public SendQuestion[] newArray(int size) {
            return new SendQuestion[size];
        }
    };
}
