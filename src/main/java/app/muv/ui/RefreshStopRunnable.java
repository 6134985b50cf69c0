/*
 * Runnable tied to a post grid fragment whose action is chosen by the kind given at construction.
 * Kind 0 turns the swipe-refresh spinner off, and any other kind opens the post detail described
 * by the fragment's pending bundle.
 */
package app.muv.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshStopRunnable implements Runnable {
    public final MuvPostGridFragment owner;
    public final int kind;
    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                MuvPostGridFragment muvPostGridFragment = owner;
                SwipeRefreshLayout swipeRefreshLayout = muvPostGridFragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            }
            default: {
                MuvPostGridFragment muvPostGridFragment = owner;
                int initialIndex = MuvPostGridFragment.INITIAL_INDEX;
                // The detail screen opens only while the fragment is added and not being removed,
                // so a delayed run after teardown is dropped silently.
                if (muvPostGridFragment.isAdded() && !muvPostGridFragment.isRemoving()) {
                    muvPostGridFragment.openPostDetail(muvPostGridFragment.pendingBundle);
                    return;
                }
                return;
            }
        }
    }
    public RefreshStopRunnable(MuvPostGridFragment muvPostGridFragment, int kind) {
        this.kind = kind;
        this.owner = muvPostGridFragment;
    }
}
