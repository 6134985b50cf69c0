package deeplink;

// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (SDK not served by any registry).

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

/**
 * A dynamic link the app was opened with; data is null when there is none.
 */
public class PendingLink {
    public final DynamicLinkData data;

    public PendingLink(DynamicLinkData data) {
        this.data = data;
    }
}
