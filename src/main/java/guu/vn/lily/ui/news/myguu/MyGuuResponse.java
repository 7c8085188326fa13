/*
 * Gson body of a news-page request: the page's posts in data and the owner's details in meta.
 */
package guu.vn.lily.ui.news.myguu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import guu.vn.lily.ui.news.entries.News;

import java.util.ArrayList;

public class MyGuuResponse {
    @Expose
    @SerializedName("data")
    public ArrayList<News> data;
    @Expose
    @SerializedName("meta")
    public MetaUser meta;
}
