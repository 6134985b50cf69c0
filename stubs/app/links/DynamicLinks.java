package app.links;

// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks: reads a link from the intent it is given (SDK not served by any registry): only what the app's files call.
public class DynamicLinks {
    private static final DynamicLinks INSTANCE = new DynamicLinks();

    public static DynamicLinks getInstance() {
        return INSTANCE;
    }

    /**
     * The dynamic link carried by the intent: its data URI's "link" query parameter. The task
     * succeeds with null when the intent carries no such link, as Firebase does.
     */
    public LinkTask getDynamicLink(android.content.Intent intent) {
        dynamiclinks.PendingDynamicLinkData data = null;
        android.net.Uri uri = intent != null ? intent.getData() : null;
        if (uri != null && uri.isHierarchical()) {
            String link = uri.getQueryParameter("link");
            if (link != null && !link.isEmpty()) {
                data = new dynamiclinks.PendingDynamicLinkData(
                        new com.google.firebase.dynamiclinks.internal.DynamicLinkData(link));
            }
        }
        return new LinkTask(data);
    }

    /** A completed task holding the link data. */
    public static final class LinkTask {
        private final dynamiclinks.PendingDynamicLinkData data;

        LinkTask(dynamiclinks.PendingDynamicLinkData data) {
            this.data = data;
        }

        /** Tells the listener of the link data. */
        public LinkTask addOnSuccessListener(android.app.Activity activity, tasks.OnSuccessListener listener) {
            // The listener is called at once on the caller's thread, unlike a Play services Task,
            // which posts it to the main thread and drops it when the activity stops.
            listener.onSuccess(data);
            return this;
        }

        /** Tells the listener (obfuscated OnSuccessListener) of the link data. */
        public LinkTask addOnSuccessListener(android.app.Activity activity, async.SuccessCallback listener) {
            listener.g(data);
            return this;
        }

        /** Reading the link never fails, so the listener is never told. */
        public LinkTask addOnFailureListener(android.app.Activity activity, async.FailureCallback listener) {
            return this;
        }

        /** Reading the link never fails, so the listener is never told. */
        public LinkTask addOnFailureListener(android.app.Activity activity, tasks.OnFailureListener listener) {
            return this;
        }
    }
}
