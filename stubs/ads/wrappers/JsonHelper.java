package ads.wrappers;

// Stand-in for the Open Measurement SDK's JSON helper (SDK not served by any registry): only what the app's files call.
public final class JsonHelper {
    /** True when both are null, or both have the same text. */
    public static boolean sameContent(org.json.JSONObject a, org.json.JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }
}
