/*
 * Base activity for entry detail screens. onCreate inflates the subclass layout, registers a
 * preference listener, attaches the toolbar and action bar, and then loads at most one bottom
 * banner from MoPub, Facebook or AdMob, picked by the string stored under
 * "default_banner_ads_entry_detail". Banner views are kept in fields so the lifecycle callbacks
 * can reach them. AdMob banners get calls on resume and pause, and onDestroy tears down both the
 * bottom and fullscreen sets before unregistering the listener. A font-size menu item opens a
 * single-choice dialog seeded from the stored preference.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mopub.mobileads.MoPubView;

import org.fenmero.mauritania.R;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;

/**
 * This class only reads and clears the fullscreen banner fields; loadBanner assigns only the
 * bottom ones.
 */
public abstract class BannerDetailActivity extends BaseActivity {
    public static final int NO_FLAG = 0x000;
    public app.compat.ActionBar actionBar;
    public MoPubView mopubBanner;
    public AdView facebookBanner;
    public admob.AdMobBannerView admobBanner;
    public MoPubView fullscreenMopubBanner;
    public AdView fullscreenFacebookBanner;
    public admob.AdMobBannerView fullscreenAdmobBanner;
    /**
     * The listener is created once and held in a final field, so the same instance is passed to
     * both the register and unregister calls.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefsChangeDispatcher(this);

    /**
     * Called from onCreate only when the inflated layout contains R.id.toolbar. It is public and
     * non-final, so subclasses may override it.
     */
    public void setupToolbar(Toolbar toolbar) {
        try {
            F().y(toolbar);
        } catch (Exception e) {
            // a toolbar that cannot be attached is ignored
        }
    }

    /**
     * Returns the layout resource to inflate. A value of zero or less makes onCreate skip all
     * setup, including listener registration and banner loading.
     */
    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          /* Setting Layout */
        int lLayout = getLayoutResId();
        if (lLayout > 0) {
            setContentView(lLayout);
            /* Set Preference Listener */
            AppPrefs.registerPrefsListener(this, preferenceListener);

            // The toolbar id is optional; a layout without it skips toolbar setup.
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setupToolbar(toolbar);
            }

            // H() may return null, so the two flag calls run only when an action bar exists.
            actionBar = H();
            if (actionBar != null) {
                actionBar.m(true);
                actionBar.s(true);
            }

            loadBanner();
        }
    }

    /**
     * Releases the bottom banners and empties R.id.bannerLayoutBottom. The Facebook and MoPub
     * fields are nulled after destroy, so a repeated call, such as from onDestroy after an earlier
     * explicit call, skips them.
     */
    public void destroyBanners() {
        if (admobBanner != null) {
            admobBanner.a();
        }

        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }

        if (mopubBanner != null) {
            mopubBanner.destroy();
            mopubBanner = null;
        }

        // The container is cleared even when no banner field was set, and a layout without this id
        // is tolerated.
        RelativeLayout lBannerLayout = findViewById(R.id.bannerLayoutBottom);
        if (lBannerLayout != null) {
            lBannerLayout.removeAllViews();
        }
    }

    /**
     * Works like destroyBanners, but on the fullscreen fields and the R.id.bannerLayoutFullscreen
     * container. It is final, so subclasses cannot change it.
     */
    public final void destroyFullscreenBanners() {
        if (fullscreenAdmobBanner != null) {
            fullscreenAdmobBanner.a();
        }

        if (fullscreenFacebookBanner != null) {
            fullscreenFacebookBanner.destroy();
            fullscreenFacebookBanner = null;
        }

        if (fullscreenMopubBanner != null) {
            fullscreenMopubBanner.destroy();
            fullscreenMopubBanner = null;
        }

        RelativeLayout lBannerLayout = findViewById(R.id.bannerLayoutFullscreen);
        if (lBannerLayout != null) {
            lBannerLayout.removeAllViews();
        }
    }

    /** Same as loadBanner. */
    public final void loadAds() {
        loadBanner();
    }

    /**
     * Does nothing for subscribed users. Otherwise the config value selects the network, and any
     * value other than "mopub", "facebook" or "admob" matches no case and leaves every banner
     * field unset. Each network reads its ID from its own config key and, if the ID is blank,
     * replaces it with a fixed string before loading.
     */
    public final void loadBanner() {
        /* NOT subscribed. Let's load the ads */
        if (!AppPrefs.isSubscribed(this)) {
            switch (xc.b_2.c().e("default_banner_ads_entry_detail")) {
                case "mopub":
                    mopubBanner = new MoPubView(this);
                    String mopubId = xc.b_2.c().e("mopub_banner_id_entry_detail");
                    // Trimming first means a whitespace-only ID such as "  " counts as empty and
                    // takes the fallback.
                    if (TextUtils.isEmpty(mopubId.trim())) {
                        mopubId = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
                    }
                    BannerAds.loadMopubBanner(this, mopubBanner, mopubId, true);
                    break;
                case "facebook":
                    String fbId = xc.b_2.c().e("facebook_banner_id_entry_detail");
                    if (TextUtils.isEmpty(fbId.trim())) {
                        fbId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
                    }

                    // AppUtils.isTablet decides the size: tablets get the 90-dp-high Facebook
                    // banner and other devices the 50-dp one.
                    AdSize lAdSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                    facebookBanner = new AdView(this, fbId, lAdSize);
                    BannerAds.loadFacebookBanner(this, facebookBanner, true);
                    break;
                case "admob":
                    admobBanner = new admob.AdMobBannerView(this);
                    String admobId = xc.b_2.c().e("admob_banner_id_entry_detail");
                    if (TextUtils.isEmpty(admobId.trim())) {
                        admobId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
                    }
                    BannerAds.loadBanner(this, admobBanner, admobId, true, true);
                    break;
            }
        }
    }

    /**
     * After super.onResume, each non-null AdMob banner, bottom and fullscreen, receives d().
     */
    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.d();
        }

        if (fullscreenAdmobBanner != null) {
            fullscreenAdmobBanner.d();
        }
    }

    /**
     * The AdMob banners receive c() before super.onPause, the reverse of the order used in
     * onResume.
     */
    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.c();
        }

        if (fullscreenAdmobBanner != null) {
            fullscreenAdmobBanner.c();
        }
        super.onPause();
    }

    /**
     * Banners are destroyed before super.onDestroy, and the listener is unregistered after it.
     * Unregistering runs even when onCreate skipped registration.
     */
    @Override
    public void onDestroy() {
        destroyBanners();
        destroyFullscreenBanners();

        super.onDestroy();
        AppPrefs.unregisterPrefsListener(this, preferenceListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_entry_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tints the font-size and share items each time the menu is prepared; items missing from the
     * inflated menu are skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem lFontSize = menu.findItem(R.id.menu_font_size);
        if (lFontSize != null) {
            AppUtils.tintMenuItem(this, lFontSize);
        }

        MenuItem lShare = menu.findItem(R.id.menu_share);
        if (lShare != null) {
            AppUtils.tintMenuItem(this, lShare);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_font_size) {
            // The stored font size is a numeric string used as the index of the checked row in
            // R.array.pref_font_size_titles. For example, "2" checks the third title, and the
            // dialog listener also receives that starting index.
            int selectedIndex = Integer.parseInt(AppPrefs.getEntryDetailFontSize(this));
            new AlertDialog.Builder(this)
                    .setTitle(R.string.pref_title_item_font_size)
                    .setSingleChoiceItems(getResources().getStringArray(R.array.pref_font_size_titles),
                            selectedIndex, new FontSizeDialogListener(this, selectedIndex))
                    .show();
            // Returning true marks the font-size item as handled, so the superclass never sees it.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
