/*
 * Gson model that maps the JSON keys cssQuery, url, remove, urlProtocol and the string list
 * urlRemove. Keys absent from the JSON stay null.
 */
package app.model.feed;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BruteFeedRule {

    @SerializedName("cssQuery")
    public String cssQuery;
    @SerializedName("url")
    public String url;
    @SerializedName("remove")
    public String remove;
    @SerializedName("urlProtocol")
    public String urlProtocol;
    @SerializedName("urlRemove")
    public ArrayList<String> urlRemove = null;

}
