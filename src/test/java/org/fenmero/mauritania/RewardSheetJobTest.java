/*
 * Two Robolectric tests check the ad paths when nothing is served. The first shows the premium
 * unlock sheet on a bare AppCompatActivity, clicks its reward button and drains the main looper,
 * then reads premium, the sheet's ad fields, its progress bar, the toast and the button label. The
 * second loads a Facebook interstitial through BannerAds and checks which event key was written to
 * default shared preferences. Host.reset runs after each test.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import app.ads2.AppPrefs;
import app.ads2.BannerAds;
import app.detail.RewardBottomSheet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The unlock sheet stays locked when the rewarded ad never comes; ad slots get no fill. */
@RunWith(RobolectricTestRunner.class)
public class RewardSheetJobTest {

    @After
    public void reset() {
        Host.reset();
    }

    /** Watching the ad: the load reports no fill, the sheet says so, and premium stays off. */
    @Test
    public void rewardedNoFillKeepsLocked() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup(), when the activity's views are made; Material Components widgets need
        // a Material Components theme and throw without one.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        RewardBottomSheet sheet = RewardBottomSheet.newInstance(new Bundle());
        sheet.show(activity.getSupportFragmentManager(), "premium");
        // show() commits its transaction asynchronously, so idling the main looper is what makes
        // getView() below non-null.
        shadowOf(Looper.getMainLooper()).idle();

        sheet.getView().findViewById(R.id.btnReward).performClick();
        // Drain again so work the click posted to the main thread has run before the assertions
        // read the sheet.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppPrefs.isPremium(activity));
        // A null rewardedAd together with a false adLoading shows the load ended with no ad and
        // cleared its loading flag.
        assertNull(sheet.rewardedAd);
        assertFalse(sheet.adLoading);
        assertEquals(View.GONE, sheet.loadingBar.getVisibility());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The label keeps its watch-ad text after the failure.
        assertEquals(activity.getString(R.string.dialog_premium_button_watch_ad),
                ((TextView) sheet.getView().findViewById(R.id.rewardTV)).getText().toString());
    }

    /** An interstitial load reports its failure event, never a loaded one. */
    @Test
    public void interstitialNoFill() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.setup().get();
        InterstitialAd ad = new InterstitialAd(activity, "YOUR_FACEBOOK_INTERSTITIAL_ID");
        BannerAds.loadFacebookInterstitial(activity, ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isAdLoaded());
        // The failure key holds a non-empty value while the loaded key stays at the "" default, so
        // only the failure path wrote preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("on_interstitial_ad_failed", "").isEmpty());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("on_interstitial_ad_loaded", ""));
    }
}
