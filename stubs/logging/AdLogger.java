package logging;

// Stand-in for the Google Mobile Ads SDK's logger: writes to the Android log (SDK not served by any registry): only what the app's files call.
public final class AdLogger {
    private static final String TAG = "Ads";

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void warn(String message) {
        android.util.Log.w(TAG, message);
    }

    public static void warn(String message, Throwable t) {
        android.util.Log.w(TAG, message, t);
    }

    public static void error(String message, Throwable t) {
        android.util.Log.e(TAG, message, t);
    }

    public static void logException(String message, Throwable t) {
        android.util.Log.e(TAG, message, t);
    }
}
