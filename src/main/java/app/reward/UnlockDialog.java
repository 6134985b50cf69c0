package app.reward;

/**
 * enabled is false unless set; listItems and buttons use different config types.
 */
public class UnlockDialog {
    @zc.b_2("title")
    public String title;
    @zc.b_2("description")
    public String description;
    @zc.b_2("message_unlocked")
    public String messageUnlocked;
    @zc.b_2("is_enable")
    public boolean enabled;
    @zc.b_2("list_items")
    public ButtonsConfig listItems;
    @zc.b_2("buttons")
    public RewardConfig buttons;
}
