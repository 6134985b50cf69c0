package dynamiclinks;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (SDK not served by any registry):
// the link data an intent carries. It is also deeplink.PendingLink, the name the explore screen
// reads it by.
public class PendingDynamicLinkData extends deeplink.PendingLink {
    public final DynamicLinkData dynamicLinkData;

    public PendingDynamicLinkData(DynamicLinkData dynamicLinkData) {
        super(dynamicLinkData);
        this.dynamicLinkData = dynamicLinkData;
    }
}
