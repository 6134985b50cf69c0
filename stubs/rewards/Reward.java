package rewards;

// Stand-in for the Google Mobile Ads SDK's RewardItem (SDK not served by any registry), as the reward sheet's listener names it:
// the stand-in ads never grant one.
public interface Reward {
    int getAmount();

    String getType();
}
