package rewarded;

// Stand-in for the Google Mobile Ads SDK's RewardItem (SDK not served by any registry): the stand-in ads never grant one.
public interface RewardItem {
    int getAmount();

    String getType();
}
