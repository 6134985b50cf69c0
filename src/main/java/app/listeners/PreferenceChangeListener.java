/*
 * Routes shared-preference change events to one of twenty host screens, each tagged with an
 * integer code by the constructor that wraps it. The changed key alone picks the action. The
 * sharedPreferences argument is never read, though the banner branches ask AppPrefs for the
 * current hide state. A single switch on type casts target back to the host class and calls into
 * it, often by posting a runnable to the main looper after 0, 50 or 1000 ms. Several fragment
 * branches first require the fragment to be added and not being removed, so events during teardown
 * are dropped.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AppPrefs;
import app.detail.EntryDetailFragment;
import p2.DispatchTask;
import app.dispatch.TaskRunnable;
import app.feed.ui2.EntryListFragment;
import app.mub.grid.DeferredRunnable;
import app.mub.grid.RelatedPostsFragment;
import app.mub.grid.StartRefreshRunnable;
import app.mub.grid.StopRefreshRunnable;
import app.mub.grid.VideoListFragment;
import app.muv.ui.MuvPostGridFragment;
import app.muv.ui.RefreshStartRunnable;
import app.muv.ui.RefreshStopRunnable;
import app.muv.ui.RelatedMuvPostsFragment;
import app.player.VideoPlayerActivity;
import app.sync.PostCacheTask;
import app.youtube.EmbeddedYoutubePlayer;
import app.youtube.remote.PlayerRemoteException;
import app.youtube.remote.YouTubePlayerController;

import com.google.android.exoplayer2.u_2;

import explore.ExploreFeedFragment2;

import java.net.CookieManager;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.youtube.YoutubeFullscreenActivity;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import org.fenmero.mauritania.ui.fragments.modules.mub.MubPostListHomeViewPagerFrag;
import org.fenmero.mauritania.ui.fragments.modules.muv.MuvPostGridHomeViewPagerFrag;

/**
 * Each instance serves exactly one host. Both fields are final and set together by one
 * constructor, so a listener dispatches to the same branch for its whole life.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holds the host as Object. The branch matching type casts it back; because every constructor
     * sets both fields as a pair, the cast matches the class that was passed in.
     */
    public final Object target;
    // Selects which kind of host the listener was created for.
    public final int type;

    /**
     * Codes do not follow declaration order. This app.related fragment gets 19, which no case
     * label names, so it is handled by the default branch.
     */
    public PreferenceChangeListener(app.related.RelatedPostsFragment relatedPostsFragment) {
        this.type = 19;
        this.target = relatedPostsFragment;
    }

    /**
     * Code 0 reacts only to on_interstitial_ad_closed, and only while interstitialShown is set.
     */
    public PreferenceChangeListener(EntryDetailActivity entryDetailActivity) {
        this.type = 0;
        this.target = entryDetailActivity;
    }

    /**
     * Code 1 handles both the banner hide key and the interstitial close key.
     */
    public PreferenceChangeListener(EntryDetailsActivity entryDetailsActivity) {
        this.type = 1;
        this.target = entryDetailsActivity;
    }

    /**
     * Code 2 reacts to rewarded-ad open and close keys by toggling playback.
     */
    public PreferenceChangeListener(VideoPlayerActivity videoPlayerActivity) {
        this.type = 2;
        this.target = videoPlayerActivity;
    }

    public PreferenceChangeListener(MubPostDetailWebActivity mubPostDetailWebActivity) {
        this.type = 3;
        this.target = mubPostDetailWebActivity;
    }

    public PreferenceChangeListener(MubPostDetailYoutubeActivity mubPostDetailYoutubeActivity) {
        this.type = 4;
        this.target = mubPostDetailYoutubeActivity;
    }

    public PreferenceChangeListener(VideoPostDetailExoActivity videoPostDetailExoActivity) {
        this.type = 5;
        this.target = videoPostDetailExoActivity;
    }

    public PreferenceChangeListener(VideoPostDetailWebActivity videoPostDetailWebActivity) {
        this.type = 6;
        this.target = videoPostDetailWebActivity;
    }

    public PreferenceChangeListener(VideoPostDetailYoutubeActivity videoPostDetailYoutubeActivity) {
        this.type = 7;
        this.target = videoPostDetailYoutubeActivity;
    }

    /**
     * Code 8 pauses the embedded player when an interstitial opens and posts follow-up work when
     * it closes.
     */
    public PreferenceChangeListener(YoutubeFullscreenActivity youtubeFullscreenActivity) {
        this.type = 8;
        this.target = youtubeFullscreenActivity;
    }

    /**
     * Code 9 listens for global_refresh and is_show_remove_ads_button.
     */
    public PreferenceChangeListener(NavigationDrawerFragment navigationDrawerFragment) {
        this.type = 9;
        this.target = navigationDrawerFragment;
    }

    public PreferenceChangeListener(EntryListFragment entryListFragment) {
        this.type = 10;
        this.target = entryListFragment;
    }

    public PreferenceChangeListener(ExploreFeedFragment2 exploreFeedFragment2) {
        this.type = 11;
        this.target = exploreFeedFragment2;
    }

    public PreferenceChangeListener(EntryDetailFragment entryDetailFragment) {
        this.type = 12;
        this.target = entryDetailFragment;
    }

    /**
     * This is the app.mub.grid RelatedPostsFragment, not the app.related one above. Code 13 posts
     * a DeferredRunnable where code 19 posts a PostCacheTask.
     */
    public PreferenceChangeListener(RelatedPostsFragment relatedPostsFragment) {
        this.type = 13;
        this.target = relatedPostsFragment;
    }

    /**
     * Codes 10, 14 and 17 share one shape: toolbar_clicked scrolls, on_interstitial_ad_closed acts
     * on pending state.
     */
    public PreferenceChangeListener(VideoListFragment videoListFragment) {
        this.type = 14;
        this.target = videoListFragment;
    }

    public PreferenceChangeListener(MubPostListHomeViewPagerFrag mubPostListHomeViewPagerFrag) {
        this.type = 15;
        this.target = mubPostListHomeViewPagerFrag;
    }

    public PreferenceChangeListener(RelatedMuvPostsFragment relatedMuvPostsFragment) {
        this.type = 16;
        this.target = relatedMuvPostsFragment;
    }

    public PreferenceChangeListener(MuvPostGridFragment muvPostGridFragment) {
        this.type = 17;
        this.target = muvPostGridFragment;
    }

    public PreferenceChangeListener(MuvPostGridHomeViewPagerFrag muvPostGridHomeViewPagerFrag) {
        this.type = 18;
        this.target = muvPostGridHomeViewPagerFrag;
    }

    /**
     * Keys outside a branch's list end in a bare return. The action depends on the key and, for
     * banner keys, on AppPrefs, never on the value in this argument.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each case casts target to the class given for its code. The getClass() calls on a host
        // throw NullPointerException if that host is null.
        switch (this.type) {
            case 0:
                EntryDetailActivity entryDetailActivity = (EntryDetailActivity) this.target;
                entryDetailActivity.getClass();
                // Passes only when key is on_interstitial_ad_closed and interstitialShown is true.
                // A null key is not in the list, so it returns here.
                if (!Arrays.asList("on_interstitial_ad_closed").contains(key) || !"on_interstitial_ad_closed".equals(key) || !entryDetailActivity.interstitialShown) {
                    return;
                }
                // The TaskRunnable is queued on the main looper to run 50 ms later instead of
                // inside this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(entryDetailActivity), 50L);
                return;
            case 1:
                EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) this.target;
                entryDetailsActivity.getClass();
                // A null key is not in this list and returns before key.getClass() and the string
                // switch, which would throw NullPointerException on null.
                if (!Arrays.asList("is_temporary_hide_banner", "on_interstitial_ad_closed").contains(key)) {
                    return;
                }
                key.getClass();
                switch (key) {
                    case "is_temporary_hide_banner":
                        // When AppPrefs reports the banner as temporarily hidden, banners are
                        // destroyed at once. Otherwise a TaskRunnable is posted to run after 1000
                        // ms.
                        if (AppPrefs.isTemporaryHideBanner(entryDetailsActivity)) {
                            entryDetailsActivity.destroyBanners2();
                            return;
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(entryDetailsActivity), 1000L);
                            return;
                        }
                    case "on_interstitial_ad_closed":
                        // A close event matters only if this activity marked an interstitial as
                        // shown. The follow-up uses DispatchTask, not the TaskRunnable of the
                        // banner path.
                        if (!entryDetailsActivity.interstitialShown) {
                            return;
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(entryDetailsActivity), 50L);
                        return;
                    default:
                        return;
                }
            case 2:
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this.target;
                CookieManager cookieManager = VideoPlayerActivity.cookieManager;
                videoPlayerActivity.getClass();
                // Opening a rewarded ad stores playWhenReady false and passes false to the player.
                // Closing stores true and passes true. Any other key does nothing.
                if (Arrays.asList("on_rewarded_ad_opened", "on_rewarded_ad_closed").contains(key)) {
                    key.getClass();
                    if (key.equals("on_rewarded_ad_closed")) {
                        // The flag is written before the null check, so it records the choice even
                        // when exoPlayer is null.
                        videoPlayerActivity.playWhenReady = true;
                        u_2 exoPlayer = videoPlayerActivity.exoPlayer;
                        if (exoPlayer != null) {
                            exoPlayer.y(true);
                        }
                    } else if (key.equals("on_rewarded_ad_opened")) {
                        videoPlayerActivity.playWhenReady = false;
                        u_2 exoPlayer = videoPlayerActivity.exoPlayer;
                        if (exoPlayer != null) {
                            exoPlayer.y(false);
                        }
                    }
                }
                return;
            case 3:
                MubPostDetailWebActivity mubPostDetailWebActivity = (MubPostDetailWebActivity) this.target;
                mubPostDetailWebActivity.getClass();
                // Both tests reduce to key equals is_temporary_hide_banner.
                // TimeUnit.MILLISECONDS.toMillis(1000L) is an identity conversion, so the re-show
                // delay is 1000 ms.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    // Hidden tears down the bottom ads now. Not hidden posts a TaskRunnable to run
                    // a second later.
                    if (AppPrefs.isTemporaryHideBanner(mubPostDetailWebActivity)) {
                        mubPostDetailWebActivity.destroyBottomAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(mubPostDetailWebActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 4:
                MubPostDetailYoutubeActivity mubPostDetailYoutubeActivity = (MubPostDetailYoutubeActivity) this.target;
                mubPostDetailYoutubeActivity.getClass();
                // Same banner flow as code 3, but teardown goes through releaseBottomAds().
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    if (AppPrefs.isTemporaryHideBanner(mubPostDetailYoutubeActivity)) {
                        mubPostDetailYoutubeActivity.releaseBottomAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(mubPostDetailYoutubeActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 5:
                VideoPostDetailExoActivity videoPostDetailExoActivity = (VideoPostDetailExoActivity) this.target;
                int exoStartIndex = VideoPostDetailExoActivity.startIndex;
                videoPostDetailExoActivity.getClass();
                // Same banner flow. This activity tears down its top ads rather than bottom ones.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    if (AppPrefs.isTemporaryHideBanner(videoPostDetailExoActivity)) {
                        videoPostDetailExoActivity.destroyTopAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(videoPostDetailExoActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 6:
                VideoPostDetailWebActivity videoPostDetailWebActivity = (VideoPostDetailWebActivity) this.target;
                int webStartIndex = VideoPostDetailWebActivity.startIndex;
                videoPostDetailWebActivity.getClass();
                // Same banner flow as code 3, with destroyBottomAds() as the teardown.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    if (AppPrefs.isTemporaryHideBanner(videoPostDetailWebActivity)) {
                        videoPostDetailWebActivity.destroyBottomAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(videoPostDetailWebActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 7:
                VideoPostDetailYoutubeActivity videoPostDetailYoutubeActivity = (VideoPostDetailYoutubeActivity) this.target;
                int youtubeStartIndex = VideoPostDetailYoutubeActivity.startIndex;
                videoPostDetailYoutubeActivity.getClass();
                // Same banner flow as code 4, releasing bottom ads when hidden.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    if (AppPrefs.isTemporaryHideBanner(videoPostDetailYoutubeActivity)) {
                        videoPostDetailYoutubeActivity.releaseBottomAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(videoPostDetailYoutubeActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 8:
                YoutubeFullscreenActivity youtubeFullscreenActivity = (YoutubeFullscreenActivity) this.target;
                youtubeFullscreenActivity.getClass();
                // Only the interstitial open and close keys get past this check.
                if (!Arrays.asList("on_interstitial_ad_opened", "on_interstitial_ad_closed").contains(key)) {
                    return;
                }
                key.getClass();
                // On interstitial opened, playback is paused only when the player exists and
                // its remote reports ready. A null or not-ready player is left alone. On closed, a
                // task is posted after 50 ms only if adShown is set.
                if (!key.equals("on_interstitial_ad_closed")) {
                    if (key.equals("on_interstitial_ad_opened")) {
                        EmbeddedYoutubePlayer youTubePlayer = youtubeFullscreenActivity.player;
                        if (youTubePlayer != null) {
                            boolean ready = false;
                            try {
                                // player is cast to YouTubePlayerController, so another
                                // EmbeddedYoutubePlayer type would throw ClassCastException.
                                // RemoteException is checked and this callback cannot declare it,
                                // so it is rethrown as PlayerRemoteException.
                                ready = ((YouTubePlayerController) youTubePlayer).remote.isReady();
                            } catch (RemoteException e) {
                                throw new PlayerRemoteException(e);
                            }
                            if (ready) {
                                YouTubePlayerController youTubePlayerController = (YouTubePlayerController) youtubeFullscreenActivity.player;
                                youTubePlayerController.getClass();
                                try {
                                    // The pause runs only on the ready path. A failure is wrapped
                                    // the same way as the readiness check.
                                    youTubePlayerController.remote.pause();
                                } catch (RemoteException e) {
                                    throw new PlayerRemoteException(e);
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (!youtubeFullscreenActivity.adShown) {
                    return;
                } else {
                    // The 50 ms delay defers the TaskRunnable past this callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(youtubeFullscreenActivity), 50L);
                    return;
                }
                ((YouTubePlayerController) youtubeFullscreenActivity.player).setPlaying(false);
                return;
            case 9:
                NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment) this.target;
                navigationDrawerFragment.getClass();
                // is_show_remove_ads_button updates only that button. global_refresh rebuilds the
                // drawer from its host activity.
                if (!Arrays.asList("global_refresh", "is_show_remove_ads_button").contains(key)) {
                    return;
                }
                key.getClass();
                if (key.equals("is_show_remove_ads_button")) {
                    navigationDrawerFragment.updateRemoveAdsButton();
                    return;
                } else if (key.equals("global_refresh")) {
                    // requireActivity() throws IllegalStateException if the fragment has no
                    // activity when the key changes.
                    navigationDrawerFragment.refreshDrawer(navigationDrawerFragment.requireActivity());
                    return;
                } else {
                    return;
                }
            case 10:
                EntryListFragment entryListFragment = (EntryListFragment) this.target;
                // The fragment must be added, not detached and not being removed before any key is
                // examined.
                if (!entryListFragment.isAdded() || entryListFragment.isDetached() || entryListFragment.isRemoving() || !Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
                    return;
                }
                key.getClass();
                if (!key.equals("toolbar_clicked")) {
                    if (key.equals("on_interstitial_ad_closed")) {
                        Bundle pendingArgs = entryListFragment.pendingArgs;
                        // A closed interstitial posts PostCacheTask only when pendingArgs holds
                        // entries. A null or empty bundle means no task.
                        if (pendingArgs != null && !pendingArgs.isEmpty()) {
                            // A zero delay still defers the task to a later pass of the main
                            // looper instead of running it inside this callback.
                            new Handler(Looper.getMainLooper()).postDelayed(new PostCacheTask(entryListFragment), TimeUnit.MILLISECONDS.toMillis(0L));
                        }
                    }
                    return;
                } else {
                    entryListFragment.scrollToPosition(0);
                    return;
                }
            case 11:
                ExploreFeedFragment2 exploreFeedFragment2 = (ExploreFeedFragment2) this.target;
                String exploreTag = ExploreFeedFragment2.TAG;
                // Acts only on toolbar_clicked for an attached fragment. A null resultList is
                // skipped without scrolling.
                if (exploreFeedFragment2.isAdded() && !exploreFeedFragment2.isDetached() && !exploreFeedFragment2.isRemoving() && Arrays.asList("toolbar_clicked").contains(key) && "toolbar_clicked".equals(key)) {
                    RecyclerView recyclerView = exploreFeedFragment2.resultList;
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                    return;
                }
                return;
            case 12:
                EntryDetailFragment entryDetailFragment = (EntryDetailFragment) this.target;
                entryDetailFragment.getClass();
                // global_refresh and entry_detail_font_size both lead to the same single
                // renderPage() call.
                if (!Arrays.asList("global_refresh", "entry_detail_font_size").contains(key)) {
                    return;
                }
                key.getClass();
                if (!key.equals("global_refresh") && !key.equals("entry_detail_font_size")) {
                    return;
                }
                entryDetailFragment.renderPage();
                return;
            case 13:
                RelatedPostsFragment relatedPostsFragment = (RelatedPostsFragment) this.target;
                int relatedPostsZero = RelatedPostsFragment.ZERO;
                relatedPostsFragment.getClass();
                // Hidden destroys this fragment's ads. Not hidden posts a DeferredRunnable with
                // argument 0 after 1000 ms.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    // requireContext() throws IllegalStateException if the fragment is no longer
                    // attached.
                    if (AppPrefs.isTemporaryHideBanner(relatedPostsFragment.requireContext())) {
                        relatedPostsFragment.destroyAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredRunnable(relatedPostsFragment, 0), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 14:
                VideoListFragment videoListFragment = (VideoListFragment) this.target;
                if (!videoListFragment.isAdded() || videoListFragment.isDetached() || videoListFragment.isRemoving() || !Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
                    return;
                }
                key.getClass();
                if (!key.equals("toolbar_clicked")) {
                    if (key.equals("on_interstitial_ad_closed")) {
                        // The bundle check comes first. With a non-empty pendingDetailBundle,
                        // premium is set true in AppPrefs and StopRefreshRunnable is posted.
                        // Otherwise a non-null pendingMenuItem posts StartRefreshRunnable. With
                        // neither pending, nothing happens.
                        Bundle pendingDetailBundle = videoListFragment.pendingDetailBundle;
                        if (pendingDetailBundle != null && !pendingDetailBundle.isEmpty()) {
                            AppPrefs.setHasPremium(videoListFragment.requireContext(), true);
                            new Handler(Looper.getMainLooper()).postDelayed(new StopRefreshRunnable(videoListFragment, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                            return;
                        } else if (videoListFragment.pendingMenuItem == null) {
                            return;
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new StartRefreshRunnable(videoListFragment, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // A null recyclerView is skipped. Otherwise the list scrolls smoothly back to
                    // the first item.
                    RecyclerView recyclerView = videoListFragment.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                    return;
                }
            case 15:
                MubPostListHomeViewPagerFrag mubPostListHomeViewPagerFrag = (MubPostListHomeViewPagerFrag) this.target;
                int mubInitialTab = MubPostListHomeViewPagerFrag.INITIAL_TAB;
                // Requires the fragment to be added and not being removed. module_mub_json_version
                // is the only key acted on, and it rebuilds the tabs.
                if (!mubPostListHomeViewPagerFrag.isAdded() || mubPostListHomeViewPagerFrag.isRemoving() || !Arrays.asList("module_mub_json_version").contains(key) || !"module_mub_json_version".equals(key)) {
                    return;
                }
                mubPostListHomeViewPagerFrag.refreshTabs();
                return;
            case 16:
                RelatedMuvPostsFragment relatedMuvPostsFragment = (RelatedMuvPostsFragment) this.target;
                int relatedMuvIndex = RelatedMuvPostsFragment.INITIAL_INDEX;
                relatedMuvPostsFragment.getClass();
                // Same banner flow as code 13, but re-showing posts a PostCacheTask for this
                // fragment after 1000 ms.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    if (AppPrefs.isTemporaryHideBanner(relatedMuvPostsFragment.requireContext())) {
                        relatedMuvPostsFragment.destroyAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new PostCacheTask(relatedMuvPostsFragment), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
            case 17:
                MuvPostGridFragment muvPostGridFragment = (MuvPostGridFragment) this.target;
                if (!muvPostGridFragment.isAdded() || muvPostGridFragment.isDetached() || muvPostGridFragment.isRemoving() || !Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
                    return;
                }
                key.getClass();
                if (!key.equals("toolbar_clicked")) {
                    if (key.equals("on_interstitial_ad_closed")) {
                        // Mirrors code 14 with the muv runnables. A non-empty pendingBundle sets
                        // premium and posts RefreshStopRunnable. Otherwise a pending menu item
                        // posts RefreshStartRunnable.
                        Bundle pendingBundle = muvPostGridFragment.pendingBundle;
                        if (pendingBundle != null && !pendingBundle.isEmpty()) {
                            AppPrefs.setHasPremium(muvPostGridFragment.requireContext(), true);
                            new Handler(Looper.getMainLooper()).postDelayed(new RefreshStopRunnable(muvPostGridFragment, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                            return;
                        } else if (muvPostGridFragment.pendingMenuItem == null) {
                            return;
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new RefreshStartRunnable(muvPostGridFragment, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    // A null gridView is skipped. Otherwise it scrolls smoothly to position 0.
                    RecyclerView recyclerView = muvPostGridFragment.gridView;
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                        return;
                    }
                    return;
                }
            case 18:
                MuvPostGridHomeViewPagerFrag muvPostGridHomeViewPagerFrag = (MuvPostGridHomeViewPagerFrag) this.target;
                int muvInitialTab = MuvPostGridHomeViewPagerFrag.INITIAL_TAB;
                if (!muvPostGridHomeViewPagerFrag.isAdded() || muvPostGridHomeViewPagerFrag.isDetached() || muvPostGridHomeViewPagerFrag.isRemoving() || !Arrays.asList("module_muv_json_version", "is_show_muv_title").contains(key)) {
                    return;
                }
                key.getClass();
                // is_show_muv_title refreshes the tabs and also invalidates the options menu, so
                // the menu is rebuilt. module_muv_json_version only refreshes the tabs.
                if (key.equals("is_show_muv_title")) {
                    muvPostGridHomeViewPagerFrag.refreshTabs();
                    muvPostGridHomeViewPagerFrag.requireActivity().invalidateOptionsMenu();
                    return;
                } else if (key.equals("module_muv_json_version")) {
                    muvPostGridHomeViewPagerFrag.refreshTabs();
                    return;
                } else {
                    return;
                }
            // Code 19 has no case label of its own and lands here.
            default:
                app.related.RelatedPostsFragment relatedFragment = (app.related.RelatedPostsFragment) this.target;
                relatedFragment.getClass();
                // Same banner flow as code 16, with the PostCacheTask built from the app.related
                // fragment and a 1000 ms delay.
                if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
                    if (AppPrefs.isTemporaryHideBanner(relatedFragment.requireContext())) {
                        relatedFragment.destroyAds();
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new PostCacheTask(relatedFragment), TimeUnit.MILLISECONDS.toMillis(1000L));
                        return;
                    }
                }
                return;
        }
    }
}
