package app.adsdk;

// Stand-in for the Google Mobile Ads SDK's LoadAdError (SDK not served by any registry).
public class AdError3 {
    public static final AdError3 NO_FILL = new AdError3(3, "No fill.");

    private final int code;
    private final String message;

    public AdError3(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
