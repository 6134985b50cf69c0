/*
 * Routes each SharedPreferences change to one screen, either an activity or a fragment, chosen
 * when the listener is built. Each constructor stores the screen in target and fixes kind.
 * onSharedPreferenceChanged then switches on kind, casts target back to that screen's type, and
 * reacts only to the few keys that screen cares about. Typical reactions are swapping normal
 * banners for a fullscreen one (or back again), scrolling a list to the top, reloading content, or
 * posting a screen-specific Runnable to the main looper. The only state is the two final fields,
 * which never change after construction.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;

import admob.AdMobBannerView;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.fragments.NoTabViewPagerFrag;
import org.fenmero.mauritania.ui.fragments.feed.EntryListViewPagerFragment;
import org.fenmero.mauritania.ui.fragments.modules.video.VideoPostListHomeViewPagerFrag;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.BannerAds;

import config.RemoteConfig;

import app.detail.RelatedPostsFragment;
import app.detail.RelatedPostsLoadMoreFragment;

import explore.ExploreTopicFragment;
import explore.MainThreadTask;

import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntryGridFragment;
import app.feed.ui2.EntryGridRunnable;

import app.mub.grid.PostGridFragment;
import app.mub.grid.RelatedPostsFragment2;
import app.mub.grid.RelatedRefreshTask;
import app.mub.grid.RelatedRefreshTask2;


import app.related.RelatedRefreshRunnable;
import app.related.PostListFragment;

import app.sync.PostCacheTask;

import p2.DispatchTask;
import app.dispatch.TaskRunnable;

import app.ui.videolist.HideRefreshTask;
import app.ui.videolist.ShowRefreshTask;
import app.ui.videolist.VideoListFragment;

/**
 * Shared preference listener for many screens; {@code kind} selects which screen's handler runs.
 */
public final class PrefsChangeDispatcher
    implements SharedPreferences.OnSharedPreferenceChangeListener {
   /**
    * Screen this listener acts on. It is held as Object and cast in the switch. The cast always
    * succeeds because the only writers are the constructors, and each one pairs its parameter type
    * with the kind whose case casts to that same type.
    */
   public final Object target;
   /**
    * Selects the branch in onSharedPreferenceChanged. The constructors together assign each value
    * from 0 to 23 exactly once; 23 has no case label of its own and is handled by the default
    * branch.
    */
   public final int kind;

   @Override
   public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
      // Exactly one branch runs per call, and it leaves by break or return. The key-specific work
      // is done inside each branch.
      switch(this.kind) {
         case 0:
            BannerDetailActivity feedsActivity = (BannerDetailActivity)this.target;

            // Fails fast with NullPointerException if no activity was stored, before any
            // preference is read.
            Objects.requireNonNull(feedsActivity);
            // Both tests accept only "is_temporary_hide_banner", so any other key leaves this
            // branch without doing anything.
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               // When the hide flag is set, non-subscribers get a fullscreen banner from the
               // configured network. The ordinary banners are then destroyed whether or not the
               // user is subscribed.
               if (AppPrefs.isTemporaryHideBanner(feedsActivity)) {
                  if (!AppPrefs.isSubscribed(feedsActivity)) {
                     // The remote config value picks the ad network. Any value other than the
                     // three names handled below leaves the index at -1, so no case matches and no
                     // fullscreen banner is created; the ordinary banners are still destroyed
                     // afterwards.
                     String feedsNetwork = RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_feeds");
                     byte feedsNetworkIndex = -1;
                     // The hash switch only narrows the candidates; the equals check inside each
                     // case is what actually maps "admob" to 0, "mopub" to 1 and "facebook" to 2.
                     switch(feedsNetwork.hashCode()) {
                        case 92668925:
                           if (feedsNetwork.equals("admob")) {
                              feedsNetworkIndex = 0;
                           }
                           break;
                        case 104081947:
                           if (feedsNetwork.equals("mopub")) {
                              feedsNetworkIndex = 1;
                           }
                           break;
                        case 497130182:
                           if (feedsNetwork.equals("facebook")) {
                              feedsNetworkIndex = 2;
                           }
                     }

                     // Each case creates a banner view for one network and stores it in that
                     // network's own field on the activity. It then hands that same view to the
                     // matching BannerAds loader.
                     switch(feedsNetworkIndex) {
                        case 0:
                           feedsActivity.fullscreenAdmobBanner = new AdMobBannerView(feedsActivity);
                           String feedsAdUnitId = AppConfig.getAdmobBannerIdFullscreen();
                           BannerAds.loadFullscreenBanner(feedsActivity, feedsActivity.fullscreenAdmobBanner, feedsAdUnitId);
                           break;
                        case 1:
                           feedsActivity.fullscreenMopubBanner = new MoPubView(feedsActivity);
                           feedsAdUnitId = AppConfig.getMopubBannerIdFullscreen();
                           BannerAds.loadMopubFullscreenBanner(feedsActivity, feedsActivity.fullscreenMopubBanner, feedsAdUnitId);
                           break;
                        case 2:
                           // The Facebook view receives its unit id and fixed 50dp height in its
                           // constructor, so this loader call takes no separate id.
                           feedsActivity.fullscreenFacebookBanner = new AdView(feedsActivity, AppConfig.getFacebookBannerIdFullscreen(), AdSize.BANNER_HEIGHT_50);
                           BannerAds.loadFacebookFullscreenBanner(feedsActivity, feedsActivity.fullscreenFacebookBanner);
                     }
                  }

                  // Runs on every path where the hide flag is set, including for subscribers and
                  // for unknown network names.
                  feedsActivity.destroyBanners();
               } else {
                  // When the flag is cleared, the fullscreen banners are removed at once. A
                  // DispatchTask is posted to the main looper to run 1000 ms later; converting
                  // milliseconds to milliseconds leaves the value at 1000.
                  feedsActivity.destroyFullscreenBanners();
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(feedsActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 1:
            MyMainActivity mainActivity = (MyMainActivity)this.target;

            Objects.requireNonNull(mainActivity);
            // Covers a theme change, three module toggles and the MoPub initialization flag.
            if (Arrays.asList("theme_app", "enable_video_module", "enable_mub_module", "enable_muv_module", "mopub_sdk_initialized").contains(key)) {
               byte mainKeyIndex = -1;
               // The contains check above guarantees key is non-null and one of these five
               // strings, so the index is always set here.
               switch(key) {
                  case "theme_app":
                     mainKeyIndex = 0;
                     break;
                  case "enable_video_module":
                     mainKeyIndex = 1;
                     break;
                  case "enable_mub_module":
                     mainKeyIndex = 2;
                     break;
                  case "enable_muv_module":
                     mainKeyIndex = 3;
                     break;
                  case "mopub_sdk_initialized":
                     mainKeyIndex = 4;
               }

               switch(mainKeyIndex) {
                  case 0:
                     // recreate() tears down and rebuilds the activity so the new theme is
                     // applied.
                     mainActivity.recreate();
                     break;
                  case 1:
                  // Any of the three module flags has the same effect, a single refreshModules
                  // call.
                  case 2:
                  case 3:
                     mainActivity.refreshModules();
                     break;
                  case 4:
                     // Banners load first. The MoPub interstitial is loaded only when the app
                     // config enables interstitials on the main activity.
                     mainActivity.loadBannerAds();
                     if (AppConfig.isShowInterstitialMainActivity()) {
                        mainActivity.loadMopubInterstitial();
                     }
               }
            }
            break;
         case 2:
            MyWebViewActivity webActivity = (MyWebViewActivity)this.target;

            Objects.requireNonNull(webActivity);
            // The web view activity reacts to the banner hide flag and to an interstitial ad
            // opening or closing.
            if (Arrays.asList("is_temporary_hide_banner", "on_interstitial_ad_opened", "on_interstitial_ad_closed").contains(key)) {
               byte webKeyIndex = -1;
               Handler webHandler;
               Runnable webRunnable;
               // As in the banner-network switch, each hash case is confirmed by equals. The
               // result is 0 for the hide flag, 1 for interstitial closed and 2 for interstitial
               // opened.
               switch(key.hashCode()) {
                  case -834654586:
                     if (key.equals("is_temporary_hide_banner")) {
                        webKeyIndex = 0;
                     }
                     break;
                  case 1228174869:
                     if (key.equals("on_interstitial_ad_closed")) {
                        webKeyIndex = 1;
                     }
                     break;
                  case 1575116050:
                     if (key.equals("on_interstitial_ad_opened")) {
                        webKeyIndex = 2;
                     }
               }

               switch(webKeyIndex) {
                  case 0:
                     if (AppPrefs.isTemporaryHideBanner(webActivity)) {
                        if (!AppPrefs.isSubscribed(webActivity)) {
                           // Same network selection as kind 0, but read from the webview-specific
                           // remote config key. An unknown value again creates no fullscreen
                           // banner.
                           String webNetwork = RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_webview");
                           byte webNetworkIndex = -1;
                           switch(webNetwork.hashCode()) {
                              case 92668925:
                                 if (webNetwork.equals("admob")) {
                                    webNetworkIndex = 0;
                                 }
                                 break;
                              case 104081947:
                                 if (webNetwork.equals("mopub")) {
                                    webNetworkIndex = 1;
                                 }
                                 break;
                              case 497130182:
                                 if (webNetwork.equals("facebook")) {
                                    webNetworkIndex = 2;
                                 }
                           }

                           switch(webNetworkIndex) {
                              case 0:
                                 webActivity.fullscreenAdMobBanner = new AdMobBannerView(webActivity);
                                 String webAdUnitId = AppConfig.getAdmobBannerIdFullscreen();
                                 BannerAds.loadFullscreenBanner(webActivity, webActivity.fullscreenAdMobBanner, webAdUnitId);
                                 break;
                              case 1:
                                 webActivity.fullscreenMoPubBanner = new MoPubView(webActivity);
                                 webAdUnitId = AppConfig.getMopubBannerIdFullscreen();
                                 BannerAds.loadMopubFullscreenBanner(webActivity, webActivity.fullscreenMoPubBanner, webAdUnitId);
                                 break;
                              case 2:
                                 webActivity.fullscreenFacebookBanner = new AdView(webActivity, AppConfig.getFacebookBannerIdFullscreen(), AdSize.BANNER_HEIGHT_50);
                                 BannerAds.loadFacebookFullscreenBanner(webActivity, webActivity.fullscreenFacebookBanner);
                           }
                        }

                        // Unlike kind 0, this activity has separate top and bottom banners, and
                        // both are destroyed while the fullscreen banner is in use.
                        webActivity.destroyTopBanners();
                        webActivity.destroyBottomBanners();
                     } else {
                        webActivity.destroyFullscreenBanners();
                        webHandler = new Handler(Looper.getMainLooper());
                        // A RefreshRunnable built with argument 0 is posted to run 1000 ms after
                        // the fullscreen banners are destroyed.
                        webRunnable = new RefreshRunnable(webActivity, 0);
                        webHandler.postDelayed(webRunnable, TimeUnit.MILLISECONDS.toMillis(1000L));
                     }
                     break;
                  case 1:
                     // If no interstitial was shown, the page reloads immediately and the method
                     // returns. Otherwise a TaskRunnable is posted with a 50 ms delay.
                     if (!webActivity.interstitialShown) {
                        webActivity.reloadPage(false);
                        return;
                     }

                     webHandler = new Handler(Looper.getMainLooper());
                     webRunnable = new TaskRunnable(webActivity);
                     webHandler.postDelayed(webRunnable, TimeUnit.MILLISECONDS.toMillis(50L));
                     break;
                  case 2:
                     // When an interstitial opens, the page is replaced by about:blank. The null
                     // check skips this if the activity has no web view yet.
                     if (webActivity.webView != null) {
                        webActivity.webView.loadUrl("about:blank");
                     }
                     break;
                  default:
                     break;
               }
            }
            break;
         case 3:
            PostDetailExoActivity exoActivity = (PostDetailExoActivity)this.target;

            Objects.requireNonNull(exoActivity);
            // Kinds 3 to 9 share this pattern. Setting the hide flag removes or hides the screen's
            // ads right away; clearing it posts a Runnable to the main looper that runs after 1000
            // ms.
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(exoActivity)) {
                  exoActivity.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(exoActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 4:
            PostDetailWebActivity webDetailActivity = (PostDetailWebActivity)this.target;

            Objects.requireNonNull(webDetailActivity);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(webDetailActivity)) {
                  // The web detail screen destroys only its bottom ads here.
                  webDetailActivity.destroyBottomAds();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(webDetailActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 5:
            PostDetailYoutubeActivity youtubeActivity = (PostDetailYoutubeActivity)this.target;

            Objects.requireNonNull(youtubeActivity);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(youtubeActivity)) {
                  // The YouTube detail screen releases its bottom ads rather than destroying them.
                  youtubeActivity.releaseBottomAds();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(youtubeActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 6:
            MubPostDetailExoActivity mubExoActivity = (MubPostDetailExoActivity)this.target;

            Objects.requireNonNull(mubExoActivity);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(mubExoActivity)) {
                  // This branch is like kinds 3 and 7 except for the else path, which posts a
                  // TaskRunnable instead of a DispatchTask.
                  mubExoActivity.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new TaskRunnable(mubExoActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 7:
            MuvPostDetailExoActivity muvExoActivity = (MuvPostDetailExoActivity)this.target;

            Objects.requireNonNull(muvExoActivity);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(muvExoActivity)) {
                  muvExoActivity.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(muvExoActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 8:
            MuvPostDetailWebActivity muvWebActivity = (MuvPostDetailWebActivity)this.target;

            Objects.requireNonNull(muvWebActivity);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(muvWebActivity)) {
                  // Same handling as kind 4, applied to the muv web detail screen.
                  muvWebActivity.destroyBottomAds();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(muvWebActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 9:
            MuvPostDetailYoutubeActivity muvYoutubeActivity = (MuvPostDetailYoutubeActivity)this.target;

            Objects.requireNonNull(muvYoutubeActivity);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(muvYoutubeActivity)) {
                  // Same handling as kind 5, applied to the muv YouTube detail screen.
                  muvYoutubeActivity.releaseBottomAds();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new DispatchTask(muvYoutubeActivity), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 10:
            NoTabViewPagerFrag noTabFrag = (NoTabViewPagerFrag)this.target;

            Objects.requireNonNull(noTabFrag);
            if (Arrays.asList("entry_layout_type").contains(key) && "entry_layout_type".equals(key)) {
               // On a layout-type change, the pager adapter is rebuilt from the fragment's
               // arguments. requireArguments throws IllegalStateException if the fragment has no
               // arguments bundle.
               noTabFrag.pagerAdapter.update(noTabFrag.requireArguments());
            }
            break;
         case 11:
            EntryDetailFragment entryDetailFragment = (EntryDetailFragment)this.target;

            Objects.requireNonNull(entryDetailFragment);
            // A global refresh, a font size change and an interstitial opening all lead to the
            // same single reloadEntry call.
            if (Arrays.asList("global_refresh", "entry_detail_font_size", "on_interstitial_ad_opened").contains(key)) {
               byte entryDetailKeyIndex = -1;
               switch(key.hashCode()) {
                  case -1089803713:
                     if (key.equals("global_refresh")) {
                        entryDetailKeyIndex = 0;
                     }
                     break;
                  case 1575116050:
                     if (key.equals("on_interstitial_ad_opened")) {
                        entryDetailKeyIndex = 1;
                     }
                     break;
                  case 1814991792:
                     if (key.equals("entry_detail_font_size")) {
                        entryDetailKeyIndex = 2;
                     }
               }

               // Cases 0 to 2 fall through to default, whose return ends the method. This has the
               // same effect as the break below, since nothing follows the switch.
               switch(entryDetailKeyIndex) {
                  case 0:
                  case 1:
                  case 2:
                     entryDetailFragment.reloadEntry();
                  default:
                     return;
               }
            }
            break;
         case 12:
            EntryGridFragment entryGridFragment = (EntryGridFragment)this.target;

            // Unlike most branches, the lifecycle state is checked first. Nothing happens unless
            // the fragment is added, not detached and not being removed, and only then is the key
            // tested.
            if (entryGridFragment.isAdded() && !entryGridFragment.isDetached() && !entryGridFragment.isRemoving() && Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
               byte entryGridKeyIndex = -1;
               switch(key) {
                  case "toolbar_clicked":
                     entryGridKeyIndex = 0;
                     break;
                  case "on_interstitial_ad_closed":
                     entryGridKeyIndex = 1;
               }

               switch(entryGridKeyIndex) {
                  case 0:
                     // A toolbar click jumps straight to the first item. scrollToPosition does
                     // this without animating, unlike the smooth scrolls used by the other list
                     // screens.
                     entryGridFragment.scrollToPosition(0);
                     return;
                  case 1:
                     // After an interstitial closes, work runs only if a non-empty pending bundle
                     // is waiting. The 0 ms post still goes through the main looper's queue, so it
                     // runs after this callback returns.
                     if (entryGridFragment.pendingBundle != null && !entryGridFragment.pendingBundle.isEmpty()) {
                        Handler entryGridHandler = new Handler(Looper.getMainLooper());
                        EntryGridRunnable entryGridRunnable = new EntryGridRunnable(entryGridFragment, 1);
                        entryGridHandler.postDelayed(entryGridRunnable, TimeUnit.MILLISECONDS.toMillis(0L));
                        return;
                     }

                     return;
                  default:
                     return;
               }
            }
            break;
         case 13:
            EntryListViewPagerFragment entryListFragment = (EntryListViewPagerFragment)this.target;

            Objects.requireNonNull(entryListFragment);
            // Either key rebuilds the tabs and then invalidates the options menu. requireActivity
            // throws IllegalStateException if the fragment is not attached to an activity.
            if (Arrays.asList("global_refresh", "entry_layout_type").contains(key) && ("global_refresh".equals(key) || "entry_layout_type".equals(key))) {
               entryListFragment.refreshTabs();
               entryListFragment.requireActivity().invalidateOptionsMenu();
            }
            break;
         case 14:
            ExploreTopicFragment exploreFragment = (ExploreTopicFragment)this.target;
            // All conditions sit in one expression. The lifecycle checks come first, then the key,
            // then the null check on topicList, so the list is only scrolled when it exists.
            if (exploreFragment.isAdded() && !exploreFragment.isDetached() && !exploreFragment.isRemoving() && Arrays.asList("toolbar_clicked").contains(key) && "toolbar_clicked".equals(key) && exploreFragment.topicList != null) {
               exploreFragment.topicList.smoothScrollToPosition(0);
            }
            break;
         case 15:
            RelatedPostsFragment relatedPostsFragment = (RelatedPostsFragment)this.target;

            Objects.requireNonNull(relatedPostsFragment);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               // requireContext throws IllegalStateException if the fragment is not attached, so
               // this branch assumes it is.
               if (AppPrefs.isTemporaryHideBanner(relatedPostsFragment.requireContext())) {
                  // The delayed Runnable in the else branch is app.detail.TaskRunnable, fully
                  // qualified because the imported TaskRunnable is a different class. It is built
                  // with argument 0.
                  relatedPostsFragment.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new app.detail.TaskRunnable(relatedPostsFragment, 0), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 16:
            RelatedPostsLoadMoreFragment loadMoreFragment = (RelatedPostsLoadMoreFragment)this.target;

            Objects.requireNonNull(loadMoreFragment);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               // Same hide/show handling as kind 15. When the flag clears, a PostCacheTask is
               // posted after 1000 ms.
               if (AppPrefs.isTemporaryHideBanner(loadMoreFragment.requireContext())) {
                  loadMoreFragment.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new PostCacheTask(loadMoreFragment), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 17:
            RelatedPostsFragment2 mubRelatedFragment = (RelatedPostsFragment2)this.target;

            Objects.requireNonNull(mubRelatedFragment);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               // The related-posts fragment from app.mub.grid. When the flag clears, it posts
               // RelatedRefreshTask with argument 0.
               if (AppPrefs.isTemporaryHideBanner(mubRelatedFragment.requireContext())) {
                  mubRelatedFragment.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new RelatedRefreshTask(mubRelatedFragment, 0), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 18:
            PostGridFragment postGridFragment = (PostGridFragment)this.target;

            // Same lifecycle guard as kind 12. A toolbar click here scrolls smoothly to the top,
            // and only when the RecyclerView exists.
            if (postGridFragment.isAdded() && !postGridFragment.isDetached() && !postGridFragment.isRemoving() && Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
               byte postGridKeyIndex = -1;
               switch(key) {
                  case "toolbar_clicked":
                     postGridKeyIndex = 0;
                     break;
                  case "on_interstitial_ad_closed":
                     postGridKeyIndex = 1;
               }

               switch(postGridKeyIndex) {
                  case 0:
                     if (postGridFragment.recyclerView != null) {
                        postGridFragment.recyclerView.smoothScrollToPosition(0);
                     }
                     break;
                  case 1:
                     // A non-empty pending detail bundle takes precedence. In that case the
                     // premium flag is set to true before a PostCacheTask is queued. Otherwise, if
                     // a menu item is pending, RelatedRefreshTask2 with argument 2 is queued. With
                     // neither pending, nothing runs.
                     if (postGridFragment.pendingDetailBundle != null && !postGridFragment.pendingDetailBundle.isEmpty()) {
                        AppPrefs.setHasPremium(postGridFragment.requireContext(), true);
                        (new Handler(Looper.getMainLooper())).postDelayed(new PostCacheTask(postGridFragment), TimeUnit.MILLISECONDS.toMillis(0L));
                     } else if (postGridFragment.pendingMenuItem != null) {
                        (new Handler(Looper.getMainLooper())).postDelayed(new RelatedRefreshTask2(postGridFragment, 2), TimeUnit.MILLISECONDS.toMillis(0L));
                     }
               }
            }
            break;
         case 19:
            // Fully qualified because the imported RelatedPostsFragment is a different class. This
            // one posts a MainThreadTask when the hide flag clears.
            app.muv.ui.RelatedPostsFragment muvRelatedFragment = (app.muv.ui.RelatedPostsFragment)this.target;

            Objects.requireNonNull(muvRelatedFragment);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(muvRelatedFragment.requireContext())) {
                  muvRelatedFragment.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new MainThreadTask(muvRelatedFragment), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 20:
            // Fully qualified to tell it apart from the imported
            // app.mub.grid.RelatedPostsFragment2. When the flag clears, it posts
            // RelatedRefreshRunnable with argument 0.
            app.related.RelatedPostsFragment2 relatedVideoFragment = (app.related.RelatedPostsFragment2)this.target;

            Objects.requireNonNull(relatedVideoFragment);
            if (Arrays.asList("is_temporary_hide_banner").contains(key) && "is_temporary_hide_banner".equals(key)) {
               if (AppPrefs.isTemporaryHideBanner(relatedVideoFragment.requireContext())) {
                  relatedVideoFragment.hideBanners();
               } else {
                  (new Handler(Looper.getMainLooper())).postDelayed(new RelatedRefreshRunnable(relatedVideoFragment, 0), TimeUnit.MILLISECONDS.toMillis(1000L));
               }
            }
            break;
         case 21:
            PostListFragment videoPostListFragment = (PostListFragment)this.target;
            // The guard checks isAdded and isRemoving but not isDetached, unlike kinds 12 and 18.
            if (videoPostListFragment.isAdded() && !videoPostListFragment.isRemoving() && Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
               byte videoPostListKeyIndex = -1;
               switch(key) {
                  case "toolbar_clicked":
                     videoPostListKeyIndex = 0;
                     break;
                  case "on_interstitial_ad_closed":
                     videoPostListKeyIndex = 1;
               }

               switch(videoPostListKeyIndex) {
                  case 0:
                     if (videoPostListFragment.recyclerView != null) {
                        videoPostListFragment.recyclerView.smoothScrollToPosition(0);
                     }
                     break;
                  case 1:
                     // Same precedence as kind 18: a non-empty pending bundle sets premium and
                     // queues PostCacheTask. Otherwise a pending menu item queues
                     // app.related.RefreshRunnable with argument 2.
                     if (videoPostListFragment.pendingBundle != null && !videoPostListFragment.pendingBundle.isEmpty()) {
                        AppPrefs.setHasPremium(videoPostListFragment.requireContext(), true);
                        (new Handler(Looper.getMainLooper())).postDelayed(new PostCacheTask(videoPostListFragment), TimeUnit.MILLISECONDS.toMillis(0L));
                     } else if (videoPostListFragment.pendingMenuItem != null) {
                        (new Handler(Looper.getMainLooper())).postDelayed(new app.related.RefreshRunnable(videoPostListFragment, 2), TimeUnit.MILLISECONDS.toMillis(0L));
                     }
               }
            }
            break;
         case 22:
            VideoPostListHomeViewPagerFrag videoHomeFrag = (VideoPostListHomeViewPagerFrag)this.target;
            // Only a change to "module_video_json_version" rebuilds the video tabs, and only while
            // the fragment is added, attached and not being removed.
            if (videoHomeFrag.isAdded() && !videoHomeFrag.isDetached() && !videoHomeFrag.isRemoving() && Arrays.asList("module_video_json_version").contains(key) && "module_video_json_version".equals(key)) {
               videoHomeFrag.refreshTabs();
            }
            break;
         default:
            // Reached only for kind 23, which the VideoListFragment constructor sets, so this cast
            // always matches.
            VideoListFragment videoListFragment = (VideoListFragment)this.target;
            if (videoListFragment.isAdded() && !videoListFragment.isRemoving() && Arrays.asList("toolbar_clicked", "on_interstitial_ad_closed").contains(key)) {
               byte videoListKeyIndex = -1;
               switch(key) {
                  case "toolbar_clicked":
                     videoListKeyIndex = 0;
                     break;
                  case "on_interstitial_ad_closed":
                     videoListKeyIndex = 1;
               }

               switch(videoListKeyIndex) {
                  case 0:
                     if (videoListFragment.recyclerView != null) {
                        videoListFragment.recyclerView.smoothScrollToPosition(0);
                     }
                     break;
                  case 1:
                     // A non-empty pending share bundle takes precedence and queues
                     // HideRefreshTask with argument 1. Otherwise a pending menu item queues
                     // ShowRefreshTask with argument 1. This branch never sets the premium flag.
                     if (videoListFragment.pendingShareBundle != null && !videoListFragment.pendingShareBundle.isEmpty()) {
                        (new Handler(Looper.getMainLooper())).postDelayed(new HideRefreshTask(videoListFragment, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                     } else if (videoListFragment.pendingMenuItem != null) {
                        (new Handler(Looper.getMainLooper())).postDelayed(new ShowRefreshTask(videoListFragment, 1), TimeUnit.MILLISECONDS.toMillis(0L));
                     }
               }
            }
      }

   }

   /**
    * Each constructor below fixes kind to the one case that casts target to the constructor's own
    * parameter type. The constructors are not listed in kind order, so match them by kind value,
    * not by position.
    */
   public PrefsChangeDispatcher(EntryDetailFragment fragment) {
      this.kind = 11;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(EntryGridFragment fragment) {
      this.kind = 12;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(ExploreTopicFragment fragment) {
      this.kind = 14;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(RelatedPostsFragment fragment) {
      this.kind = 15;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(RelatedPostsLoadMoreFragment fragment) {
      this.kind = 16;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(RelatedPostsFragment2 fragment) {
      this.kind = 17;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(PostGridFragment fragment) {
      this.kind = 18;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(MyMainActivity activity) {
      this.kind = 1;
      this.target = activity;
   }

   public PrefsChangeDispatcher(MyWebViewActivity activity) {
      this.kind = 2;
      this.target = activity;
   }

   public PrefsChangeDispatcher(PostDetailExoActivity activity) {
      this.kind = 3;
      this.target = activity;
   }

   public PrefsChangeDispatcher(PostDetailWebActivity activity) {
      this.kind = 4;
      this.target = activity;
   }

   public PrefsChangeDispatcher(PostDetailYoutubeActivity activity) {
      this.kind = 5;
      this.target = activity;
   }

   public PrefsChangeDispatcher(MubPostDetailExoActivity activity) {
      this.kind = 6;
      this.target = activity;
   }

   public PrefsChangeDispatcher(MuvPostDetailExoActivity activity) {
      this.kind = 7;
      this.target = activity;
   }

   public PrefsChangeDispatcher(MuvPostDetailWebActivity activity) {
      this.kind = 8;
      this.target = activity;
   }

   public PrefsChangeDispatcher(MuvPostDetailYoutubeActivity activity) {
      this.kind = 9;
      this.target = activity;
   }

   public PrefsChangeDispatcher(NoTabViewPagerFrag fragment) {
      this.kind = 10;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(EntryListViewPagerFragment fragment) {
      this.kind = 13;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(VideoPostListHomeViewPagerFrag fragment) {
      this.kind = 22;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(app.muv.ui.RelatedPostsFragment fragment) {
      this.kind = 19;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(app.related.RelatedPostsFragment2 fragment) {
      this.kind = 20;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(PostListFragment fragment) {
      this.kind = 21;
      this.target = fragment;
   }

   public PrefsChangeDispatcher(VideoListFragment fragment) {
      this.kind = 23;
      this.target = fragment;
   }

   /**
    * BannerDetailActivity is not imported, so Java resolves it from this package. Its constructor
    * is the only one that sets kind 0, the fullscreen-feed banner branch.
    */
   public PrefsChangeDispatcher(BannerDetailActivity activity) {
      this.kind = 0;
      this.target = activity;
   }
}
