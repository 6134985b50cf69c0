package wrappers;

// Stand-in for the Google Mobile Ads SDK's settings transform (version 3) (SDK not served by any registry): only what the app's files call.
public class VersionedTransform {
    public VersionedTransform(int version) {
    }

    /** Reads no settings: returns null. */
    public settings.AppSettings toSettings(app.ipc.InitGuard guard, org.json.JSONObject json) {
        return null;
    }
}
