package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's flag listener (SDK not served by any registry): only what the app's files call.
public interface FlagListener {
    void applyFlag(boolean flag);

    void updateFlag(boolean flag);
}
