package guu.vn.lily.ui.banner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The banners of one ad slot, in display order.
 */
public class AdsInfo {
    @SerializedName("list_items")
    @Expose
    public ArrayList<LilyAds> list_items;
}
