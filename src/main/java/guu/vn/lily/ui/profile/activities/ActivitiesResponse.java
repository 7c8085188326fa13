/*
 * Gson target for the activities response: meta carries the user passed to the view, and data maps
 * each section title to its entries.
 */
package guu.vn.lily.ui.profile.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ActivitiesResponse {
    @Expose
    @SerializedName("meta")
    public MetaUserInfo meta;
    @Expose
    @SerializedName("data")
    public Map<String, List<Activities>> data;
}
