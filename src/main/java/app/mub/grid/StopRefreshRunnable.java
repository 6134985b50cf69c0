/*
 * Runs a deferred action for a VideoListFragment, chosen by kind. Kind 0 turns the swipe-refresh
 * indicator off, as posted 250 ms after a finished work update; any other kind opens
 * pendingDetailBundle through openPostDetail.
 */
package app.mub.grid;

public final class StopRefreshRunnable implements Runnable {
    public final int kind;
    public final VideoListFragment owner;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The null check lets a late run do nothing once the layout is gone.
                if (owner.swipeRefresh != null) {
                    owner.swipeRefresh.setRefreshing(false);
                }
                return;
            }
            default: {
                // Deferred action, run only while the fragment is still usable
                VideoListFragment self = owner;
                if (self.isAdded() && !self.isRemoving()) {
                    self.openPostDetail(self.pendingDetailBundle);
                }
                return;
            }
        }
    }

    public StopRefreshRunnable(VideoListFragment obj, int kind) {
        this.kind = kind;
        this.owner = obj;
    }
}
