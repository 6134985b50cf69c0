package d8;

// Stand-in for the Google Mobile Ads SDK's LoadAdError (obfuscated d8.k) (SDK not served by any registry).
public class k_2 extends a_2 {
    public static final k_2 NO_FILL = new k_2(3, "No fill.");

    public k_2(int code, String message) {
        super(code, message);
    }
}
