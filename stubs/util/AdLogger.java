package util;

// Stand-in for the Google Mobile Ads SDK's Throwable helper (SDK not served by any registry): only what the app's files call.
public final class AdLogger {
    /** Adds the suppressed throwable to the first. */
    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
