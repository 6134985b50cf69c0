package logging;

// Stand-in for Google datatransport's Logging: writes to the Android log (SDK not served by any registry): only what the app's files call.
public final class TransportLogger {
    public static void debug(String tag, String format, Object arg) {
        android.util.Log.d("TRuntime." + tag, String.format(format, arg));
    }

    public static void info(String tag, String message) {
        android.util.Log.i("TRuntime." + tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        android.util.Log.e("TRuntime." + tag, message, t);
    }
}
