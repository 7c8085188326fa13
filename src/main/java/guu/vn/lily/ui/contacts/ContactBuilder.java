/*
 * Holds the query parameters for a contact search. Chained setters fill it, each returning the
 * same instance, and ContactPresenter.getContacts then reads it field by field. A longitude and
 * latitude of zero mean no location; unLocation and clearLocation read and reset that state, and
 * isKeyword reports whether a keyword search is set.
 */
package guu.vn.lily.ui.contacts;

import android.text.TextUtils;

public class ContactBuilder {

    public String type;
    public String province;
    public String district;
    /**
     * Defaults apply when no setter is called: country "VN", page 0, 10 results per page and a
     * radius of 5000. Country and limit have no setter, so they change only by assigning the
     * public fields.
     */
    public String country = "VN";

    public int page         = 0;
    public int limit        = 10;
    public double longitude  = 0;
    public double latitude   = 0;
    public int radius       = 5000;

    public String token;
    public String keywords;

    public ContactBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public ContactBuilder setProvince(String province) {
        this.province = province;
        return this;
    }

    public ContactBuilder setDistrict(String district) {
        this.district = district;
        return this;
    }

    public ContactBuilder setPage(int page) {
        this.page = page;
        return this;
    }

    public ContactBuilder setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public ContactBuilder setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public ContactBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ContactBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ContactBuilder setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    /**
     * True only when both coordinates are exactly 0, so a point with one zero coordinate still
     * counts as located here.
     */
    public boolean unLocation() {
        return longitude == 0 && latitude == 0;
    }

    public void clearLocation() {
        this.latitude = 0;
        this.longitude = 0;
    }

    public boolean isKeyword() {
        return !TextUtils.isEmpty(keywords);
    }

    @Override
    public String toString() {
        return "ContactBuilder{" +
                "type='" + type + '\'' +
                ", province='" + province + '\'' +
                ", district='" + district + '\'' +
                ", country='" + country + '\'' +
                ", page=" + page +
                ", limit=" + limit +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", radius=" + radius +
                ", token='" + token + '\'' +
                ", keywords='" + keywords + '\'' +
                '}';
    }
}
