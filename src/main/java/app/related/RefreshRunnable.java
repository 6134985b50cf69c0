/*
 * Runnable that performs one of three deferred UI actions on a PostListFragment, chosen by the
 * integer passed at construction. Kind 0 stops the swipe-refresh spinner, kind 1 starts it, and
 * any other value replays the fragment's pendingMenuItem.
 */
package app.related;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshRunnable implements Runnable {

    public final int kind;
    public final PostListFragment owner;

    public RefreshRunnable(PostListFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SwipeRefreshLayout refreshLayout = this.owner.swipeRefresh;
                // When the fragment holds no swipe layout, the spinner update is skipped.
                if (refreshLayout != null) refreshLayout.setRefreshing(false);
                break;
            case 1:
                refreshLayout = this.owner.swipeRefresh;
                if (refreshLayout != null) refreshLayout.setRefreshing(true);
                break;
            default:
                PostListFragment fragment = this.owner;
                // The menu action runs only while the fragment is attached and not being removed.
                if (fragment.isAdded() && !fragment.isRemoving()) {
                    fragment.handleMenuItem(fragment.pendingMenuItem);
                }
                break;
        }
    }
}
