/*
 * Runnable posted against a VideoListFragment, where kind picks one action. Kind 0 stops the swipe
 * refresh spinner. Any other kind shares the fragment's pending share bundle, but only while the
 * fragment is added and not being removed, and it leaves the spinner alone.
 */
package app.ui.videolist;

public final class HideRefreshTask implements Runnable {

    public final int kind;
    public final VideoListFragment fragment;

    public HideRefreshTask(VideoListFragment fragment, int kind) {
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
                        fragment.shareVideo(fragment.pendingShareBundle);
                    }
                    break handled;
            }

            if (this.fragment.swipeRefreshLayout != null) {
                this.fragment.swipeRefreshLayout.setRefreshing(false);
            }

        }
    }
}
