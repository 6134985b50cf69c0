/*
 * A single Runnable that carries one of nine follow-up actions. Each constructor stores its
 * argument in target along with a fixed kind from 0 to 8, and run switches on kind to cast target
 * back and act on it. Every case except 7 and 8 first checks that the owning fragment is added, so
 * running it after that screen has gone does nothing. The actions are: starting a feed prefetch,
 * showing social buttons, posting PostCacheTask to a related-posts view model's executor, loading
 * related posts, loading ads, notifying an ad controller, and clearing a repository cache.
 */
package explore;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.data.database.MultiHolder;
import app.detail.EntryDetailFragment;
import app.detail.RelatedPostsLoadMoreFragment;
import app.muv.ui.PostDetailFragment;
import app.muv.ui.RelatedMuvPostsFragment;
import app.muv.ui.RelatedPostsFragment;
import viewmodel2.RelatedPostsViewModel;
import related.RelatedPostViewModel;
import app.sync.PostCacheTask;
import app.ads2.AppPrefs;
import viewmodel.ExploreViewModel;
import app.web.AdController;
import webview.CustomViewController;

public final class MainThreadTask
        implements Runnable {

    /**
     * Only the constructor matching kind writes this, so the cast in each case of run matches the
     * stored instance.
     */
    public final Object target;
    public final int kind;

    /**
     * Kinds 0 and 3 take helper tasks rather than fragments and reach their fragment through the
     * task's own reference field at run time.
     */
    public MainThreadTask(FeedInfoSheet.FeedSubscribeTask instance) {
        this.kind = 0;
        this.target = instance;
    }

    public MainThreadTask(EntryDetailFragment instance) {
        this.kind = 1;
        this.target = instance;
    }

    public MainThreadTask(RelatedPostsLoadMoreFragment instance) {
        this.kind = 2;
        this.target = instance;
    }

    public MainThreadTask(PostDetailFragment.BookmarkToggler instance) {
        this.kind = 3;
        this.target = instance;
    }

    public MainThreadTask(RelatedPostsFragment instance) {
        this.kind = 4;
        this.target = instance;
    }

    public MainThreadTask(RelatedMuvPostsFragment instance) {
        this.kind = 5;
        this.target = instance;
    }

    public MainThreadTask(app.related.RelatedPostsFragment instance) {
        this.kind = 6;
        this.target = instance;
    }

    public MainThreadTask(CustomViewController.ChromeClient instance) {
        this.kind = 7;
        this.target = instance;
    }

    public MainThreadTask(ExploreViewModel instance) {
        this.kind = 8;
        this.target = instance;
    }

    @Override
    public final void run() {
        switch (kind) {
            // feedArgs is read from the sheet when this runs, not when the task was built, and
            // nothing happens once the sheet is gone. Any exception from setting up the prefetch
            // is swallowed.
            case 0: {
                final FeedInfoSheet.FeedSubscribeTask task = (FeedInfoSheet.FeedSubscribeTask) target;
                try {
                    final FeedInfoSheet fragment =
                            task.sheetRef.get();
                    if (fragment != null
                            && fragment.isAdded()) {
                        final Bundle args =
                                fragment.feedArgs;
                        new FeedInfoSheet.FeedPrefetchTask(
                                fragment,
                                args).prefetch();
                    }
                } catch (Exception ignored) {
                    //no ops
                }
                break;
            }

            // The social buttons container is shown only if the fragment is added and not being
            // removed and the container was bound.
            case 1: {
                EntryDetailFragment fragment = (EntryDetailFragment) target;
                int index
                        = EntryDetailFragment.DEFAULT_INDEX;
                final boolean isAlive
                        = fragment.isAdded()
                        && !fragment.isRemoving();
                if (isAlive) {
                    LinearLayout linearLayout
                            = fragment.socialButtonsContainer;
                    if (linearLayout != null) {
                        linearLayout
                                .setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            // Cases 2, 5 and 6 do the same thing for three fragment types: when the fragment is
            // added and its view model is set, a PostCacheTask for that view model goes onto the
            // view model's own executor. Unlike case 1, they do not check isRemoving.
            case 2: {
                RelatedPostsLoadMoreFragment fragment = (RelatedPostsLoadMoreFragment) target;
                int index
                        = RelatedPostsLoadMoreFragment.DEFAULT_INDEX;
                final boolean isAlive
                        = fragment.isAdded();
                if (isAlive) {
                    final RelatedPostViewModel viewModel
                            = fragment.viewModel;
                    if (viewModel != null) {
                        viewModel.appExecutors.executor.execute(
                                new PostCacheTask(viewModel));
                    }
                }
                break;
            }
            // A RelatedPostLoader is built from the fragment's args only while the fragment is
            // added and not being removed. As in case 0, failures are swallowed.
            case 3: {
                PostDetailFragment.BookmarkToggler task = (PostDetailFragment.BookmarkToggler) target;
                try {
                    final PostDetailFragment postDetailFragment
                            = task.fragmentRef.get();
                    if (postDetailFragment != null
                            && postDetailFragment.isAdded()
                            && !postDetailFragment.isRemoving()) {
                        final PostDetailFragment.RelatedPostLoader loader =
                                new PostDetailFragment.RelatedPostLoader(postDetailFragment, postDetailFragment.args);
                        loader.loadRelated();
                    }
                } catch (Exception ignored) {
                    //no ops
                }
                break;
            }
            // Ads are loaded only for a fragment that is added and not being removed, and only
            // when AppPrefs does not report the banner as temporarily hidden for its context.
            case 4: {
                RelatedPostsFragment fragment = (RelatedPostsFragment) target;
                int index
                        = RelatedPostsFragment.ID;
                final boolean isAlive
                        = fragment.isAdded()
                        && !fragment.isRemoving();
                if (isAlive) {
                    final boolean isHideBanner =
                            AppPrefs.isTemporaryHideBanner(fragment.requireContext());
                    if (!isHideBanner) {
                        fragment.loadAds();
                    }
                }
                break;
            }
            case 5: {
                RelatedMuvPostsFragment fragment = (RelatedMuvPostsFragment) target;
                int index
                        = RelatedMuvPostsFragment.INITIAL_INDEX;
                final boolean isAlive
                        = fragment.isAdded();
                if (isAlive) {
                    final RelatedPostsViewModel viewModel
                            = fragment.viewModel;
                    if (viewModel != null) {
                        viewModel.executors.executor.execute(
                                new PostCacheTask(viewModel));
                    }
                }
                break;
            }
            case 6: {
                app.related.RelatedPostsFragment fragment = (app.related.RelatedPostsFragment) target;
                int index
                        = app.related.RelatedPostsFragment.DEFAULT_INDEX;
                final boolean isAlive
                        = fragment.isAdded();
                if (isAlive) {
                    final app.viewmodel.RelatedPostsViewModel viewModel
                            = fragment.viewModel;
                    if (viewModel != null) {
                        viewModel.executors.executor.execute(
                                new PostCacheTask(viewModel));
                    }
                }
                break;
            }
            // There is no liveness check here. The chrome client's controller is read directly,
            // and only the ad controller is null-checked before onHideCustomView.
            case 7: {
                CustomViewController.ChromeClient client = (CustomViewController.ChromeClient) target;
                CustomViewController controller = client.controller;
                AdController adController = controller.adController;
                if (adController != null) {
                    adController.onHideCustomView();
                }
                break;
            }
            // Any exception from clearCache is swallowed, so a failed clear leaves the task quiet.
            case 8: {
                ExploreViewModel viewModel = (ExploreViewModel) target;
                try {
                    final MultiHolder repo =
                            viewModel.container;
                    repo.clearCache();
                } catch (Exception ignored) {
                    //no ops
                }
                break;
            }
            // Never reached through the constructors, which only set 0 to 8.
            default:
                //no ops
                break;
        }
    }
}
