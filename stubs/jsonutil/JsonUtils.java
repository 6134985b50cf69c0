package jsonutil;

// Stand-in for the Open Measurement SDK's JSON helper (SDK not served by any registry): only what the app's files call.
public final class JsonUtils {

    private JsonUtils() {
    }

    /** True when both are null, or both are JSON objects with the same text. */
    public static boolean isEquivalent(Object first, Object second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.toString().equals(second.toString());
    }
}
