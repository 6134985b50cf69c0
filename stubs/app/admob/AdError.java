package app.admob;

// Stand-in for the Google Mobile Ads SDK's AdError (SDK not served by any registry), as the main screen names it.
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
