/*
 * Gson-mapped settings for one feed source, bound to the JSON keys shown: a name, url, rss and web
 * addresses, an optional googleBlogId with orderBy and maxResults, and boolean switches for JSON
 * format, fetching, notifying, web visits, search and home display.
 */
package app.feed;

import com.google.gson.annotations.SerializedName;

public class Feed {

	@SerializedName("name")
	public String name;

	@SerializedName("url")
	public String url;

	@SerializedName("rss")
	public String rss;

	@SerializedName("web")
	public String web;

	@SerializedName("isJson")
	public boolean isJson;

	@SerializedName("googleBlogId")
	public String googleBlogId;

	@SerializedName("orderBy")
	public String orderBy;

	@SerializedName("maxResults")
	public int maxResults;

	@SerializedName("isFetch")
	public boolean isFetch;

	@SerializedName("isNotify")
	public boolean isNotify;

	@SerializedName("isVisitWeb")
	public boolean isVisitWeb;

	@SerializedName("isSearch")
	public boolean isSearch;

	@SerializedName("isShowInHome")
	public boolean isShowInHome;

}
