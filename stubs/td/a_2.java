package td;

// Stand-in for the Open Measurement SDK's JSON utility (obfuscated td.a; d puts a value) (SDK not served by any registry): only what the app's files call.
public final class a_2 {
    /** Puts the value under the key; a JSON failure is ignored. */
    public static void d(org.json.JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException ignored) {
        }
    }
}
