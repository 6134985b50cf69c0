/*
 * Runnable whose kind, fixed at construction, selects one of two deferred jobs for
 * RelatedPostsFragment. Kind 0 loads the banner ad. Any other kind starts a PostCacheTask on the
 * view model's background executor. Each job first checks that the fragment is still added,
 * because it may run after the fragment has left.
 */
package app.detail;

import app.ads2.AppPrefs;
import app.sync.PostCacheTask;
import related.RelatedPostViewModel;

public final class TaskRunnable implements Runnable {
    public final RelatedPostsFragment owner;
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RelatedPostsFragment fragment = owner;
                // Load the banner only while the fragment is shown and banners aren't temporarily hidden
                if (fragment.isAdded() && !fragment.isRemoving() && !AppPrefs.isTemporaryHideBanner(fragment.requireContext())) {
                    fragment.loadBannerAd();
                }
                break;

            }
            // Only the background executor does the caching work; this runnable just submits the
            // task.
            default: {
                RelatedPostsFragment fragment = owner;

                if (fragment.isAdded()) {
                    RelatedPostViewModel viewModel = fragment.viewModel;
                    // A missing view model skips the cache task without error.
                    if (viewModel != null) {
                        viewModel.appExecutors.backgroundExecutor.execute(new PostCacheTask(viewModel));
                    }
                }
                break;
            }
        }
    }
    /**
     * 0 runs the banner job; any other value runs the cache job.
     */
    public final int kind;
    public TaskRunnable(RelatedPostsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
