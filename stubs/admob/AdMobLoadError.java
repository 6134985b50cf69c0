package admob;

// Stand-in for the Google Mobile Ads SDK's LoadAdError (SDK not served by any registry).
public class AdMobLoadError {
    public static final AdMobLoadError NO_FILL = new AdMobLoadError(3, "No fill.");

    private final int code;
    private final String message;

    public AdMobLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
