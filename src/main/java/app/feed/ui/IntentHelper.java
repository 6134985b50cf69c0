/*
 * Builds a bare Intent whose single extra is the given Bundle under the given key; the other two
 * methods delegate to it, and callers set the target class afterwards.
 */
package app.feed.ui;

import android.content.Intent;
import android.os.Bundle;

public final class IntentHelper {

    public static Intent createBundleIntent(String bundleId, Bundle bundle) {
        final Intent bundleIntent = new Intent();
        bundleIntent.putExtra(bundleId, bundle);

        return bundleIntent;
    }

    /** Same as createBundleIntent. */
    public static Intent createIntent(String bundleId, Bundle bundle) {
        return createBundleIntent(bundleId, bundle);
    }

    /** Same as createBundleIntent. */
    public static Intent bundleIntent(String bundleId, Bundle bundle) {
        return createBundleIntent(bundleId, bundle);
    }
}
