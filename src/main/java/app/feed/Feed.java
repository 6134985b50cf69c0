package app.feed;

/**
 * One feed entry listed under a Language. The boolean fields start false and maxResults starts at
 * 0 until assigned.
 */
public class Feed {

	@zc.b_2("name")
	public String name;

	@zc.b_2("url")
	public String url;

	@zc.b_2("rss")
	public String rss;

	@zc.b_2("web")
	public String web;

	@zc.b_2("isJson")
	public boolean isJson;

	@zc.b_2("googleBlogId")
	public String googleBlogId;

	@zc.b_2("orderBy")
	public String orderBy;

	@zc.b_2("maxResults")
	public int maxResults;

	@zc.b_2("isFetch")
	public boolean isFetch;

	@zc.b_2("isNotify")
	public boolean isNotify;

	@zc.b_2("isVisitWeb")
	public boolean isVisitWeb;

	@zc.b_2("isSearch")
	public boolean isSearch;

	@zc.b_2("isShowInHome")
	public boolean isShowInHome;

}
