package ads;

// Stand-in for the Google Mobile Ads SDK's LoadAdError (SDK not served by any registry).
public class LoadAdError {
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
