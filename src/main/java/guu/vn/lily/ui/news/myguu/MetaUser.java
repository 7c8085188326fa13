/*
 * Gson model of the user details that arrive with each page of news. The activity reads only name
 * from it, to retitle the collapsing header after every successful page load; the other fields are
 * mapped but not read by the code here.
 */
package guu.vn.lily.ui.news.myguu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetaUser {
    @Expose
    @SerializedName("code")
    public int code;
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("bio")
    public String bio;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("birthday")
    public String birthday;
    @Expose
    @SerializedName("total_news")
    public int total_news;
    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("fbid")
    public String fbid;
    @Expose
    @SerializedName("name")
    public String name;
}
