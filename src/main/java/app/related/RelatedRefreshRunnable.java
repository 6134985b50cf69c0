/*
 * Runnable with two jobs for RelatedPostsFragment2, selected by kind. Kind 0 sets up the
 * fragment's ads, but only while it is attached, not being removed and the banner is not
 * temporarily hidden in preferences. Any other kind submits a PostCacheTask to the view model's
 * executor, provided the fragment is attached and its view model exists.
 */
package app.related;

import app.ads2.AppPrefs;
import app.sync.PostCacheTask;
import app.viewmodel.RelatedPostsViewModel;

public final class RelatedRefreshRunnable implements Runnable {
    public final int kind;
    public final RelatedPostsFragment2 owner;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final RelatedPostsFragment2 relatedPostsFragment2 = this.owner;
                final int defaultValue = RelatedPostsFragment2.defaultValue;
                // All three checks must pass; for example, a detached fragment gets no ad setup,
                // because requireContext would fail.
                if (relatedPostsFragment2.isAdded() && !relatedPostsFragment2.isRemoving() && !AppPrefs.isTemporaryHideBanner(relatedPostsFragment2.requireContext())) {
                    relatedPostsFragment2.setupAds();
                }
                break;
            }
            default: {
                final RelatedPostsFragment2 relatedPostsFragment3 = this.owner;
                final int defaultValue2 = RelatedPostsFragment2.defaultValue;
                if (relatedPostsFragment3.isAdded()) {
                    final RelatedPostsViewModel viewModel = relatedPostsFragment3.viewModel;
                    if (viewModel != null) {
                        // The cache task runs on the view model's executor, not on the thread that
                        // runs this runnable.
                        viewModel.executors.executor.execute(new PostCacheTask(viewModel));
                    }
                }
                break;
            }
        }
    }

    public RelatedRefreshRunnable(final RelatedPostsFragment2 owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
