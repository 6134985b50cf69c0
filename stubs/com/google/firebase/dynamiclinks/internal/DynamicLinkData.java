package com.google.firebase.dynamiclinks.internal;

// Stand-in for Firebase Dynamic Links' DynamicLinkData (t the deep link) (SDK not served by any registry): only what the app's files call.
public class DynamicLinkData {
    public final String t;

    public DynamicLinkData(String deepLink) {
        this.t = deepLink;
    }
}
