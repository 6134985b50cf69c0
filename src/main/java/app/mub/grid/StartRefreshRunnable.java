/*
 * Runs a deferred action for a VideoListFragment, chosen by kind. Kind 0 turns the swipe-refresh
 * indicator on, as posted 150 ms after a running work update; any other kind opens pendingMenuItem
 * through launchMenuActivity.
 */
package app.mub.grid;

public final class StartRefreshRunnable implements Runnable {
    public final int kind;
    public final VideoListFragment owner;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The null check lets a late run do nothing once the layout is gone.
                if (owner.swipeRefresh != null) {
                    owner.swipeRefresh.setRefreshing(true);
                }
                return;
            }
            default: {
                // Deferred action, run only while the fragment is still usable
                VideoListFragment self = owner;
                if (self.isAdded() && !self.isRemoving()) {
                    self.launchMenuActivity(self.pendingMenuItem);
                }
                return;
            }
        }
    }

    public StartRefreshRunnable(VideoListFragment obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }
}
