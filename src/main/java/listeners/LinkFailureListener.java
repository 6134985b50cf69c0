/*
 * A shared, stateless failure callback that logs a share-link failure as a warning, together with
 * its stack trace.
 */
package listeners;

import android.util.Log;

import tasks.OnFailureListener;

/**
 * Failure listener of a share-link task: the failure is only logged, and the share is dropped.
 */
public final class LinkFailureListener implements OnFailureListener {

    /**
     * Holds no state, so this single instance serves every task.
     */
    public static final LinkFailureListener INSTANCE = new LinkFailureListener();

    private LinkFailureListener() {
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("LinkFailureListener", "Could not build the share link", e);
    }
}
