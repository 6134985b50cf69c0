package d0;

// Stand-in for the Google Mobile Ads SDK's logger (obfuscated d0.a; r logs an error) (SDK not served by any registry): only what the app's files call.
public final class a_2 {
    public static void r(String message, Throwable t) {
        android.util.Log.e("Ads", message, t);
    }
}
