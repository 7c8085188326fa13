/*
 * Holds a user's profile, login token, counters and three nested objects (level, wallet and
 * pregnancy config), mapped by Gson from the @SerializedName keys and carried between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel share a single field order,
 * and the nested objects travel as Parcelables, each read with its own class loader. Most fields
 * have a getter and setter. is_verified, new_user and fb_id have getters only, and referral_code
 * and referral_count are public fields with no accessors.
 */
package guu.vn.lily.entries;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.wallet.WalletInfo;

public class User implements Parcelable {

    /**
     * Kept as an int flag; the accessor is_verified() returns it unchanged.
     */
    @Expose
    @SerializedName("is_verified")
    private int is_verified;
    @Expose
    @SerializedName("new_user")
    private int new_user;

    @Expose
    @SerializedName("guu_id")
    private String guu_id;
    @Expose
    @SerializedName("fb_id")
    private String fb_id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("bio")
    private String bio;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone_code")
    private String phone_code;
    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    @Expose
    @SerializedName("birthday")
    private String birthday;

    @Expose
    @SerializedName("guu_token")
    private String guu_token;
    @Expose
    @SerializedName("point")
    private int point;
    @Expose
    @SerializedName("following_count")
    private int following_count;
    @Expose
    @SerializedName("followed_count")
    private int followed_count;
    @Expose
    @SerializedName("is_followable")
    private int is_followable;
    /**
     * Level, WalletInfo and PregnancyConfig must themselves be Parcelable, since writeToParcel
     * hands them to writeParcelable.
     */
    @Expose
    @SerializedName("level")
    private Level level;
    @Expose
    @SerializedName("wallet")
    private WalletInfo wallet;
    @Expose
    @SerializedName("pregnancy")
    private PregnancyConfig pregnancy;
    /**
     * Public and without accessors; it is parcelled right after pregnancy, followed by
     * referral_count.
     */
    @Expose
    @SerializedName("referral_code")
    public String referral_code;
    @Expose
    @SerializedName("referral_count")
    public int referral_count;

    /**
     * No-arg constructor for reflective creation such as Gson; there are no field initializers, so
     * every field starts null or 0.
     */
    @SuppressWarnings("unused")
    public User() {
    }

    /**
     * Reads each field in writeToParcel's order, and a mismatch would shift every later value.
     * Each nested object is read with its own class's loader, which Parcel.readParcelable needs in
     * order to find that class's Creator.
     */
    private User(Parcel in) {
        is_verified = in.readInt();
        new_user = in.readInt();
        guu_id = in.readString();
        fb_id = in.readString();
        name = in.readString();
        avatar = in.readString();
        location = in.readString();
        bio = in.readString();
        username = in.readString();
        email = in.readString();
        phone_code = in.readString();
        phone_number = in.readString();
        birthday = in.readString();
        guu_token = in.readString();
        point = in.readInt();
        following_count = in.readInt();
        followed_count = in.readInt();
        is_followable = in.readInt();
        level = in.readParcelable(Level.class.getClassLoader());
        wallet = in.readParcelable(WalletInfo.class.getClassLoader());
        pregnancy = in.readParcelable(PregnancyConfig.class.getClassLoader());
        referral_code = in.readString();
        referral_count = in.readInt();
    }

    /**
     * Android calls this to rebuild a User from a Parcel and to size typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Returns the raw int flag rather than a boolean, so callers compare the number themselves.
     */
    public int is_verified() {
        return is_verified;
    }

    /**
     * Also an int despite the is-style name; it returns new_user exactly as stored.
     */
    public int isNew_user() {
        return new_user;
    }

    public String getGuu_id() {
        return guu_id;
    }

    public void setGuu_id(String guu_id) {
        this.guu_id = guu_id;
    }

    public String getFb_id() {
        return fb_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGuu_token() {
        return guu_token;
    }

    public void setGuu_token(String guu_token) {
        this.guu_token = guu_token;
    }

    public int getPoint() {
        return point;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }
    public void setFollowed_count(int followed_count) {
        this.followed_count = followed_count;
    }
    public void setIs_followable(int is_followable) {
        this.is_followable = is_followable;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public int getFollowed_count() {
        return followed_count;
    }

    public int getIs_followable() {
        return is_followable;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public WalletInfo getWallet() {
        return wallet;
    }

    public void setWallet(WalletInfo wallet) {
        this.wallet = wallet;
    }

    public PregnancyConfig getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(PregnancyConfig pregnancy) {
        this.pregnancy = pregnancy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror the User(Parcel) constructor. writeParcelable writes the nested object's
     * class name and contents, or a null marker, so a null level, wallet or pregnancy comes back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_verified);
        dest.writeInt(new_user);
        dest.writeString(guu_id);
        dest.writeString(fb_id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(location);
        dest.writeString(bio);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(phone_code);
        dest.writeString(phone_number);
        dest.writeString(birthday);
        dest.writeString(guu_token);
        dest.writeInt(point);
        dest.writeInt(following_count);
        dest.writeInt(followed_count);
        dest.writeInt(is_followable);
        dest.writeParcelable(level, flags);
        dest.writeParcelable(wallet, flags);
        dest.writeParcelable(pregnancy, flags);
        dest.writeString(referral_code);
        dest.writeInt(referral_count);
    }

    /**
     * Lists fields by their JSON key names, and nested objects appear through their own toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "is_verified=" + is_verified +
                ", new_user=" + new_user +
                ", guu_id='" + guu_id + '\'' +
                ", fb_id='" + fb_id + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", location='" + location + '\'' +
                ", bio='" + bio + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", phone_code='" + phone_code + '\'' +
                ", phone_number='" + phone_number + '\'' +
                ", birthday='" + birthday + '\'' +
                ", guu_token='" + guu_token + '\'' +
                ", point=" + point +
                ", following_count=" + following_count +
                ", followed_count=" + followed_count +
                ", is_followable=" + is_followable +
                ", level=" + level +
                ", wallet=" + wallet +
                ", pregnancy=" + pregnancy +
                ", referral_code=" + referral_code +
                '}';
    }
}
