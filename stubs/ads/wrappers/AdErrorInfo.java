package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's AdError (SDK not served by any registry): only what the app's files call.
public class AdErrorInfo {
    public final int code;

    public AdErrorInfo(int code) {
        this.code = code;
    }
}
