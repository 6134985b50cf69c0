package dynamiclinks;

// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (SDK not served by any registry): only what the app's files call.
public class PendingDynamicLinkData {
    public final com.google.firebase.dynamiclinks.internal.DynamicLinkData dynamicLinkData;

    public PendingDynamicLinkData(com.google.firebase.dynamiclinks.internal.DynamicLinkData dynamicLinkData) {
        this.dynamicLinkData = dynamicLinkData;
    }

    public android.net.Uri getLink() {
        return dynamicLinkData.t != null ? android.net.Uri.parse(dynamicLinkData.t) : null;
    }
}
