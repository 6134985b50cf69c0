/*
 * A process-wide singleton that turns a launch intent into a pending dynamic-link lookup by
 * passing the intent to DynamicLinks' shared instance.
 */
package links;

import android.content.Intent;

import app.links.DynamicLinks;

/**
 * Reads the dynamic link an app launch carries, through {@link DynamicLinks}.
 */
public final class LinkResolver {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LinkResolver INSTANCE = new LinkResolver();

    private LinkResolver() {
    }

    public static LinkResolver getInstance() {
        return INSTANCE;
    }

    /** The task that delivers the intent's link data (null data when it has no link). */
    public DynamicLinks.LinkTask resolve(Intent intent) {
        // Returns the task at once; the link data arrives when the task completes.
        return DynamicLinks.getInstance().getDynamicLink(intent);
    }
}
