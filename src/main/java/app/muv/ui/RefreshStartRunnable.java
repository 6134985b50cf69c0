/*
 * Runnable tied to a post grid fragment whose action is chosen by the kind given at construction.
 * Kind 0 turns the swipe-refresh spinner on, and any other kind navigates using the fragment's
 * pending menu item.
 */
package app.muv.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshStartRunnable implements Runnable {
    public final int kind;
    public final MuvPostGridFragment owner;
    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                MuvPostGridFragment muvPostGridFragment = owner;
                SwipeRefreshLayout swipeRefreshLayout = muvPostGridFragment.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                    return;
                }
                return;
            }
            default: {
                MuvPostGridFragment muvPostGridFragment = owner;
                int initialIndex = MuvPostGridFragment.INITIAL_INDEX;
                // The added and not-removing check makes a run that arrives after the fragment has
                // left its activity do nothing instead of navigating from a detached fragment.
                if (muvPostGridFragment.isAdded() && !muvPostGridFragment.isRemoving()) {
                    muvPostGridFragment.navigateFromMenu(muvPostGridFragment.pendingMenuItem);
                    return;
                }
                return;
            }
        }
    }

    public RefreshStartRunnable(MuvPostGridFragment muvPostGridFragment, int kind) {
        this.kind = kind;
        this.owner = muvPostGridFragment;
    }
}
