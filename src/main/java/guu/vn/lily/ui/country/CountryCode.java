package guu.vn.lily.ui.country;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One country of the picker: ISO region code ("VN"), English name ("Vietnam") and calling code
 * (84). It is Parcelable so the picker can return it in an Intent extra.
 */
public class CountryCode implements Parcelable {

    public String mRegionCode;
    public String mNameEn;
    public int mCountryCode;
    /**
     * Upper-case first letter of the English name, or "#" when it does not start with a letter;
     * set by setSortLettersEn.
     */
    public String mSortLettersEn;

    public CountryCode(String regionCode, String nameEn, int countryCode) {
        this.mRegionCode = regionCode == null ? "" : regionCode;
        this.mNameEn = nameEn == null ? "" : nameEn;
        this.mCountryCode = countryCode;
    }

    protected CountryCode(Parcel in) {
        mRegionCode = in.readString();
        mNameEn = in.readString();
        mCountryCode = in.readInt();
        mSortLettersEn = in.readString();
    }

    /**
     * Sets mSortLettersEn from the English name.
     */
    public void setSortLettersEn() {
        if (TextUtils.isEmpty(mNameEn)) {
            mSortLettersEn = "#";
            return;
        }
        char first = Character.toUpperCase(mNameEn.trim().isEmpty() ? '#' : mNameEn.trim().charAt(0));
        mSortLettersEn = (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
    }

    public String getSortLettersEn() {
        return mSortLettersEn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRegionCode);
        dest.writeString(mNameEn);
        dest.writeInt(mCountryCode);
        dest.writeString(mSortLettersEn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountryCode)) return false;
        CountryCode that = (CountryCode) o;
        return mCountryCode == that.mCountryCode
                && TextUtils.equals(mRegionCode, that.mRegionCode)
                && TextUtils.equals(mNameEn, that.mNameEn);
    }

    @Override
    public int hashCode() {
        int result = mRegionCode.hashCode();
        result = 31 * result + mNameEn.hashCode();
        result = 31 * result + mCountryCode;
        return result;
    }

    @Override
    public String toString() {
        return "CountryCode{" + mRegionCode + ", " + mNameEn + ", +" + mCountryCode + '}';
    }
}
