package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's preconditions (obfuscated i8) (SDK not served by any registry): only what the app's files call.
public final class i8_2 {
    /** Throws IllegalStateException naming the type when the value is null. */
    public static <T> void d(T value, Class<T> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
