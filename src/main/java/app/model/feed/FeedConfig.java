/*
 * Gson model of one feed entry inside a FeedGroup. The is-prefixed JSON flags, such as
 * isBruteForce and isFetch, land in fields without the prefix. A missing flag or maxResults stays
 * false or zero, and missing strings stay null.
 */
package app.model.feed;

import com.google.gson.annotations.SerializedName;

public class FeedConfig {

    @SerializedName("googleBlogId")
    public String googleBlogId;
    @SerializedName("isBruteForce")
    public boolean bruteForce;
    @SerializedName("isNotify")
    public boolean notifyEnabled;
    @SerializedName("isFetch")
    public boolean fetchEnabled;
    @SerializedName("isJson")
    public boolean jsonEnabled;
    @SerializedName("isSearch")
    public boolean searchEnabled;
    @SerializedName("isShowInHome")
    public boolean showInHome;
    @SerializedName("isVisitWeb")
    public boolean visitWeb;
    @SerializedName("name")
    public String name;
    @SerializedName("orderBy")
    public String orderBy;
    @SerializedName("maxResults")
    public int maxResults;
    @SerializedName("url")
    public String url;
    @SerializedName("web")
    public String web;

    @SerializedName("description")
    public String description;

}
