/*
 * Routes many unrelated callbacks through one class. Each constructor records an integer tag in s
 * and the object the callback acts on in t, and every interface method casts t to the type it
 * expects and works on it. Methods a, c and l also branch on s, because several targets share
 * those entry points; the rest use t directly, so each method works only on an instance built with
 * the constructor for its target type. The callbacks cover player listener delivery, event-store
 * cursor and database steps, remote-config activation, deep-link opening, fullscreen video with ad
 * banners, paging and work-status observers, and reward handling. Both fields are final, so an
 * instance never changes after construction.
 */
package androidx.media2.player;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media2.common.SessionPlayer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.mopub.common.CloseableLayout;
import com.mopub.common.UrlAction;
import com.mopub.mobileads.FullscreenAdController;
import com.mopub.mobileads.MoPubView;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.DeepLinkActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;
import org.fenmero.mauritania.ui.view.AutoFitStagGridRecyclerView;

/**
 * One instance serves the single target chosen at construction, even though the class implements
 * every listed interface; calling an interface method that does not match the stored target fails
 * at the cast of t.
 */
@SuppressWarnings({"unchecked", "unused"})
public final class j0_2 implements MediaPlayer.j0_2, o.a_2, guard.SyncGuard.Section,
        eventstore.EventStore.Producer, eventstore.EventStore.CursorFunction,
        playerutil.ListenerGroup.ListenerEvent, playerutil.ListenerGroup.IterationFinishedCallback,
        extractor.BinarySeeker.TimeConverter,
        com.google.android.exoplayer2.source.n_2.a_2,
        com.google.android.exoplayer2.source.rtsp.f_2.c_2,
        decoder.OutputBuffer.Owner, analytics.EventLogger,
        deferred.LazyValue.Callback, async.ResultHandler, async.SuccessStep,
        CloseableLayout.OnCloseListener, async.FailureCallback, async.SuccessCallback,
        video.EmbeddedPlayer.FullscreenListener,
        app.feed.ui2.EntryPagerFragment.PageListener,
        androidx.lifecycle.t_2, ads.RewardListener {
    // Tag set by each constructor and distinct per target type (0, 2, 3 and 6 to 29); within this
    // class only a, c and l read it, to pick a branch.
    public final int s;
    // The object every callback acts on; its runtime type is the one taken by the constructor that
    // stored it, and each method casts it back without checking.
    public final Object t;

    // Delivers one event to a player listener: tag 6 passes the stored o_2 object to B, while any
    // other tag takes the default branch, which expects the i_2 target built under tag 8, reads
    // its field B and passes that to y.
    @Override
    public void a(Object listener) {
        switch (s) {
            case 6: {
                com.google.android.exoplayer2.o_2 metadata = (com.google.android.exoplayer2.o_2) this.t;
                ((com.google.android.exoplayer2.r_2.c_2) listener).B(metadata);
                break;
            }
            default: {
                com.google.android.exoplayer2.i_2 source = (com.google.android.exoplayer2.i_2) this.t;
                ((com.google.android.exoplayer2.r_2.c_2) listener).y(source.B);
                break;
            }
        }
    }

    // Groups cursor rows into the map held in t, keyed by the long in column 0, each row adding a
    // MetadataEntry built from the strings in columns 1 and 2; the map is filled in place and null
    // is returned. Example: rows (5, a, x), (5, b, y), (7, c, z) leave key 5 with two entries and
    // key 7 with one. An empty cursor leaves the map unchanged.
    @Override
    public Object apply(Object o) {
        Map<Long, Set<eventstore.EventStore.MetadataEntry>> map =
                (Map<Long, Set<eventstore.EventStore.MetadataEntry>>) t;
        Cursor cursor = (Cursor) o;
        encoding.Encoding storeEncoding = eventstore.EventStore.ENCODING;
        // Reads from the cursor's current position onward and stops when moveToNext returns false;
        // rows already passed are not revisited.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set<eventstore.EventStore.MetadataEntry> set = map.get(id);
            // The set for an id is created on its first row and reused for later rows with the
            // same id.
            if (set == null) {
                set = new HashSet<>();
                map.put(id, set);
            }
            set.add(new eventstore.EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2),
                    null));
        }
        return null;
    }

    // Tag 2 opens and returns the database from the schema in t; any other tag expects the
    // StartupReschedule from tag 3, asks its scheduler to schedule every context its store loads,
    // passing 1 for each, and returns null.
    @Override
    public Object c() {
        if (s == 2) {
            return ((eventstore.StoreSchema) t).openDatabase();
        } else {
            scheduling.StartupReschedule reschedule = (scheduling.StartupReschedule) t;
            for (runtime.Destination destination : reschedule.store.loadContexts()) {
                reschedule.scheduler.schedule(destination, 1);
            }
            return null;
        }
    }

    // Forwards the event name and its parameters unchanged to the logger of the EventForwarder in
    // t.
    @Override
    public void d(String name, Bundle params) {
        ((connector.EventForwarder) t).logger.d(name, params);
    }

    // Wraps the flag set in a new r_2.d_2 and hands it, together with the player in t, to the
    // listener's G.
    @Override
    public void e(Object listener, playerutil.EventFlags flags) {
        com.google.android.exoplayer2.r_2 player = (com.google.android.exoplayer2.r_2) t;
        ((com.google.android.exoplayer2.r_2.c_2) listener).G(player,
                new com.google.android.exoplayer2.r_2.d_2(flags));
    }

    // Both store reads start before any waiting, so they run side by side; whenAll completes once
    // both results are done, and ActivateStep then runs on the settings executor with both results
    // in hand. The incoming value is a Void and carries nothing.
    @Override
    public async.Result f(Object o) {
        config.RemoteSettings settings = (config.RemoteSettings) t;
        Void ignored = (Void) o;
        async.Result<configdata.ConfigContainer> fetched = settings.fetchedStore.get();
        async.Result<configdata.ConfigContainer> active = settings.activeStore.get();
        return async.Results.whenAll(fetched, active)
                .continueWithResult(settings.executor, new activation.ActivateStep(settings, fetched, active));
    }

    // Opens a deep link for ExploreActivity: the link string from the dynamic-link data wins when
    // it parses to a non-empty URI; otherwise the URL from the activity's view intent is used, and
    // with neither the method returns without opening anything.
    @Override
    public void g(Object o) {
        ExploreActivity activity = (ExploreActivity) t;
        deeplink.PendingLink pendingLink = (deeplink.PendingLink) o;
        int requestCode = ExploreActivity.initialIndex;
        // Any exception in this block, including one thrown by openDeepLink itself, sends control
        // to the catch, which tries the view-intent URL instead.
        try {
            DynamicLinkData data = pendingLink.data;
            Uri uri = null;
            if (data != null) {
                String deepLink = data.t;
                if (deepLink != null) {
                    uri = Uri.parse(deepLink);
                }
            }
            String link;
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                link = uri.toString();
            } else {
                link = activity.getViewIntentUrl();
                if (TextUtils.isEmpty(link)) {
                    return;
                }
            }
            activity.openDeepLink(link);
        } catch (Exception e) {
            String link = activity.getViewIntentUrl();
            if (!TextUtils.isEmpty(link)) {
                activity.openDeepLink(link);
            }
        }
    }

    // Returns a caption output buffer to the decoder's free pool; flags and subtitle are cleared
    // first so the next user of the reused buffer sees no data from its last use.
    @Override
    public void h(decoder.OutputBuffer buffer) {
        captions.CaptionDecoder captionDecoder = (captions.CaptionDecoder) t;
        captions.CaptionDecoder.Output output = (captions.CaptionDecoder.Output) buffer;
        output.flags = 0;
        output.subtitle = null;
        captionDecoder.freeOutputs.add(output);
    }

    // Tells the callback that the playlist changed for the outer instance of the MediaPlayer$z in
    // t, passing null for both the list and its metadata.
    @Override
    public void i(SessionPlayer.a_2 callback) {
        callback.onPlaylistChanged(((MediaPlayer$z) t).this$0, null, null);
    }

    // Switches the player activity into or out of fullscreen. Entering saves the current system UI
    // visibility, navigation bar colour and requested orientation so that leaving can restore
    // them, applies the fullscreen window flags and may load a fullscreen banner; leaving clears
    // the same flags, restores the saved values and destroys the fullscreen ads.
    @Override
    public void j(boolean fullscreen) {
        app.player.BaseVideoActivity activity = (app.player.BaseVideoActivity) t;
        int requestCode = app.player.BaseVideoActivity.DEFAULT_STATE;
        Window window = activity.getWindow();
        if (fullscreen) {
            // These three saved values are the only record of the earlier state; the else branch
            // restores whatever they hold, so it depends on an earlier entry into fullscreen
            // having stored them.
            activity.savedUiVisibility = window.getDecorView().getSystemUiVisibility();
            activity.savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
            activity.savedOrientation = activity.getRequestedOrientation();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // fullscreen, keep the screen on
            attributes.flags = (attributes.flags |= 0x400) | 0x80;
            activity.getWindow().setAttributes(attributes);
            // hide navigation and status bars in immersive mode
            activity.getWindow().getDecorView().setSystemUiVisibility(2054);
            activity.getWindow().setNavigationBarColor(-16777216);
            activity.setRequestedOrientation(10);
            media.MediaItem postItem = activity.streamData;
            boolean loaded = activity.hasStreamData(postItem);
            // 0 = admob, 1 = mopub, 2 = facebook, -1 = none
            int adNetwork = 0;
            // A banner is considered only when stream data is loaded and has misc data, and either
            // the app-wide config or that item asks for a fullscreen banner.
            int showBanner = loaded && postItem.xData.misc != null
                    && (app.ads2.AppConfig.isShowFullscreenBanner() || postItem.xData.misc.showFullscreenBanner) ? 1 : 0;
            // Subscribers skip the whole banner block, whatever showBanner says.
            if (!app.ads2.AppPrefs.isSubscribed(activity) && showBanner != 0) {
                // The network name from remote config is matched by hash first and then confirmed
                // with equals, so a string that merely shares a hash still falls to -1. Example:
                // "mopub" gives 1 and builds a MoPubView, "facebook" gives 2, "admob" keeps 0, and
                // any other value gives -1.
                String network = config.RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_post");
                int hashCode = network.hashCode();
                if (hashCode != 92668925) {
                    if (hashCode != 104081947) {
                        if (hashCode == 497130182 && network.equals("facebook")) {
                            adNetwork = 2;
                        } else {
                            adNetwork = -1;
                        }
                    } else if (network.equals("mopub")) {
                        adNetwork = 1;
                    } else {
                        adNetwork = -1;
                    }
                } else if (!network.equals("admob")) {
                    adNetwork = -1;
                }
                // A value of 0 takes the final else and loads an AdMob banner; -1 passes both
                // inner checks without loading anything, so no banner appears.
                if (adNetwork != 0) {
                    if (adNetwork != 1) {
                        if (adNetwork == 2) {
                            String placementId = app.ads2.AppConfig.getFacebookBannerIdFullscreen();
                            AdSize size = AdSize.BANNER_HEIGHT_50;
                            app.ads2.BannerAds.loadFacebookFullscreenBanner(activity,
                                    activity.fullscreenBanner = new AdView(activity, placementId, size));
                        }
                    } else {
                        activity.fullscreenMopubBanner = new MoPubView(activity);
                        String adUnitId = app.ads2.AppConfig.getMopubBannerIdFullscreen();
                        app.ads2.BannerAds.loadMopubFullscreenBanner(activity, activity.fullscreenMopubBanner, adUnitId);
                    }
                } else {
                    activity.fullscreenInterstitial = new admob.AdMobBannerView(activity);
                    String adUnitId = app.ads2.AppConfig.getAdmobBannerIdFullscreen();
                    app.ads2.BannerAds.loadFullscreenBanner(activity, activity.fullscreenInterstitial, adUnitId);
                }
            }
        } else {
            // Clears the two flag bits set on entry and leaves every other window flag as it was.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags = (attributes.flags &= ~0x400) & ~0x80;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.savedUiVisibility);
            activity.getWindow().setNavigationBarColor(activity.savedNavigationBarColor);
            activity.setRequestedOrientation(activity.savedOrientation);
            activity.destroyFullscreenAds();
        }
        // Runs in both directions, so the stored flag is true while fullscreen and false after
        // leaving it.
        app.ads2.AppPrefs.setTemporaryHideBanner(activity, fullscreen);
    }

    // Begins a transaction on the database in t and returns null; the transaction is still open
    // when this returns, so the surrounding code must end it later, marking it successful first if
    // its changes are to be kept.
    @Override
    public Object k() {
        SQLiteDatabase db = (SQLiteDatabase) t;
        encoding.Encoding storeEncoding = eventstore.EventStore.ENCODING;
        db.beginTransaction();
        return null;
    }

    // Observer shared by several fragments, branching on the tag. Tags 22, 24 and 26 submit a
    // non-null paged list to the fragment's adapter when that adapter exists, while 23, 25, 28 and
    // the default branch look only at the first item of a non-null, non-empty list and use its
    // b.b() result to show or hide progress. A null value or an empty list changes nothing.
    @Override
    public void l(Object o) {
        switch (s) {
            case 22: {
                app.feed.ui2.EntrySearchFragment fragment = (app.feed.ui2.EntrySearchFragment) this.target();
                app.paging.PagedList page = (app.paging.PagedList) o;
                String tag = app.feed.ui2.EntrySearchFragment.TAG;
                if (page != null) {
                    app.feed.ui.FeedEntryAdapter adapter = fragment.resultsAdapter;
                    if (adapter != null) {
                        adapter.differ.submit(page);
                    }
                }
                break;
            }
            case 23: {
                explore.ExploreTopicFragment fragment = (explore.ExploreTopicFragment) this.target();
                List list = (List) o;
                String tag = explore.ExploreTopicFragment.TAG;
                if (list != null && !list.isEmpty()) {
                    // A false b.b() shows the spinner and a true one hides it; later items in the
                    // list are not consulted.
                    if (!((androidx.work.g_2) list.get(0)).b.b()) {
                        ProgressBar bar = fragment.progressBar;
                        if (bar != null) {
                            bar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProgressBar bar = fragment.progressBar;
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case 24: {
                explore.ExploreFeedFragment fragment = (explore.ExploreFeedFragment) this.target();
                app.paging.PagedList page = (app.paging.PagedList) o;
                String tag = explore.ExploreFeedFragment.SCREEN_NAME;
                if (page != null) {
                    app.feed.ui.FeedAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.differ.submit(page);
                    }
                }
                break;
            }
            case 25: {
                explore.FeedPreviewDialog fragment = (explore.FeedPreviewDialog) this.target();
                List list = (List) o;
                String tag = explore.FeedPreviewDialog.SCREEN_NAME;
                if (list != null && !list.isEmpty()) {
                    if (!((androidx.work.g_2) list.get(0)).b.b()) {
                        app.feed.ui.ExplorePreviewAdapter adapter = fragment.adapter;
                        // The spinner appears only while the adapter has no items, so a reload
                        // over content already on screen keeps that content visible without a
                        // spinner.
                        if (adapter != null && adapter.getItemCount() == 0) {
                            ProgressBar bar = fragment.progressBar;
                            if (bar != null) {
                                bar.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ProgressBar bar = fragment.progressBar;
                        if (bar != null) {
                            bar.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case 26: {
                explore.ExploreFeedFragment2 fragment = (explore.ExploreFeedFragment2) this.target();
                app.paging.PagedList page = (app.paging.PagedList) o;
                String tag = explore.ExploreFeedFragment2.TAG;
                if (page != null) {
                    app.feed.ui.SubscriptionAdapter adapter = fragment.searchAdapter;
                    if (adapter != null) {
                        adapter.differ.submit(page);
                    }
                }
                break;
            }
            case 28: {
                app.mub.grid.RelatedPostsFragment fragment = (app.mub.grid.RelatedPostsFragment) this.target();
                List list = (List) o;
                int requestCode = app.mub.grid.RelatedPostsFragment.ZERO;
                if (list != null && !list.isEmpty()) {
                    androidx.work.g_2 info = (androidx.work.g_2) list.get(0);
                    // finished is the first item's b.b(); is_has_failed is read from its output
                    // data and defaults to false when the key is absent.
                    boolean finished = info.b.b();
                    boolean isHasFailed = info.info.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        fragment.showProgress();
                    } else {
                        fragment.hideProgress();
                        // With no failure and an adapter that already has items, or no adapter at
                        // all, the method returns; a failure or an empty adapter schedules a
                        // reload instead.
                        if (!isHasFailed) {
                            app.adapter.VideoPostAdapter adapter = fragment.adapter;
                            if (adapter == null || adapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        // Example: finished, not failed, adapter with zero items: progress hides
                        // and loadRelated runs on the main thread 500 ms later, but only if the
                        // fragment is still added and has a view model by then.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            // Loads the related posts again while the fragment is still shown.
                            if (fragment.isAdded() && fragment.viewModel != null) {
                                fragment.viewModel.loadRelated();
                            }
                        }, TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                break;
            }
            default: {
                // Default branch, reached by the PostGridFragment target built with tag 29.
                app.mub.grid.PostGridFragment fragment = (app.mub.grid.PostGridFragment) this.target();
                List list = (List) o;
                int requestCode = app.mub.grid.PostGridFragment.TYPE_FIRST;
                if (list != null && !list.isEmpty()) {
                    androidx.work.g_2 info = (androidx.work.g_2) list.get(0);
                    boolean finished = info.b.b();
                    boolean isHasFailed = info.info.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                        // While work is pending, the task with argument 1 is posted after 150 ms
                        // only if the layout is not already refreshing, and the error state is
                        // cleared before the views update.
                        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                            refreshLayout.postOnAnimationDelayed(new app.mub.grid.RelatedRefreshTask2(fragment, 1), 150L);
                        }
                        AutoFitStagGridRecyclerView recyclerView = fragment.recyclerView;
                        recyclerView.hasError = false;
                        recyclerView.updateErrorView();
                        recyclerView.updateEmptyView();
                        recyclerView.updateProgressView();
                    } else {
                        // Once finished, the task with argument 0 is posted after 250 ms whatever
                        // the refresh state.
                        ViewGroup refreshLayout = fragment.swipeRefresh;
                        if (refreshLayout != null) {
                            refreshLayout.postOnAnimationDelayed(new app.mub.grid.RelatedRefreshTask2(fragment, 0), 250L);
                        }
                        AutoFitStagGridRecyclerView recyclerView = fragment.recyclerView;
                        if (recyclerView != null) {
                            // The error state is set before the views update so the error view
                            // reflects it; the message shown depends on connectivity at this
                            // moment.
                            if (isHasFailed) {
                                recyclerView.hasError = true;
                                recyclerView.updateErrorView();
                                recyclerView.updateEmptyView();
                                recyclerView.updateProgressView();

                                View errorView = fragment.errorView;
                                if (errorView != null) {
                                    TextView textView = errorView.findViewById(R.id.error_msg);
                                    // Shows the no-network message when the device is not
                                    // connected, otherwise the general error string.
                                    textView.setText(fragment.getString(
                                            !app.ads2.HttpClientFactory.isNetworkConnected(fragment.requireContext())
                                                    ? R.string.error_msg_not_network_connection : R.string.error));
                                }

                            } else {
                                recyclerView.hasError = false;
                                recyclerView.updateErrorView();
                                recyclerView.updateEmptyView();
                                recyclerView.updateProgressView();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    // Returns t unchanged; l uses it to fetch the fragment it then casts.
    private Object target() {
        return this.t;
    }

    // Fetches the reporter from the provider on each call and records the string held in t.
    @Override
    public void m(deferred.ValueProvider provider) {
        String value = (String) t;
        ((reporting.Reporter) provider.get()).record(value);
    }

    // Handles a page change in the entry pager: updates the action-bar subtitle, starts background
    // work for the entry at that position, and stores the position under the current category or
    // feed.
    public void n(int position, int count) {
        app.feed.ui2.EntryPagerFragment fragment = (app.feed.ui2.EntryPagerFragment) t;
        int requestCode = app.feed.ui2.EntryPagerFragment.REQUEST_CODE;
        EntryDetailsActivity activity = (EntryDetailsActivity) fragment.getHostActivity();
        if (activity.actionBar != null) {
            // The subtitle is one-based. Example: position 2 of 10 gives page 3 and "3/10", or
            // "10/3" under an RTL locale; if formatting throws, the US locale is used with the
            // page first.
            int page = position + 1;
            // page > 0 holds for every position from 0 up; a count of 0 leaves the subtitle
            // unchanged.
            if (page > 0 && count > 0) {
                try {
                    activity.subTitle = app.ads2.AppUtils.isRtlLocale(activity)
                            ? String.format(Locale.getDefault(), "%d%s%d", count, "/", page)
                            : String.format(Locale.getDefault(), "%d%s%d", page, "/", count);
                } catch (Exception e) {
                    activity.subTitle = String.format(Locale.US, "%d%s%d", page, "/", count);
                }
                activity.actionBar.w(activity.subTitle);
            }
        }
        app.feed.ui2.EntryPagerFragment.PagerAdapter pagerAdapter = fragment.pagerAdapter;
        if (pagerAdapter != null) {
            // position must lie within ids, or the lookup throws.
            int entryId = pagerAdapter.ids[position];
            EntryDetailsActivity hostActivity = (EntryDetailsActivity) fragment.getHostActivity();
            // The same entry task runs twice: on the host activity's executor with the activity,
            // when that executor exists, and in every case on a fresh single-thread executor with
            // the application context.
            app.ads2.AppExecutors background = hostActivity.helper;
            if (background != null) {
                background.executor.execute(new entries.EntryTask(hostActivity, entryId));
            }
            Context applicationContext = fragment.getHostActivity().getApplicationContext();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new entries.EntryTask(applicationContext, entryId));
            // shutdown lets the task already queued finish and then lets the thread end, so each
            // call creates and retires its own executor.
            executor.shutdown();
        }
        // A positive category id decides where the position is stored; otherwise it is stored
        // under the feed id.
        if (fragment.categoryId > 0) {
            app.ads2.AppPrefs.setCurrentListPositionCat(fragment.getHostActivity(), fragment.categoryId, position);
        } else {
            app.ads2.AppPrefs.setCurrentListPositionFeed(fragment.getHostActivity(), fragment.feedId, position);
        }
    }

    // Counts the latch in t down by one, releasing its waiters when the count reaches zero; the
    // result is ignored and null returned.
    @Override
    public Object o(async.Result result) {
        CountDownLatch latch = (CountDownLatch) t;
        ExecutorService executor = startup.TaskAwait.EXECUTOR;
        latch.countDown();
        return null;
    }

    // Destroys the controller before calling finish on controller.a, so its cleanup runs first.
    @Override
    public void onClose() {
        FullscreenAdController controller = (FullscreenAdController) this.t;
        EnumSet<UrlAction> actions = FullscreenAdController.x;
        controller.destroy();
        controller.a.finish();
    }

    @Override
    public void onUserEarnedReward(rewards.Reward reward) {
        app.detail.RewardBottomSheet fragment = (app.detail.RewardBottomSheet) this.t;
        int requestCode = app.detail.RewardBottomSheet.DEFAULT_INDEX;
        // Acts only while the sheet is attached and not being removed, since requireContext throws
        // when there is no context; a reward arriving after that grants nothing.
        if (fragment.isAdded() && !fragment.isRemoving()) {
            app.ads2.AppPrefs.setHasPremium(fragment.requireContext(), true);
            Toast.makeText(fragment.requireContext(), fragment.getUnlockedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Ignores the exception and falls back to the activity's own intent handling.
    @Override
    public void z(Exception e) {
        DeepLinkActivity activity = (DeepLinkActivity) t;
        int requestCode = DeepLinkActivity.NO_STATE;
        activity.handleIntent();
    }

    // Each constructor fixes the tag for its target type; no two constructors share a tag.
    public j0_2(MediaPlayer$z target) {
        this.s = 0;
        this.t = target;
    }

    public j0_2(app.player.BaseVideoActivity target) {
        this.s = 20;
        this.t = target;
    }

    // Tag 8 is not a case in a, so a takes its default branch for this target.
    public j0_2(com.google.android.exoplayer2.i_2 target) {
        this.s = 8;
        this.t = target;
    }

    public j0_2(com.google.android.exoplayer2.o_2 target) {
        this.s = 6;
        this.t = target;
    }

    public j0_2(com.google.android.exoplayer2.r_2 target) {
        this.s = 7;
        this.t = target;
    }

    public j0_2(RtspMediaSource target) {
        this.s = 11;
        this.t = target;
    }

    public j0_2(FullscreenAdController target) {
        this.s = 17;
        this.t = target;
    }

    public j0_2(extractor.FrameReader target) {
        this.s = 10;
        this.t = target;
    }

    public j0_2(extractor.StreamMetadata target) {
        this.s = 9;
        this.t = target;
    }

    public j0_2(String target) {
        this.s = 14;
        this.t = target;
    }

    public j0_2(CountDownLatch target) {
        this.s = 15;
        this.t = target;
    }

    public j0_2(app.feed.ui2.EntryPagerFragment target) {
        this.s = 21;
        this.t = target;
    }

    public j0_2(app.feed.ui2.EntrySearchFragment target) {
        this.s = 22;
        this.t = target;
    }

    public j0_2(explore.ExploreTopicFragment target) {
        this.s = 23;
        this.t = target;
    }

    public j0_2(explore.ExploreFeedFragment target) {
        this.s = 24;
        this.t = target;
    }

    public j0_2(explore.FeedPreviewDialog target) {
        this.s = 25;
        this.t = target;
    }

    public j0_2(explore.ExploreFeedFragment2 target) {
        this.s = 26;
        this.t = target;
    }

    public j0_2(captions.CaptionDecoder target) {
        this.s = 12;
        this.t = target;
    }

    public j0_2(app.detail.RewardBottomSheet target) {
        this.s = 27;
        this.t = target;
    }

    public j0_2(app.mub.grid.RelatedPostsFragment target) {
        this.s = 28;
        this.t = target;
    }

    // Tag 29 reaches the default branch of l.
    public j0_2(app.mub.grid.PostGridFragment target) {
        this.s = 29;
        this.t = target;
    }

    public j0_2(DeepLinkActivity target) {
        this.s = 18;
        this.t = target;
    }

    public j0_2(ExploreActivity target) {
        this.s = 19;
        this.t = target;
    }

    public j0_2(connector.EventForwarder target) {
        this.s = 13;
        this.t = target;
    }

    // Tag 3 is handled by the else branch of c.
    public j0_2(scheduling.StartupReschedule target) {
        this.s = 3;
        this.t = target;
    }

    public j0_2(eventstore.StoreSchema target) {
        this.s = 2;
        this.t = target;
    }

    public j0_2(config.RemoteSettings target) {
        this.s = 16;
        this.t = target;
    }

    // Converts timeUs through sampleAt of the StreamMetadata held in t.
    @Override
    public long b(long timeUs) {
        return ((extractor.StreamMetadata) t).sampleAt(timeUs);
    }
}
