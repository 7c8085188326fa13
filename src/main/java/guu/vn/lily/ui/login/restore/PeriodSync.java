package guu.vn.lily.ui.login.restore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.entries.PeriodObj;

import java.util.ArrayList;

/**
 * One page of a user's periods from the server, with the paging info that tells whether more
 * pages follow.
 */
public class PeriodSync {
    @SerializedName("periods")
    @Expose
    public ArrayList<PeriodObj> periods;

    @SerializedName("info")
    @Expose
    public RestoreInfo info;
}
