package app.deeplink;

import androidx.fragment.app.h0_2;

// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks as the share helper names it (SDK not
// served by any registry): makes link builders that hand back the long link built locally (no
// link service is reached).
public class DynamicLinkProvider {
    private static final DynamicLinkProvider INSTANCE = new DynamicLinkProvider();

    public static DynamicLinkProvider getInstance() {
        return INSTANCE;
    }

    /** A new dynamic-link builder. */
    public h0_2 newLinkBuilder() {
        return new h0_2();
    }
}
