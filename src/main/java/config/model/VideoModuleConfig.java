package config.model;

import java.util.List;

public class VideoModuleConfig {

    @zc.b_2("url")
    public String url;

    @zc.b_2("googleBlogId")
    public String googleBlogId;

    @zc.b_2("searchOrderBy")
    public String searchOrderBy;

    @zc.b_2("relatedOrderBy")
    public String relatedOrderBy;

    @zc.b_2("postPerPage")
    public int postPerPage;

    /**
     * RelatedPostViewModel raises anything below 10, including a default 0, to 10.
     */
    @zc.b_2("relatedPerPage")
    public int relatedPerPage;

    @zc.b_2("categories")
    public List<CategoryConfig> categories = null;

    @zc.b_2("include")
    public String include;

    @zc.b_2("exclude")
    public String exclude;

}
