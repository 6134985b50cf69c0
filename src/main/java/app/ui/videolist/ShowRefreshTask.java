/*
 * Runnable posted against a VideoListFragment, where kind picks one action. Kind 0 starts the
 * swipe refresh spinner. Any other kind passes the fragment's pending menu item to openSearch,
 * which clears it, but only while the fragment is added and not being removed.
 */
package app.ui.videolist;

public final class ShowRefreshTask implements Runnable {

    public final int kind;
    public final VideoListFragment fragment;

    public ShowRefreshTask(VideoListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        handled:
        {
            switch (this.kind) {
                case 0:
                    break;
                case 1:
                default:
                    VideoListFragment fragment = this.fragment;
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        fragment.openSearch(fragment.pendingMenuItem);
                    }
                    break handled;
            }

            if (this.fragment.swipeRefreshLayout != null) {
                this.fragment.swipeRefreshLayout.setRefreshing(true);
            }

        }
    }
}
