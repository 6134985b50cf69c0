/*
 * Runs the app's main screen: a toolbar with a start-side drawer, a bottom navigation bar driven
 * by a NavController, optional top and bottom banners, and one interstitial whose network is
 * chosen by configuration; subscribers get no ads. onCreate wires the drawer toggle, the top-level
 * destinations and three destination listeners, restores the last selected bottom item from
 * default shared preferences, then requests banners and possibly an interstitial. Each destination
 * change stores its id and may show or load the interstitial, while onResume refreshes which
 * module items are visible. Back presses close the drawer, then return to home, then may show a
 * rating dialog. onDestroy releases the ad objects and unregisters the preference listener that
 * onCreate registered.
 */
package org.fenmero.mauritania.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.sync.ThemeDialogFragment;

import app.admob.AdError;
import admob.AdMobBannerView;
import app.admob.AdRequest;
import app.admob.FullScreenContentCallback;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.compat.ActionBar;
import app.compat.DrawerToggle;
import config.RemoteConfig;
import app.dialog.ActionClickListener;
import app.dialog.DialogContext;
import app.dialog.DismissClickListener;
import p2.DispatchTask;
import app.dispatch.TaskRunnable;
import app.drawable.ArrowDrawable;
import app.interstitial.AdmobInterstitialAd;
import app.navigation.bottomNavDestinationListener;
import app.navigation.bottomNavItemSelectedListener;
import app.navigation.navigationAppBarConfiguration;
import app.navigation.navigationDestinationListener;
import app.player.listeners.DispatchingClickListener;
import app.prefs.BaseActivity;
import app.prefs.MainAdLoadListener;
import app.prefs.PrefsChangeDispatcher;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.feed.EntrySearchActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import org.fenmero.mauritania.ui.fragments.NoTabViewPagerFrag;

public class MyMainActivity extends BaseActivity implements NavigationDrawerFragment.DrawerListener,
        NavController.OnDestinationChangedListener,
        NoTabViewPagerFrag.PagerListener {

    public static final int initialValue = 0;

    /** Same as initialValue. */
    public static final int DEFAULT_VALUE = initialValue;

    /**
     * The ad fields below start out null and are filled only for the network that configuration
     * selects, so every lifecycle and release step null-checks them. admobInterstitial is only
     * ever cleared in this class, when its ad has been shown.
     */
    public AdMobBannerView admobBottomBanner;
    public MoPubView mopubBottomBanner;
    public AdView facebookBottomBanner;
    public AdMobBannerView admobTopBanner;
    public MoPubView mopubTopBanner;
    public AdView facebookTopBanner;
    public InterstitialAd facebookInterstitial;
    public MoPubInterstitial mopubInterstitial;
    public AdmobInterstitialAd admobInterstitial;
    /**
     * Kept as a field so that the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new PrefsChangeDispatcher(this);
    public AppBarLayout appBarLayout;
    public ActionBar actionBar;
    /**
     * Becomes true after the first back press that reaches the rating logic; while it is true, a
     * later back press takes the early branch instead of running the rating checks again.
     */
    public boolean rateDialogShown = false;
    public BottomNavigationView bottomNavigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppUtils.applyTheme(this, true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Paired with the unregister call at the end of onDestroy; both use the same listener
        // field.
        AppPrefs.registerPrefsListener(MyMainActivity.this, preferenceChangeListener);

        appBarLayout = findViewById(R.id.appbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        J(toolbar);

        actionBar = H();
        toolbar.setOnClickListener(new DispatchingClickListener(this));

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        DrawerToggle drawerToggle = new DrawerToggle(
                this,                  /* host Activity */
                drawerLayout,         /* DrawerLayout object */
                toolbar,
                R.string.navigation_drawer_open,  /* "open drawer" description */
                R.string.navigation_drawer_close  /* "close drawer" description */
        );

        // register the toggle as drawer listener and sync its indicator with the drawer state
        // The list is created only when absent, so listeners already in it are kept.
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the arrow to its end state, 1.0 when the start drawer is already open and 0.0 when
        // it is closed, so the indicator matches a drawer restored in either state.
        drawerToggle.setPosition(drawerToggle.drawerLayout.isDrawerOpen(GravityCompat.START) ? 1.0F : 0.0F);
        ArrowDrawable arrowDrawable = drawerToggle.arrowDrawable;
        // Picks the description of the action the indicator will perform: the close text while the
        // drawer is open, the open text while it is closed.
        int descriptionRes = drawerToggle.drawerLayout.isDrawerOpen(GravityCompat.START)
                ? drawerToggle.closeDescRes : drawerToggle.openDescRes;
        // warnedNoIcon is set right after logging, so this warning is written at most once for
        // this toggle.
        if (!drawerToggle.warnedNoIcon && !drawerToggle.delegate.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            drawerToggle.warnedNoIcon = true;
        }
        drawerToggle.delegate.setUpIndicator(arrowDrawable, descriptionRes);

        /*
        default navigation destinations
         */
        bottomNavigationView = findViewById(R.id.bottomNavView);
        // These five ids form the top-level set that is handed to the app-bar configuration below.
        navigationAppBarConfiguration.navigationAppBarConfigurationBuilder builder =
                new navigationAppBarConfiguration.navigationAppBarConfigurationBuilder(
                        R.id.navigation_home,
                        R.id.navigation_viewpager,
                        R.id.navigation_video,
                        R.id.navigation_mub,
                        R.id.navigation_muv
        );
        // Only the top-level id set is supplied; the other three arguments are passed as null.
        navigationAppBarConfiguration appBarConfiguration =
                new navigationAppBarConfiguration(builder.topLevelDestinationIds, null, null, null);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        // Listener order: this activity first (stores the selection, handles ads), then the
        // app-bar listener, then the bottom bar listener.
        navController.addOnDestinationChangedListener(this);

        navController.addOnDestinationChangedListener(new navigationDestinationListener(this, appBarConfiguration));

        BottomNavigationView bnv = bottomNavigationView;
        // The item-selected listener receives the NavController, so taps on bottom items are
        // routed through navigation.
        bnv.setOnNavigationItemSelectedListener(new bottomNavItemSelectedListener(navController));

        // A weak reference does not keep the bottom bar alive, so the destination listener holds
        // no strong reference to the view.
        WeakReference<NavigationBarView> weakNavView = new WeakReference<>(bnv);
        navController.addOnDestinationChangedListener(new bottomNavDestinationListener(weakNavView, navController));

        // Restores the saved bottom item. Example: the saved id is navigation_video and the
        // current destination is navigation_home; the ids differ, so navigation_video is selected.
        // With no saved value the default navigation_home is used, and if it already matches,
        // nothing happens. This must stay after the item-selected listener is attached, because
        // selecting an item goes through that listener.
        if (navController.getCurrentDestination() != null) {
            if (!Objects.equals(navController.getCurrentDestination().getId(),
                    PreferenceManager
                            .getDefaultSharedPreferences(this)
                            .getInt(
                                    "navigation_selected_item",
                                    R.id.navigation_home))) {
                bottomNavigationView.setSelectedItemId(PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .getInt(
                                "navigation_selected_item",
                                R.id.navigation_home));
            }
        }


        /**
         * Top Banner
         */
        if (!AppPrefs.isSubscribed(this)) {

            // Only "admob" and "facebook" are handled here. Any other value, including "mopub",
            // falls out of the switch, and mopub banners are created later in loadBannerAds.
            String topBanner = RemoteConfig.getInstance().getString("default_banner_ads_main_activity_top");

            switch (topBanner) {
                case "admob":

                    admobTopBanner = new AdMobBannerView(this);

                    String topAdmobId = RemoteConfig.getInstance().getString("admob_banner_id_main_activity_top");

                    // A blank or whitespace-only remote id is replaced by a fixed id string before
                    // loading.
                    if (TextUtils.isEmpty(topAdmobId.trim())) {
                        topAdmobId = "YOUR_ADMOB_BANNER_TOP_ID";
                    }

                    // The last argument is false for every top banner call and true for every
                    // bottom banner call; that flag is the only difference between the top and
                    // bottom loaders.
                    BannerAds.loadBanner(this, admobTopBanner, topAdmobId, true, false);

                    break;

                case "facebook":

                    String topFBId = RemoteConfig.getInstance().getString("facebook_banner_id_main_activity_top");

                    if (TextUtils.isEmpty(topFBId.trim())) {
                        topFBId = "YOUR_FACEBOOK_BANNER_TOP_ID";
                    }

                    AdSize adSize;

                    // Tablets get the 90-pixel-high Facebook banner and phones the 50-pixel one;
                    // the same rule is used for the bottom banner.
                    if (AppUtils.isTablet(MyMainActivity.this)) {
                        adSize = AdSize.BANNER_HEIGHT_90;
                    } else {
                        adSize = AdSize.BANNER_HEIGHT_50;
                    }

                    facebookTopBanner = new AdView(this, topFBId, adSize);

                    BannerAds.loadFacebookBanner(this, facebookTopBanner, false);

                    break;

            }
        }

        /**
         * Bottom Banner
         */
        if (!AppPrefs.isSubscribed(this)) {

            // Same selection as the top banner but with the bottom keys; this block runs
            // independently, so the top and bottom banners may come from different networks.
            String bottomBanner = RemoteConfig.getInstance().getString("default_banner_ads_main_activity");

            switch (bottomBanner) {
                case "admob":

                    admobBottomBanner = new AdMobBannerView(this);

                    String bottomAdmobId = RemoteConfig.getInstance().getString("admob_banner_id_main_activity");

                    if (TextUtils.isEmpty(bottomAdmobId.trim())) {
                        bottomAdmobId = "YOUR_ADMOB_BANNER_ID";
                    }

                    BannerAds.loadBanner(this, admobBottomBanner, bottomAdmobId, true, true);

                    break;

                case "facebook":

                    String bottomFBId = RemoteConfig.getInstance().getString("facebook_banner_id_main_activity");

                    if (TextUtils.isEmpty(bottomFBId.trim())) {
                        bottomFBId = "YOUR_FACEBOOK_BANNER_ID";
                    }

                    AdSize adSize;

                    if (AppUtils.isTablet(MyMainActivity.this)) {
                        adSize = AdSize.BANNER_HEIGHT_90;
                    } else {
                        adSize = AdSize.BANNER_HEIGHT_50;
                    }

                    facebookBottomBanner = new AdView(this, bottomFBId, adSize);

                    BannerAds.loadFacebookBanner(this, facebookBottomBanner, true);

                    break;

            }
        }

        // Handles the "mopub" case for both positions, which the two switches above skip.
        loadBannerAds();

        /*
        Interstitial
         */
        if (AppConfig.isShowInterstitialMainActivity() && AppConfig.isShowInterstitialOnceMainActivity()) {
            loadInterstitialAd();
        }

    }

    /**
     * Expands the app bar with animation; it does nothing while appBarLayout is still null.
     */
    public void expandAppBar() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Shows or hides the three optional module items. Video and mub read boolean default
     * preferences that default to false, so they stay hidden until enabled; muv asks AppPrefs.
     * onResume calls this, so changes show up when the screen comes back.
     */
    public final void updateBottomNavItems() {
        BottomNavigationView navView = findViewById(R.id.bottomNavView);
        // The view lookup is null-checked, so this returns without effect when the layout has no
        // bottom bar.
        if (navView != null) {

            navView.getMenu().findItem(R.id.navigation_video)
                    .setVisible(PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean("enable_video_module", false));
            navView.getMenu().findItem(R.id.navigation_mub)
                    .setVisible(PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean("enable_mub_module", false));

            navView.getMenu().findItem(R.id.navigation_muv)
                    .setVisible(AppPrefs.isMuvModuleEnabled(this));
        }
    }

    @Override
    public void onDrawerNavigate(Bundle bundle) {

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        navController.navigate(R.id.action_global_viewpager, bundle, null);


        // Rebuilds the options menu so that onPrepareOptionsMenu runs again for the new
        // destination.
        invalidateOptionsMenu();

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // An open start drawer takes the back press first and nothing else happens.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // popBackStack returns true when it popped at least one entry, so from any destination
            // above home the press returns to home. At home nothing is popped and the method
            // continues.
            if (Navigation.findNavController(MyMainActivity.this, R.id.nav_host_fragment)
                    .popBackStack(R.id.navigation_home, false)) {
                return;
            }

            /*
            A repeated back press falls through to the default handling
             */
            if (rateDialogShown) {
                y.b();
                return;
            }

            // is_show ends up true only when "is_popup_app_rater" was still true and
            // "is_disable_app_rater" is false.
            boolean is_show = true;

            // The popup flag is cleared before anything else is checked, and no code in this class
            // sets it back to true. From this class, the rating check therefore runs on at most
            // one back press.
            if (PreferenceManager.getDefaultSharedPreferences(MyMainActivity.this)
                    .getBoolean("is_popup_app_rater", true)) {

                PreferenceManager.getDefaultSharedPreferences(MyMainActivity.this)
                        .edit().putBoolean("is_popup_app_rater", false).apply();

                if (!PreferenceManager.getDefaultSharedPreferences(MyMainActivity.this)
                        .getBoolean("is_disable_app_rater", false)) {
                    is_show = true;
                } else {
                    is_show = false;
                }
            } else {
                is_show = false;
            }

            if (is_show) {
                DialogContext dialog = new DialogContext(MyMainActivity.this);
                boolean is_disable_app_rater = false;

                if (!PreferenceManager.getDefaultSharedPreferences(MyMainActivity.this)
                        .getBoolean("is_disable_app_rater", false)) {
                    is_disable_app_rater = false;
                } else {
                    is_disable_app_rater = true;
                }

                if (!is_disable_app_rater) {

                    // Each pass through this branch increments the stored launch count by one and
                    // saves it.
                    long launchCount = PreferenceManager
                            .getDefaultSharedPreferences(dialog.activity)
                            .getLong("app_rater_launch_count", 0);

                    launchCount++;

                    PreferenceManager
                            .getDefaultSharedPreferences(dialog.activity)
                            .edit().putLong("app_rater_launch_count", launchCount).apply();

                    Long date_firstLaunch = PreferenceManager
                            .getDefaultSharedPreferences(dialog.activity)
                            .getLong("app_rater_date_first_launch", 0);

                    // A stored value of 0 means no first-launch time has been recorded yet, so the
                    // current time is saved and used from then on.
                    if (date_firstLaunch == 0) {
                        date_firstLaunch = System.currentTimeMillis();
                        PreferenceManager.getDefaultSharedPreferences(dialog.activity)
                                .edit().putLong("app_rater_date_first_launch", date_firstLaunch).apply();
                    }

                    long days_until_prompt = RemoteConfig.getInstance().getLong("app_rater_days_until_prompt");

                    // Negative remote values are clamped to 1. A value of 0 is kept and passes its
                    // check at once.
                    if (days_until_prompt < 0) {
                        days_until_prompt = 1;
                    }

                    long launches_until_prompt = RemoteConfig.getInstance().getLong("app_rater_launches_until_prompt");

                    if (launches_until_prompt < 0) {
                        launches_until_prompt = 1;
                    }

                    // Both thresholds must be met. Example: launches_until_prompt 3 and
                    // days_until_prompt 2 need a count of at least 3 and the current time at or
                    // past the first launch plus 172,800,000 ms.
                    if (launchCount >= launches_until_prompt) {
                        if (System.currentTimeMillis() >= date_firstLaunch + TimeUnit.DAYS.toMillis(days_until_prompt)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                            // Because the dialog cannot be cancelled, it closes only through its
                            // two buttons.
                            builder.setCancelable(false);

                            builder.setTitle(dialog.activity.getString(R.string.apprater_rate_this_app));

                            builder.setMessage(R.string.apprater_5_star_rating);

                            // The positive button gets a listener bound to this DialogContext; the
                            // negative button uses the shared DismissClickListener instance.
                            builder.setPositiveButton(R.string.apprater_rate, new ActionClickListener(dialog));
                            DismissClickListener dismissClickListener = DismissClickListener.INSTANCE;
                            builder.setNegativeButton(R.string.apprater_not_now, dismissClickListener);
                            // The built dialog is stored on the DialogContext before it is shown.
                            dialog.dialog = builder.create();
                            dialog.dialog.show();

                        }
                    }
                }
            }

            // This is set whether or not a dialog appeared, so the next back press takes the early
            // branch above.
            rateDialogShown = true;

            // Posts a DispatchTask for this activity to the main looper, to run 3000 ms after the
            // press.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(
                    new DispatchTask(MyMainActivity.this),
                    3000);

        }
    }

    /**
     * Routes clicks by view id; ids that match none of the branches are ignored.
     */
    public void onClickButton(View v) {
        if (v.getId() == R.id.nav_theme) {
            ThemeDialogFragment themeDialogFragment = new ThemeDialogFragment();
            // The theme dialog is shown with the tag "theme".
            themeDialogFragment.show(B(), "theme");
        } else if (v.getId() == R.id.nav_rate_app) {
            // Opens the app's store listing by package name. Any exception, such as no app being
            // able to handle the intent, is swallowed, so the tap then does nothing.
            try {
                String url = String.format("market://details?id=%s", AppConfig.getAppPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }

        } else if (v.getId() == R.id.nav_share_app) {

            // The share bundle carries the app name and the store page address for this package;
            // the remaining arguments are null or empty strings.
            Bundle bundle = AppUtils.buildShareBundle(
                    null,
                    getString(R.string.app_name),
                    String.format("https://play.google.com/store/apps/details?id=%s",
                            AppConfig.getAppPackageName()),
                    "",
                    "",
                    "");

            // Converting the constant's name back through valueOf gives SharePlatform.ANDROID
            // itself.
            SharePlatform sharePlatform = SharePlatform.valueOf(
                    SharePlatform.ANDROID.name());

            ShareBottomSheet bottomSheet = new ShareBottomSheet();
            bottomSheet.share(MyMainActivity.this, bundle, sharePlatform);
        } else if (v.getId() == R.id.nav_settings) {
            try {
                // Any exception from starting settings is swallowed, leaving the user on this
                // screen.
                startActivity(new Intent(this, SettingsActivity.class));
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.explore) {

            Intent intent = new Intent();
            intent.setClass(MyMainActivity.this, ExploreActivity.class);
            // FLAG_ACTIVITY_NO_ANIMATION opens the explore screen without a transition animation.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    /**
     * Creates the MoPub banners only. Each position needs the user not to be subscribed, "mopub"
     * as the configured network, an initialized MoPub SDK and a null field. The null check means
     * repeated calls never create a second view. If the SDK is not initialized on a call, that
     * call loads nothing.
     */
    public final void loadBannerAds() {
        if (!AppPrefs.isSubscribed(this)) {
            if ("mopub".equals(RemoteConfig.getInstance().getString("default_banner_ads_main_activity_top"))) {
                if (MoPub.isSdkInitialized()) {

                    if (mopubTopBanner == null) {
                        mopubTopBanner = new MoPubView(this);
                        String topBanner = RemoteConfig.getInstance().getString("mopub_banner_id_main_activity_top");

                        if (TextUtils.isEmpty(topBanner.trim())) {
                            topBanner = "YOUR_MOPUB_BANNER_TOP_ID";
                        }

                        // The top banner passes false as its last argument and the bottom one
                        // passes true, following the same split as the other banner loaders.
                        BannerAds.loadMopubBanner(this, mopubTopBanner, topBanner, false);
                    }
                }
            }
        }

        if (!AppPrefs.isSubscribed(this)) {
            if ("mopub".equals(RemoteConfig.getInstance().getString("default_banner_ads_main_activity"))) {
                if (MoPub.isSdkInitialized()) {

                    if (mopubBottomBanner == null) {
                        mopubBottomBanner = new MoPubView(this);
                        String bottomBanner = RemoteConfig.getInstance().getString("mopub_banner_id_main_activity");

                        if (TextUtils.isEmpty(bottomBanner.trim())) {
                            bottomBanner = "YOUR_MOPUB_BANNER_ID";
                        }

                        BannerAds.loadMopubBanner(this, mopubBottomBanner, bottomBanner, true);
                    }
                }
            }
        }
    }


    /**
     * Releases ads in a fixed order: the top banners, the top container, the bottom banners, the
     * bottom container, then the two interstitials. The Facebook and MoPub objects are destroyed
     * and their fields nulled. super.onDestroy runs before the preference listener is removed.
     */
    @Override
    public void onDestroy() {

        //admob banner
        if (admobTopBanner != null) {
            admobTopBanner.a();
        }

        //facebook banner;
        if (facebookTopBanner != null) {
            facebookTopBanner.destroy();
            facebookTopBanner = null;
        }

        //mopub banner
        if (mopubTopBanner != null) {
            mopubTopBanner.destroy();
            mopubTopBanner = null;
        }

        // Emptying the top container detaches whatever ad view was placed in it, whichever network
        // supplied it.
        RelativeLayout topBannerLayout = findViewById(R.id.bannerLayoutTop);
        if (topBannerLayout != null) {
            topBannerLayout.removeAllViews();
        }

        //admob banner
        if (admobBottomBanner != null) {
            admobBottomBanner.a();
        }

        //facebook banner
        if (facebookBottomBanner != null) {
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }

        //mopub banner
        if (mopubBottomBanner != null) {
            mopubBottomBanner.destroy();
            mopubBottomBanner = null;
        }

        RelativeLayout bottomBannerLayout = findViewById(R.id.bannerLayoutBottom);
        if (bottomBannerLayout != null) {
            bottomBannerLayout.removeAllViews();
        }

        // Only the Facebook and MoPub interstitials are destroyed here; the AdMob interstitial
        // field is left as it is.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }

        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }

        super.onDestroy();

        // Undoes the registration from onCreate with the same listener instance.
        AppPrefs.unregisterPrefsListener(MyMainActivity.this, preferenceChangeListener);
    }

    /**
     * Each item is null-checked, because a menu may lack any of these ids; tinting and visibility
     * apply only to the items that exist.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem searchMenu = menu.findItem(R.id.action_entry_search);
        if (searchMenu != null) {
            AppUtils.tintMenuItem(this, searchMenu);
            // The entry search item is visible only while the remote flag
            // "is_show_feed_search_button" is true.
            searchMenu.setVisible(RemoteConfig.getInstance()
                    .getBoolean("is_show_feed_search_button"));
        }

        MenuItem layoutToggle = menu.findItem(R.id.action_toggle_layout);

        if (layoutToggle != null) {

            String layoutType = AppPrefs.getEntryLayoutType(this);

            // The icon shows the layout that a tap will switch to, following the cycle in
            // onOptionsItemSelected: compact shows the grid icon, grid shows large, large shows
            // list. Any other stored value leaves the icon unchanged.
            if ("layout_type_compact".equals(layoutType)) {
                layoutToggle.setIcon(R.drawable.ic_layout_grid);
            } else if ("layout_type_grid".equals(layoutType)) {
                layoutToggle.setIcon(R.drawable.ic_layout_large);
            } else if ("layout_type_large".equals(layoutType)) {
                layoutToggle.setIcon(R.drawable.ic_layout_list);
            }

            AppUtils.tintMenuItem(this, layoutToggle);
            // The layout toggle is tinted first and then shown or hidden by
            // "is_enable_layout_toggle".
            layoutToggle.setVisible(RemoteConfig.getInstance().getBoolean("is_enable_layout_toggle"));
        }

        MenuItem explore = menu.findItem(R.id.action_explore);

        if (explore != null) {
            AppUtils.tintMenuItem(this, explore);
        }

        MenuItem search = menu.findItem(R.id.action_search);

        if (search != null) {
            AppUtils.tintMenuItem(this, search);
        }

        MenuItem searchView = menu.findItem(R.id.action_search_view);

        if (searchView != null) {
            AppUtils.tintMenuItem(this, searchView);
        }

        MenuItem favorite = menu.findItem(R.id.action_favorite);

        if (favorite != null) {
            AppUtils.tintMenuItem(this, favorite);
        }

        MenuItem recentWatched = menu.findItem(R.id.action_recent_watched);

        if (recentWatched != null) {
            AppUtils.tintMenuItem(this, recentWatched);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestinationChanged(@NonNull NavController controller,
                                     @NonNull NavDestination destination,
                                     @Nullable Bundle arguments) {

        // Every destination id is saved here, and onCreate reads it back to restore the bottom
        // selection.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit().putInt("navigation_selected_item", destination.getId()).apply();

        // Reaching home shows an interstitial if one is ready, and 1000 ms later runs a
        // TaskRunnable for this activity on the main looper.
        if (Objects.equals(destination.getId(), R.id.navigation_home)) {

            showInterstitialAd();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(
                    new TaskRunnable(MyMainActivity.this),
                    TimeUnit.MILLISECONDS.toMillis(1000));

        } else if (Objects.equals(destination.getId(), R.id.navigation_video) ||
                Objects.equals(destination.getId(), R.id.navigation_mub) ||
                Objects.equals(destination.getId(), R.id.navigation_muv)) {

            // Module screens have no drawer entry, so -1 is passed to clear the drawer selection.
            updateDrawerSelection(-1);

            boolean is_show;

            // Whether to load an interstitial for module screens. With "show_interstitial_modules"
            // false, nothing loads. With it true, a load happens when main-screen interstitials
            // are off, or when they are on in "once" mode. When they are on but not in "once"
            // mode, nothing loads here, since onResume already loads on each resume.
            if (RemoteConfig.getInstance().getBoolean("show_interstitial_modules")) {
                if (!AppConfig.isShowInterstitialMainActivity()) {
                    is_show = true;
                } else {
                    if (AppConfig.isShowInterstitialMainActivity() &&
                            AppConfig.isShowInterstitialOnceMainActivity()) {
                        is_show = true;
                    } else {
                        is_show = false;
                    }
                }
            } else {
                is_show = false;
            }

            if (is_show) {
                loadInterstitialAd();
            }
        }
    }

    /**
     * The pager reports a position. Position 1 is handled as home through the bottom bar, and
     * every other position reopens the view-pager destination with the same params.
     */
    @Override
    public void onPagerPositionSelected(Bundle params) {
        // Bundle.getInt returns 0 when the key is missing, so a bundle without "position" takes
        // the view-pager branch with position 0.
        int position = params.getInt("position");
        if (Objects.equals(position, 1)) {
            if (bottomNavigationView != null) {
                // Selecting the home item goes through the bottom bar's item-selected listener
                // rather than navigating directly.
                bottomNavigationView.setSelectedItemId(R.id.navigation_home);
            }
        } else {
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_viewpager, params, null);
            //For Drawer sync
            updateDrawerSelection(position);
        }
        // The drawer is closed after either branch, if it is present and open.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    /**
     * Passes the position on only when the drawer fragment exists and is added; otherwise the call
     * does nothing.
     */
    public final void updateDrawerSelection(int position) {

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                B().findFragmentById(R.id.navigation_drawer);

        if (drawerFragment != null) {
            if (drawerFragment.isAdded()) {
                drawerFragment.setSelectedPosition(position);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Entry search and layout toggle return true. The explore branch starts its activity and
        // then still returns super's result.
        if (item.getItemId() == R.id.action_entry_search) {
            Intent intent = new Intent();
            intent.setClass(MyMainActivity.this, EntrySearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_explore) {
            Intent intent = new Intent();
            intent.setClass(MyMainActivity.this, ExploreActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_toggle_layout) {

            // Moves through the cycle compact to grid to large and back to compact. An unknown
            // stored value is left unchanged, and true is still returned.
            String layoutType = AppPrefs.getEntryLayoutType(this);

            if ("layout_type_compact".equals(layoutType)) {
                AppPrefs.setEntryLayoutType(this, "layout_type_grid");
            } else if ("layout_type_grid".equals(layoutType)) {
                AppPrefs.setEntryLayoutType(this, "layout_type_large");
            } else if ("layout_type_large".equals(layoutType)) {
                AppPrefs.setEntryLayoutType(this, "layout_type_compact");
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The AdMob banners are called here before super.onPause.
        if (admobTopBanner != null) {
            admobTopBanner.c();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.c();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The AdMob banners are called after super.onResume, mirroring the order in onPause.
        if (admobTopBanner != null) {
            admobTopBanner.d();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.d();
        }

        updateBottomNavItems();

        // In non-"once" mode, a load is tried on every resume. loadInterstitialAd returns early
        // when an ad is already ready, so repeated resumes do not stack requests.
        if (AppConfig.isShowInterstitialMainActivity() &&
                !AppConfig.isShowInterstitialOnceMainActivity()) {
            loadInterstitialAd();
        }

    }

    /**
     * Requests an interstitial from the configured network unless the user is subscribed or one is
     * already ready. The Facebook ad is rebuilt on each request, while the AdMob result goes to
     * MainAdLoadListener. The MoPub path is handled by loadMopubInterstitial, which runs last in
     * every case.
     */
    public final void loadInterstitialAd() {

        if (!AppPrefs.isSubscribed(this)) {

            if (!isInterstitialReady()) {

                String defaultAds = AppConfig.getDefaultInterstitialAdsMainActivity();

                if (defaultAds.equals("facebook")) {

                    // Any previous Facebook interstitial is destroyed before a new one replaces
                    // the field.
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }

                    String interstitial_id = RemoteConfig.getInstance()
                            .getString("facebook_interstitial_id_main_activity");

                    facebookInterstitial = new InterstitialAd(MyMainActivity.this,
                            TextUtils.isEmpty(interstitial_id.trim()) ?
                                    "YOUR_FACEBOOK_INTERSTITIAL_ID" : interstitial_id);

                    BannerAds.loadFacebookInterstitial(MyMainActivity.this, facebookInterstitial);

                } else if (defaultAds.equals("admob")) {

                    String interstitial_id = RemoteConfig.getInstance()
                            .getString("admob_interstitial_id_main_activity");

                    // The AdMob request is built from a fresh builder with no options set.
                    AdRequest.AdRequestBuilder b = new AdRequest.AdRequestBuilder();

                    AdmobInterstitialAd.load(MyMainActivity.this,
                            TextUtils.isEmpty(interstitial_id.trim()) ?
                                    "YOUR_ADMOB_INTERSTITIAL_ID" : interstitial_id,
                            new AdRequest(b),
                            new MainAdLoadListener(MyMainActivity.this));

                }

            }

        }

        // This call runs even for subscribers or when an ad is ready; loadMopubInterstitial
        // repeats those checks itself and returns without effect in both cases.
        loadMopubInterstitial();
    }

    /**
     * Works only when "mopub" is the configured network and the MoPub SDK is initialized. The
     * interstitial object is created once and kept, and a load is requested on every call that
     * passes the checks.
     */
    public final void loadMopubInterstitial() {

        if (!AppPrefs.isSubscribed(this)) {

            if (!isInterstitialReady()) {

                String defaultAds = AppConfig.getDefaultInterstitialAdsMainActivity();

                if ("mopub".equals(defaultAds)) {

                    if (MoPub.isSdkInitialized()) {

                        if (mopubInterstitial == null) {

                            String interstitial_id = RemoteConfig.getInstance()
                                    .getString("mopub_interstitial_id_main_activity");

                            mopubInterstitial = new MoPubInterstitial(MyMainActivity.this,
                                    TextUtils.isEmpty(interstitial_id.trim()) ?
                                            "YOUR_MOPUB_INTERSTITIAL_ID" : interstitial_id);

                        }
                        BannerAds.loadMopubInterstitial(this, mopubInterstitial);
                    }
                }
            }
        }
    }

    /**
     * Readiness depends on the configured network. Facebook and MoPub need a loaded ad, AdMob
     * counts as ready whenever its field is non-null, and any other network name gives false.
     */
    public boolean isInterstitialReady() {
        boolean ret = false;

        final String defaultAdsInterstitial = AppConfig.getDefaultInterstitialAdsMainActivity();

        switch (defaultAdsInterstitial) {

            case "facebook":
                if (facebookInterstitial != null) {
                    if (facebookInterstitial.isAdLoaded()) {
                        ret = true;
                    }
                }
                break;
            case "mopub":
                if (mopubInterstitial != null) {
                    if (mopubInterstitial.isReady()) {
                        ret = true;
                    }
                }
                break;
            case "admob":
                if (admobInterstitial != null) {
                    ret = true;
                }
                break;
        }

        return ret;
    }

    /**
     * Shows the configured network's interstitial if it is available; otherwise the call returns
     * quietly.
     */
    public void showInterstitialAd() {
        final String defaultAdsInterstitial = AppConfig.getDefaultInterstitialAdsMainActivity();

        switch (defaultAdsInterstitial) {
            case "mopub":
                if (mopubInterstitial != null) {
                    if (mopubInterstitial.isReady()) {

                        mopubInterstitial.show();
                    }
                }
                break;

            case "facebook":
                if (facebookInterstitial != null) {

                    if (facebookInterstitial.isAdLoaded()) {
                        facebookInterstitial.show();
                    }
                }
                break;

            case "admob":
                if (admobInterstitial != null) {
                    // The callback is attached just before show. Once the ad appears, the field is
                    // cleared and reportAdShown is called, so isInterstitialReady becomes false
                    // and the next load request fetches a new ad. Failure to show and dismissal
                    // each report through their own BannerAds call.
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            admobInterstitial = null;
                            BannerAds.reportAdShown(MyMainActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            BannerAds.reportAdDismissed(MyMainActivity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            BannerAds.reportAdDismissedLegacy(MyMainActivity.this);
                        }
                    });
                    // show is called directly whenever the field is non-null, since that is the
                    // only readiness test used for AdMob.
                    admobInterstitial.show(MyMainActivity.this);
                }
                break;
        }
    }

    /** Same as isInterstitialReady: an interstitial waits to be shown before opening a post. */
    public boolean shouldInterceptOpen() {
        return isInterstitialReady();
    }

    /** Same as isInterstitialReady. */
    public boolean shouldInterceptClick() {
        return isInterstitialReady();
    }

    /** Same as isInterstitialReady. */
    public boolean isInterstitialLoaded() {
        return isInterstitialReady();
    }

    /** Same as showInterstitialAd: the post opens once the ad closes. */
    public void handleInterceptedOpen() {
        showInterstitialAd();
    }

    /** Same as showInterstitialAd. */
    public void interceptClick() {
        showInterstitialAd();
    }

    /** Same as showInterstitialAd. */
    public void showInterstitial() {
        showInterstitialAd();
    }

    /** Shows or hides the bottom items of the enabled modules again (updateBottomNavItems). */
    public void refreshModules() {
        updateBottomNavItems();
    }
}
