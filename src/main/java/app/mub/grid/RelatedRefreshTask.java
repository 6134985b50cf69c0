/*
 * A Runnable whose fixed kind selects one of two jobs for a RelatedPostsFragment2 owner. Kind 0
 * loads banner ads only while the owner is attached, not being removed, and the user is not
 * premium. Any other kind, when the owner is attached and has a view model, submits a
 * PostCacheTask to that view model's background executor.
 */
package app.mub.grid;

import app.ads2.AppPrefs;
import app.posts.RelatedPostsViewModel;
import app.sync.PostCacheTask;

public final class RelatedRefreshTask implements Runnable {

    // 0: banner ads, otherwise cache refresh
    public final int kind;
    public final RelatedPostsFragment2 owner;


    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                if (owner.isAdded() && !owner.isRemoving() && !AppPrefs.isPremium(owner.requireContext())) {
                    owner.loadBannerAds();
                }
                break;
            }
            default: {
                if (owner.isAdded()) {
                    RelatedPostsViewModel viewModel = owner.viewModel;
                    if (viewModel != null) {
                        viewModel.executors.background.execute(new PostCacheTask(viewModel));
                    }
                }
            }
        }

    }

    // constructor
    public RelatedRefreshTask(final RelatedPostsFragment2 owner, final int kind){
        this.kind = kind;
        this.owner = owner;
    }

}
