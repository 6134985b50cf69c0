package ads.wrappers;

// Stand-in for the Open Measurement SDK's AbstractAsyncTask for the native view hierarchy (SDK not served by any registry): only what the app's files call.
public abstract class HierarchyTaskBase extends android.os.AsyncTask<Object, Void, Object> {
    protected final com.google.android.gms.internal.ads.u2_2 webViewState;
    protected final java.util.HashSet<String> sessionIds;
    protected final org.json.JSONObject json;
    protected final long timestamp;
    /** Told when the task has finished. */
    protected com.google.android.gms.internal.ads.r3_2 callback;

    protected HierarchyTaskBase(com.google.android.gms.internal.ads.u2_2 webViewState, java.util.HashSet<String> sessionIds, org.json.JSONObject json, long timestamp) {
        this.webViewState = webViewState;
        this.sessionIds = sessionIds;
        this.json = json;
        this.timestamp = timestamp;
    }

    /** Delivers the hierarchy text to {@link #onPostExecute(String)}. */
    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((String) result);
    }

    public abstract void onPostExecute(String result);
}
