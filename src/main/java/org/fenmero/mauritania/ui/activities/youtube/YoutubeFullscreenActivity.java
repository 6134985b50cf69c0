/*
 * Builds a black, immersive, landscape screen around a single WebView and hands that WebView to
 * YouTubePlayerController, which then loads the chosen video at its start time. onCreate creates
 * the player before it resolves the video id, so a missing id finishes the screen with the player
 * already built; onDestroy releases it. The preference listener is registered in onCreate and
 * removed in onDestroy. The player is released in whichever of onPause (only when finishing) or
 * onDestroy runs first, and the field is nulled so it is released only once.
 */
package org.fenmero.mauritania.ui.activities.youtube;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.YoutubeFullscreenAdListener;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.listeners.PreferenceChangeListener;
import app.youtube.EmbeddedYoutubePlayer;
import app.youtube.remote.YouTubePlayerController;
import interstitial.InterstitialAd;

/**
 * Plays one YouTube video full screen in the embedded iframe player. The video comes from the
 * intent's "video_id", else from the id in its "videoUrl"; "start_seconds" gives the start.
 * Non-subscribers get an interstitial request; the screen closes after a shown one is closed.
 */
public class YoutubeFullscreenActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public EmbeddedYoutubePlayer player;
    public InterstitialAd admobInterstitial;
    /** Set once an interstitial has been shown, so its closing finishes the screen. */
    public boolean adShown;

    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole playback, since a video gives no touch input that
        // would otherwise reset the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Sticky immersive mode keeps the status and navigation bars hidden; a swipe shows them
        // only for a moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Landscape in either direction, following the sensor, so turning the device over flips
        // the video instead of dropping to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.BLACK);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The listener was built with this activity; it stays registered until onDestroy removes
        // it.
        AppPrefs.registerPrefsListener(this, prefsListener);
        player = new YouTubePlayerController(webView);
        String videoId = getIntent().getStringExtra("video_id");
        if (TextUtils.isEmpty(videoId)) {
            // Falls back to the URL extra only when video_id is null or empty.
            videoId = videoIdOf(getIntent().getStringExtra("videoUrl"));
        }
        // A saved-state bundle wins over the intent, so the intent's start is ignored after
        // recreation; a missing key gives 0 seconds.
        float start = savedInstanceState != null ? savedInstanceState.getFloat("start_seconds", 0f)
                : getIntent().getFloatExtra("start_seconds", 0f);
        // Checked after both extras are tried; with no usable id the screen closes before any
        // video or ad is requested.
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }
        player.loadVideo(videoId, start);
        if (!AppPrefs.isSubscribed(this)) {
            // The ad listener gets this activity, so a load result can reach it after onCreate
            // returns.
            InterstitialAd.load(this, AppConfig.getAdmobInterstitialIdEntryDetail(), null, new YoutubeFullscreenAdListener(this));
        }
    }

    /**
     * The video id of a YouTube watch, short or embed URL; null when url holds none.
     */
    public static String videoIdOf(String url) {
        // Null or empty input returns null, which onCreate treats as having no video.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // A watch link carries the id as its v query value, for example v=abc123 gives abc123.
        String id = uri.getQueryParameter("v");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // Without v, the last path segment is used, so /embed/abc123 and a short link /abc123 both
        // give abc123; any other path also yields its last segment.
        String last = uri.getLastPathSegment();
        return TextUtils.isEmpty(last) ? null : last;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause that is not finishing keeps the player, so returning to the screen resumes the
        // same WebView player.
        if (player != null && isFinishing()) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no preference change reaches a destroyed
        // activity.
        AppPrefs.unregisterPrefsListener(this, prefsListener);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
