package app.reward;

/**
 * Title and visibility only; SubscribeButton adds the two color strings.
 */
public class SubscribeAction {
    @zc.b_2("title")
    public String title;
    @zc.b_2("is_show")
    public boolean visible;
}
