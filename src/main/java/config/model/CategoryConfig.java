package config.model;

/**
 * One category entry in the video module's categories list.
 */
public class CategoryConfig {

    @zc.b_2("catId")
    public String categoryId;

    @zc.b_2("isEnabled")
    public boolean isEnabled;

    @zc.b_2("title")
    public String title;

    @zc.b_2("order")
    public int order;

    @zc.b_2("orderBy")
    public String orderBy;

}
