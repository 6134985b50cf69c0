package config.model;

/**
 * One entry in the YouTube module's kinds list.
 */
public class KindConfig {

    @zc.b_2("kindId")
    public String kindId;

    @zc.b_2("isEnabled")
    public boolean isEnabled;

    @zc.b_2("title")
    public String title;

    @zc.b_2("order")
    public int order;

}
