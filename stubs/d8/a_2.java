package d8;

// Stand-in for the Google Mobile Ads SDK's AdError (obfuscated d8.a) (SDK not served by any registry).
public class a_2 {
    /**
     * The code is kept but cannot be read here, while Google Mobile Ads' AdError also offers
     * getCode().
     */
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
