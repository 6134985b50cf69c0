/*
 * Runnable whose behaviour is fixed by a construction-time mode. Mode 0 stops the owner's
 * swipe-refresh indicator and mode 1 starts it. Any other mode opens the owner's pending menu
 * item.
 */
package app.mub.grid;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RelatedRefreshTask2 implements Runnable {
    public final int mode;
    public final PostGridFragment owner;

    public RelatedRefreshTask2(PostGridFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        PostGridFragment owner = this.owner;
        switch (mode) {
            case 0: {
                SwipeRefreshLayout swipeRefreshLayout = owner.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
            case 1: {
                SwipeRefreshLayout swipeRefreshLayout = owner.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                return;
            }
            default: {
                // Navigation is skipped if the task runs after the fragment has left its host or
                // while it is being removed.
                if (owner.isAdded() && !owner.isRemoving()) {
                    owner.navigateFromMenu(owner.pendingMenuItem);
                }
                return;
            }
        }
    }
}
