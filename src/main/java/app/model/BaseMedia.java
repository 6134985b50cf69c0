/*
 * Plain data holder shared by the explore feed item types, with public mutable fields and no
 * methods.
 */
package app.model;

/**
 * Common fields of the explore feed items (image, text and video items). The one-letter
 * fields are the columns the explore feed queries fill.
 */
public class BaseMedia {
    /**
     * No constructor sets anything, so string fields start null and number fields start at zero
     * until a query or caller fills them; nothing checks the fields or links them to each other.
     */
    public String a;
    public String b;
    public String c;
    public String category;
    public String coverUrl;
    public String d;
    public String description;
    public String e;
    public String f;
    public String feedUrl;
    public String g;
    public String googleBlogId;
    public String h;
    public String i;
    public String iconUrl;
    public String id;
    public int isExisting;
    public int isFetch;
    public int isJson;
    public int isNotify;
    public int isSearch;
    public int isShowInHome;
    public int isVisitWebsite;
    public int j;
    public int k;
    public int l;
    public String localeId;
    public int m;
    public int maxResults;
    public int n;
    public int o;
    public String orderBy;
    public int p;
    public int q;
    public double r;
    public String rssUrl;
    public long s;
    public double score;
    public String t;
    public long timestamp;
    public String title;
    public String u;
    public String webUrl;
}
