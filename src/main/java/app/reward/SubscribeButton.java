package app.reward;

/**
 * Same shape as RewardButton: title, visibility flag and two color strings.
 */
public class SubscribeButton {
    @zc.b_2("title")
    public String title;
    @zc.b_2("is_show")
    public boolean visible;
    @zc.b_2("text_color")
    public String textColor;
    @zc.b_2("bg_color")
    public String backgroundColor;
}
