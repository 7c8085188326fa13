package guu.vn.lily.ui.login.restore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging info sent with each page of restored periods or diaries: total is the number of records
 * the server holds, compared against the records collected so far.
 */
public class RestoreInfo {
    @SerializedName("total")
    @Expose
    public int total;
}
