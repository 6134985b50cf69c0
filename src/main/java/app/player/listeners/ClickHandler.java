/*
 * Routes a view click to one of fifteen screens and makes one fixed call on it. Each constructor
 * records which screen type it holds, and onClick casts the stored target back to that type. Most
 * branches call one method on the target or its view model. The three feed-row branches first find
 * the hosting fragment and then share toggleSubscription. The favourite, bookmark and subscription
 * branches each send their work to a new single-thread executor, so no disk or network work runs
 * on the click thread.
 */
package app.player.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Executors;

/**
 * Shared click listener, in the same kind-dispatch pattern as DispatchingClickListener: each
 * constructor stores its target with a fixed kind, and onClick acts on the target by that kind.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Held as Object and read back only through the cast that kind selects; since both fields are
     * final and set together by one constructor, the cast in onClick always matches.
     */
    public final Object target;
    /**
     * Fixed per constructor, from 0 to 14; 14 has no case of its own and is served by default.
     */
    public final int kind;

    public ClickHandler(app.detail.RewardBottomSheet target) { this.kind = 0; this.target = target; }
    public ClickHandler(app.detail.VideoPostDetailBaseFragment target) { this.kind = 1; this.target = target; }
    public ClickHandler(app.feed.ui.FeedAdapter.FeedViewHolder target) { this.kind = 2; this.target = target; }
    public ClickHandler(app.feed.ui.FeedSubscriptionAdapter.FeedViewHolder target) { this.kind = 3; this.target = target; }
    public ClickHandler(app.feed.ui.SubscriptionAdapter.SubscriptionViewHolder target) { this.kind = 4; this.target = target; }
    public ClickHandler(app.mub.grid.RelatedPostsFragment target) { this.kind = 5; this.target = target; }
    public ClickHandler(app.mub.grid.VideoListFragment target) { this.kind = 6; this.target = target; }
    public ClickHandler(app.muv.ui.MuvPostGridFragment target) { this.kind = 7; this.target = target; }
    public ClickHandler(app.muv.ui.MuvSearchFragment target) { this.kind = 8; this.target = target; }
    public ClickHandler(app.muv.ui.PostDetailFragment target) { this.kind = 9; this.target = target; }
    public ClickHandler(app.muv.ui.RelatedMuvPostsFragment target) { this.kind = 10; this.target = target; }
    public ClickHandler(app.related.RelatedPostsFragment target) { this.kind = 11; this.target = target; }
    public ClickHandler(explore.ExploreFeedFragment2 target) { this.kind = 12; this.target = target; }
    public ClickHandler(explore.FeedInfoSheet target) { this.kind = 13; this.target = target; }
    public ClickHandler(org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity target) { this.kind = 14; this.target = target; }

    @Override
    public void onClick(View v) {
        // A kind never matches two cases, so exactly one branch runs per click.
        switch (kind) {
            case 0: {
                // Shows a loaded rewarded ad, or starts loading one; the load callback shows it
                // once it arrives, since the button was pressed.
                app.detail.RewardBottomSheet sheet = (app.detail.RewardBottomSheet) target;
                // With an ad already held, the press goes straight to showing it and loadingBar
                // and adLoading are left as they are.
                if (sheet.rewardedAd != null) {
                    sheet.rewardedAd.b(new app.detail.RewardedContentCallback(sheet));
                    sheet.rewardedAd.c(sheet.requireActivity(), new androidx.media2.player.j0_2(sheet));
                } else if (!sheet.adLoading) {
                    // The flag and the loading bar are set before updateRewardButton runs, so that
                    // call already sees the loading state.
                    sheet.adLoading = true;
                    if (sheet.loadingBar != null) sheet.loadingBar.setVisibility(View.VISIBLE);
                    sheet.updateRewardButton();
                    // The unit id is read from RemoteConfig on every load, so a changed remote
                    // value takes effect on the next press.
                    String unitId = config.RemoteConfig.getInstance().getString("admob_rewarded_id");
                    r8.b_2.a(sheet.requireContext(), unitId, new d8.e_2(new d8.e_2.a_2()), new app.detail.RewardedLoadCallback(sheet));
                }
                break;
            }
            case 1: {
                ((app.detail.VideoPostDetailBaseFragment) target).toggleDescription();
                break;
            }
            case 2: {
                // The subscribe button toggles the row's feed in the fragment that shows the list.
                app.feed.ui.FeedAdapter.FeedViewHolder holder = (app.feed.ui.FeedAdapter.FeedViewHolder) target;
                // findFragment walks up from the row's view to its owning fragment and throws
                // IllegalStateException if the view is not inside one.
                Fragment host = FragmentManager.findFragment(holder.itemView);
                // The row may sit in another host; any fragment other than ExploreFeedFragment
                // makes the click do nothing.
                if (host instanceof explore.ExploreFeedFragment) {
                    explore.ExploreFeedFragment fragment = (explore.ExploreFeedFragment) host;
                    // The binding position is -1 while the row is leaving the adapter and is
                    // passed to getFeed as it is; a null result skips the toggle.
                    app.model.ImageItem feed = fragment.getFeed(holder.getBindingAdapterPosition());
                    if (feed != null) toggleSubscription(fragment, fragment.toBundle(feed));
                }
                break;
            }
            case 3: {
                app.feed.ui.FeedSubscriptionAdapter.FeedViewHolder holder = (app.feed.ui.FeedSubscriptionAdapter.FeedViewHolder) target;
                Fragment host = FragmentManager.findFragment(holder.itemView);
                // Same flow as the FeedAdapter row, with FeedListFragment as host and TextItem as
                // the row's feed.
                if (host instanceof explore.FeedListFragment) {
                    explore.FeedListFragment fragment = (explore.FeedListFragment) host;
                    app.model.TextItem feed = fragment.getFeedAt(holder.getBindingAdapterPosition());
                    if (feed != null) toggleSubscription(fragment, fragment.feedToBundle(feed));
                }
                break;
            }
            case 4: {
                app.feed.ui.SubscriptionAdapter.SubscriptionViewHolder holder = (app.feed.ui.SubscriptionAdapter.SubscriptionViewHolder) target;
                Fragment host = FragmentManager.findFragment(holder.itemView);
                // Same flow again, with ExploreFeedFragment2 as host and VideoItem as the feed.
                if (host instanceof explore.ExploreFeedFragment2) {
                    explore.ExploreFeedFragment2 fragment = (explore.ExploreFeedFragment2) host;
                    app.model.VideoItem feed = fragment.getFeedAt(holder.getBindingAdapterPosition());
                    if (feed != null) toggleSubscription(fragment, fragment.feedToBundle(feed));
                }
                break;
            }
            case 5: {
                app.posts.RelatedPostsViewModel vm = ((app.mub.grid.RelatedPostsFragment) target).viewModel;
                // The view model is null until the fragment has created it, and a press before
                // that is ignored.
                if (vm != null) vm.loadMore();
                break;
            }
            case 6: {
                ((app.mub.grid.VideoListFragment) target).refreshPosts();
                break;
            }
            case 7: {
                ((app.muv.ui.MuvPostGridFragment) target).refreshPosts();
                break;
            }
            case 8: {
                // Sends the current query again.
                app.muv.ui.MuvSearchFragment fragment = (app.muv.ui.MuvSearchFragment) target;
                // isEmpty covers both null and "", so a screen with no query sends nothing.
                if (!TextUtils.isEmpty(fragment.query)) {
                    app.muv.ui.MuvSearchFragment.performSearch(fragment, fragment.query);
                }
                break;
            }
            case 9: {
                app.muv.ui.PostDetailFragment fragment = (app.muv.ui.PostDetailFragment) target;
                // Each click builds its own single-thread executor, so the bookmark toggle for
                // fragment.args runs on a new thread and not on the main one.
                Executors.newSingleThreadExecutor().execute(new app.muv.ui.PostDetailFragment.BookmarkToggler(fragment, fragment.args)::toggleBookmark);
                break;
            }
            case 10: {
                viewmodel2.RelatedPostsViewModel vm = ((app.muv.ui.RelatedMuvPostsFragment) target).viewModel;
                // Null view model means the press is ignored, as in the other related-posts
                // branch.
                if (vm != null) vm.loadMorePosts();
                break;
            }
            case 11: {
                app.viewmodel.RelatedPostsViewModel vm = ((app.related.RelatedPostsFragment) target).viewModel;
                // Same null guard, calling this view model's own load-more entry point.
                if (vm != null) vm.enqueueRelatedLoadMore();
                break;
            }
            case 12: {
                ((explore.ExploreFeedFragment2) target).refreshSearch();
                break;
            }
            case 13: {
                org.fenmero.mauritania.ui.view.ExpandableTextView tv = ((explore.FeedInfoSheet) target).feedTitleView;
                // The view's own expanded flag picks the direction, so repeated presses alternate
                // between collapse and expand.
                if (tv.expanded) tv.collapse(); else tv.expand();
                break;
            }
            default: {
                // Saves the post as a favourite or removes it, off the main thread; the task then
                // refreshes the favourite icon.
                org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity activity =
                        (org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity) target;
                final Bundle args = activity.arguments;
                // Without arguments there is no post to act on, and the press does nothing.
                if (args != null) {
                    Executors.newSingleThreadExecutor().execute(new app.dispatch.MainThreadTask(activity, args));
                }
                break;
            }
        }
    }

    /** Subscribes to the feed described by args, or unsubscribes when already subscribed. */
    private static void toggleSubscription(explore.BaseFragment fragment, Bundle args) {
        // A new executor per call moves the subscription change off the click thread; any
        // explore.BaseFragment host can be passed.
        Executors.newSingleThreadExecutor().execute(new app.dispatch.DispatchTask2(fragment, args));
    }
}
