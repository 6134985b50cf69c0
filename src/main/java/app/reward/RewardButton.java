package app.reward;

public class RewardButton {
    @zc.b_2("title")
    public String title;
    @zc.b_2("is_show")
    public boolean visible;
    /**
     * Both colors stay raw strings; nothing here parses or checks them.
     */
    @zc.b_2("text_color")
    public String textColor;
    @zc.b_2("bg_color")
    public String backgroundColor;
}
