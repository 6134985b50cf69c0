/*
 * Routes callbacks from many unrelated listener and task interfaces to code that acts on one
 * stored target object, and picks the behaviour from that object's type. A constructor fixes the
 * target and a kind number. Most interface methods then cast the target to the one type they
 * serve. setFullscreen, onChanged and then(Task) instead switch on kind to choose among several
 * targets. The handlers cover a gzip JSON upload over HTTP, codec scoring, returning subtitle
 * buffers to a pool, fullscreen window toggling with saved restore values, showing WorkManager
 * progress and paged lists in fragment views, and cleanup after crash reports are queued or remote
 * config is activated. Instances hold no mutable state of their own; every change is made on the
 * target or on the services the handlers call.
 */
package app.dispatch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.exoplayer2.Format;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.mopub.mobileads.MoPubView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.DeepLinkActivity;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;
import org.fenmero.mauritania.ui.activities.SettingsActivity;
import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;

import abt.AbtException;
import admob.OnUserEarnedRewardListener;
import app.player.BaseWebActivity;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntrySearchFragment;
import cct.CctTransportBackend;
import configcache.ConfigCacheClient;
import configcache.ConfigContainer;
import configcache.ConfigStorageClient;
import decoder.OutputBuffer;
import decoder.SimpleDecoder;
import dynamiclinks.PendingDynamicLinkData;
import encoders.DataEncoder;
import encoders.EncodingException;
import eventstore.SQLiteEventStore;
import eventstore.SchemaManager;
import explore.FeedListFragment;
import explore.FeedPreviewDialog;
import explore.ExploreTopicFragment;
import explore.ExploreFeedFragment2;
import explore.MainThreadTask;
import fullscreen.FullscreenHandler;
import functions.Function;
import inject.Deferred;
import inject.Provider;
import json.JsonDataEncoder;
import logging.TransportLogger;
import mediacodec.MediaCodecInfo;
import mediacodec.MediaCodecUtil;
import model.BatchedLogRequest;
import model.LogResponse;
import model.LogResponseValue;
import nativecomponent.CrashlyticsNativeComponent;
import nativecomponent.CrashlyticsNativeComponentDeferredProxy;
import app.paging.PagedList;
import persistence.CrashlyticsReportPersistence;
import persistence.SessionFileFilter;
import app.detail.RelatedPostsFragment;
import app.detail.RelatedPostsLoadMoreFragment;
import app.detail.RewardBottomSheet;
import app.detail.TaskRunnable;
import app.mub.grid.RelatedPostsFragment2;
import app.mub.grid.SavedMubPostsFragment;
import app.mub.grid.MubPostSearchFragment2;
import app.mub.grid.RelatedRefreshTask;
import app.muv.ui.RelatedMuvPostsFragment;
import remoteconfig.RemoteConfig;
import reporting.CrashlyticsReportWithSessionId;
import reporting.SessionReportingCoordinator;
import rewarded.RewardItem;
import subtitle.SimpleSubtitleDecoder;
import subtitle.SubtitleOutputBuffer;
import tasks.Continuation;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.Tasks;
import com.google.android.exoplayer2.util.Consumer;
import video.VideoFrameReleaseHelper;
import viewmodel.MainViewModel;
import media.MediaItem;
import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.BannerAds;
import app.ads2.HttpClientFactory;
import app.sync.LegalDocsDialogFragment;

/**
 * One callback object for many listener interfaces; {@code kind} tells which
 * target it was built for and which branch handles a shared callback.
 */
public final class CallbackDispatcher implements
        Function,
        SQLiteEventStore.Producer,
        Consumer,
        MediaCodecUtil.ScoreProvider,
        com.google.android.exoplayer2.source.rtsp.b_2.a_2,
        OutputBuffer.Owner,
        VideoFrameReleaseHelper.DisplayHelper.Listener,
        Deferred.DeferredHandler,
        Continuation,
        SuccessContinuation,
        OnSuccessListener,
        FullscreenHandler.OnFullscreenListener,
        Preference.OnPreferenceClickListener,
        OnFailureListener,
        Observer,
        OnUserEarnedRewardListener {

    /**
     * Picks the branch in the three methods that switch on it (setFullscreen, onChanged and
     * then(Task)); every other callback ignores it and relies on target alone.
     */
    public final int kind;
    /**
     * Each method casts this object to the single type it expects. Calling a method on an instance
     * built for a different type therefore fails with ClassCastException instead of being skipped.
     */
    public final Object target;
    /**
     * The 29 constructors each assign a distinct kind from 1 to 29, so kind and the runtime type
     * of target always agree. This one serves onDefaultDisplayChanged, which writes the refresh
     * timing back into the helper.
     */
    public CallbackDispatcher(VideoFrameReleaseHelper obj) {
        kind = 7;
        target = obj;
    }
    /**
     * Kind 16 matches the web-player case of setFullscreen, which also handles the fullscreen
     * banner ad.
     */
    public CallbackDispatcher(BaseWebActivity obj) {
        kind = 16;
        target = obj;
    }
    /**
     * The format stored here is the one getScore tests every codec against.
     */
    public CallbackDispatcher(Format obj) {
        kind = 4;
        target = obj;
    }
    public CallbackDispatcher(com.google.android.exoplayer2.source.rtsp.f_2.d_2 obj) {
        kind = 5;
        target = obj;
    }
    public CallbackDispatcher(com.google.firebase.remoteconfig.internal.a_2.a_3 obj) {
        kind = 11;
        target = obj;
    }
    /**
     * The stored exception is what accept hands to each consumer object it receives.
     */
    public CallbackDispatcher(Exception obj) {
        kind = 3;
        target = obj;
    }
    /**
     * Kind 17 has no case label in setFullscreen, so it reaches that method's default branch,
     * which is written for this fragment.
     */
    public CallbackDispatcher(EntryDetailFragment obj) {
        kind = 17;
        target = obj;
    }
    public CallbackDispatcher(EntrySearchFragment obj) { kind = 18; target = obj; }
    public CallbackDispatcher(SimpleSubtitleDecoder obj) {
        kind = 6;
        target = obj;
    }
    /**
     * In onChanged, kinds 19, 20, 21 and 27 receive paged lists, and kinds 18, 22, 23, 24, 26, 28
     * and 29 receive lists of work info. Kind 25 is used only by onUserEarnedReward.
     */
    public CallbackDispatcher(FeedListFragment obj) { kind = 19; target = obj; }
    public CallbackDispatcher(FeedPreviewDialog obj) { kind = 20; target = obj; }
    public CallbackDispatcher(ExploreTopicFragment obj) { kind = 21; target = obj; }
    public CallbackDispatcher(ExploreFeedFragment2 obj) { kind = 22; target = obj; }
    public CallbackDispatcher(RelatedPostsFragment obj) { kind = 23; target = obj; }
    public CallbackDispatcher(RelatedPostsLoadMoreFragment obj) { kind = 24; target = obj; }
    public CallbackDispatcher(RewardBottomSheet obj) { kind = 25; target = obj; }
    public CallbackDispatcher(RelatedPostsFragment2 obj) { kind = 26; target = obj; }
    public CallbackDispatcher(SavedMubPostsFragment obj) { kind = 27; target = obj; }
    public CallbackDispatcher(MubPostSearchFragment2 obj) { kind = 28; target = obj; }
    /**
     * Serves onSuccess, which turns a pending dynamic link into an in-app route.
     */
    public CallbackDispatcher(DeepLinkActivity obj) {
        kind = 12;
        target = obj;
    }
    public CallbackDispatcher(MyWebViewActivity obj) {
        kind = 13;
        target = obj;
    }
    /**
     * Serves onPreferenceClick, which opens the legal documents dialog.
     */
    public CallbackDispatcher(SettingsActivity.SettingsFragment obj) {
        kind = 14;
        target = obj;
    }
    /**
     * Serves onFailure, which reruns the current search.
     */
    public CallbackDispatcher(ExploreActivity obj) {
        kind = 15;
        target = obj;
    }
    /**
     * Serves apply, the HTTP upload of a batched log request.
     */
    public CallbackDispatcher(CctTransportBackend obj) {
        kind = 1;
        target = obj;
    }
    /**
     * Kind 29 has no case label in onChanged and is handled there by the default branch.
     */
    public CallbackDispatcher(RelatedMuvPostsFragment obj) {
        kind = 29;
        target = obj;
    }
    /**
     * Serves handle, which stores the native component once its provider becomes available.
     */
    public CallbackDispatcher(CrashlyticsNativeComponentDeferredProxy obj) {
        kind = 8;
        target = obj;
    }
    /**
     * Kind 9 is the only explicit case in then(Task).
     */
    public CallbackDispatcher(SessionReportingCoordinator obj) {
        kind = 9;
        target = obj;
    }
    /**
     * Serves produce, the database supplier for the event store.
     */
    public CallbackDispatcher(SchemaManager obj) {
        kind = 2;
        target = obj;
    }
    /**
     * Kind 10 reaches the default branch of then(Task), which finishes a remote config activation.
     */
    public CallbackDispatcher(RemoteConfig obj) {
        kind = 10;
        target = obj;
    }
    /**
     * Derives the frame interval and the release offset from the display's refresh rate. A null
     * display stores the same sentinel in both fields.
     */
    public void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper self = (VideoFrameReleaseHelper) target;
        Objects.requireNonNull(self);
        long vsyncOffsetNs;
        if (display != null) {
            // The double is truncated to whole nanoseconds. At 60 Hz, 1.0E9 / 60 is 16666666.67,
            // which is stored as 16666666.
            long sampledRefreshIntervalNs = (long) (1.0E9 / display.getRefreshRate());
            self.vsyncDurationNs = sampledRefreshIntervalNs;
            // The offset is 80% of the interval, computed in integer arithmetic. With 16666666 ns:
            // 16666666 * 80 = 1333333280, and / 100 gives 13333332.
            vsyncOffsetNs = (sampledRefreshIntervalNs * 80) / 100;
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // The sentinel is one above Long.MIN_VALUE. Both fields get it, so neither keeps a
            // value from an earlier display.
            vsyncOffsetNs = -9223372036854775807L;
            self.vsyncDurationNs = -9223372036854775807L;
        }
        self.vsyncOffsetNs = vsyncOffsetNs;
    }
    /**
     * Sends one batched log request as a gzip-compressed JSON POST and turns the outcome into a
     * response of status code, optional redirect URL and wait time. Write failures map to 500 or
     * 400; failures after the body is sent propagate as IOException.
     */
    @Override
    public Object apply(Object obj) throws IOException {
        CctTransportBackend self = (CctTransportBackend) target;
        CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) obj;
        Objects.requireNonNull(self);
        TransportLogger.debug("CctTransportBackend", "Making request to: %s", request.url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend
        // instance.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(self.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here, so a 301, 302 or 307 reaches the code below and is
        // returned with its Location URL instead of being fetched.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
        // The request body is gzip-compressed JSON. Accept-Encoding invites a compressed reply,
        // which the read path unwraps only when the reply says gzip.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = request.apiKey;
        // The key header is added only when the request carries a key; a null key sends the
        // request without it.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Resources close in reverse order. The gzip stream finishes its output before the
        // connection's stream closes, and only after both have closed is the response code read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
            DataEncoder dataEncoder = self.dataEncoder;
            BatchedLogRequest requestBody = request.requestBody;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
            ((JsonDataEncoder) dataEncoder).encode(requestBody, bufferedWriter);
        } catch (ConnectException | UnknownHostException e) {
            // ConnectException and UnknownHostException are IOExceptions, so their catch must come
            // before the broader one. They map to 500, other encoding or write failures map to
            // 400, and both report a zero wait.
            TransportLogger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new CctTransportBackend.HttpResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            TransportLogger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new CctTransportBackend.HttpResponse(400, null, 0L);
        }
        // Errors from here on are not caught, so the method's IOException covers a failure to read
        // the status or the body.
        int responseCode = httpURLConnection.getResponseCode();
        TransportLogger.info("CctTransportBackend", "Status Code: " + responseCode);
        TransportLogger.info("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
        TransportLogger.info("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
        // Redirect codes are checked before the 200 test, so 301, 302 and 307 skip body parsing
        // and go to the Location handling at the end.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                // Any other non-200 code, such as 404 or 503, is returned with no redirect URL and
                // a zero wait, and the body is not read.
                return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
            }
            // The body is decompressed only when the server's Content-Encoding is exactly gzip;
            // any other value, or none, is read as plain JSON.
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                // The wait hint from the parsed reply becomes the third field of the result.
                long nextRequestWaitMillis = ((LogResponseValue) LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream)))).nextRequestWaitMillis;
                return new CctTransportBackend.HttpResponse(responseCode, null, nextRequestWaitMillis);
            }
        }
        // Without a Location header, new URL(null) throws MalformedURLException, which leaves the
        // method as an IOException.
        String headerField = httpURLConnection.getHeaderField("Location");
        return new CctTransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
    }
    /**
     * Forwards the exception captured at construction to whatever consumer object the caller
     * supplies; the argument must be of the cast type.
     */
    @Override
    public void accept(Object obj) {
        Exception error = (Exception) target;
        ((com.google.android.exoplayer2.drm.e_2.a_2) obj).e(error);
    }
    /**
     * Scores 1 when the codec supports the format and 0 when it does not. A capability query that
     * throws scores -1, lower than an unsupported codec.
     */
    @Override
    public int getScore(Object obj) {
        Format format = (Format) target;
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        Pattern pattern = MediaCodecUtil.PROFILE_PATTERN;
        try {
            return codecInfo.isFormatSupported(format) ? 1 : 0;
        } catch (MediaCodecUtil.DecoderQueryException unused) {
            return -1;
        }
    }
    /**
     * Shows the legal documents dialog through the fragment's child fragment manager under the tag
     * legalDocsFragment. Returning true reports the click as handled to the preference framework.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsActivity.SettingsFragment self = (SettingsActivity.SettingsFragment) target;
        int i = SettingsActivity.SettingsFragment.DEFAULT_VALUE;
        Objects.requireNonNull(self);
        LegalDocsDialogFragment.newInstance(true).show(self.getChildFragmentManager(), "legalDocsFragment");
        return true;
    }
    /**
     * Ignores the incoming container and returns an already completed task holding the response
     * object captured at construction.
     */
    @Override
    public Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 fetchResponse = (com.google.firebase.remoteconfig.internal.a_2.a_3) target;
        ConfigContainer container = (ConfigContainer) obj;
        int[] values = com.google.firebase.remoteconfig.internal.a_2.j;
        return Tasks.forResult(fetchResponse);
    }
    /**
     * Reads the link from a pending dynamic link, strips up to two scheme prefixes and hands what
     * remains to the deep link loader. A missing link or any exception falls back to the
     * activity's normal intent handling.
     */
    @Override
    public void onSuccess(Object obj) {
        DeepLinkActivity self = (DeepLinkActivity) target;
        PendingDynamicLinkData pendingLink = (PendingDynamicLinkData) obj;
        int i = DeepLinkActivity.NO_STATE;
        Objects.requireNonNull(self);
        try {
            Uri uri = null;
            DynamicLinkData dynamicLinkData = pendingLink.dynamicLinkData;
            // The link string is read only when link data is present; a null at any step leaves
            // uri null.
            if (dynamicLinkData != null) {
                String str = dynamicLinkData.t;
                if (str != null) {
                    uri = Uri.parse(str);
                }
            }
            // A null or empty link goes to handleIntent and returns, so the loader never receives
            // an empty route.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                self.handleIntent();
                return;
            }
            String uri2 = uri.toString();
            String str2 = self.getString(R.string.scheme_youtube) + "://";
            // The two prefixes are stripped in a fixed order. For a link written as
            // <scheme_youtube>://<scheme_my_app>://path both are removed and path is loaded; the
            // reverse nesting removes only the app prefix.
            String str3 = uri2.startsWith(str2) ? uri2.substring(str2.length()) : uri2;
            String str4 = self.getString(R.string.scheme_my_app) + "://";
            if (str3.startsWith(str4)) {
                str3 = str3.substring(str4.length());
            }
            // The loader receives the stripped string, or the whole link when neither prefix
            // matched.
            new DeepLinkActivity.DeepLinkLoader(self, str3).load();
        } catch (Exception e) {
            // Any failure while parsing or starting the loader ends in the same fallback as a
            // missing link.
            self.handleIntent();
        }
    }
    /**
     * Puts a finished subtitle buffer back into the decoder's pool of free output buffers.
     */
    @Override
    public void releaseOutputBuffer(OutputBuffer item) {
        SimpleDecoder pool = (SimpleSubtitleDecoder) target;
        SubtitleOutputBuffer pooledItem = (SubtitleOutputBuffer) item;
        // The pool's lock guards the free-buffer array and its count, so the store and the
        // increment happen as one step with respect to other holders of the lock.
        synchronized (pool.lock) {
            // The buffer is cleared before it rejoins the pool, so its old contents are gone
            // before it is reused.
            pooledItem.clear();
            // The buffer is stored at the current count, which is then incremented. With a count
            // of 2 it goes to index 2 and the count becomes 3. Releasing the same buffer twice
            // stores it at two indexes.
            pool.availableOutputBuffers[pool.availableOutputBufferCount++] = pooledItem;
            // Runs inside the lock after the buffer is already in the array, so whatever this call
            // checks already includes the returned buffer.
            pool.maybeNotifyDecodeLoop();
        }
    }

    /**
     * Supplies the database the event store asks for; each call goes to the schema manager's
     * getWritableDatabase.
     */
    @Override
    public Object produce() {
        return ((SchemaManager) target).getWritableDatabase();
    }

    /**
     * Enters or leaves fullscreen for a web-player activity (kind 16), a web view activity (kind
     * 13) or, by default, an entry detail fragment's activity. Entering saves the current UI
     * visibility, navigation bar colour and orientation on the target, and leaving restores them.
     * An exit without an earlier entry restores whatever those fields hold.
     */
    @Override
    public void setFullscreen(boolean isFullscreen) {
        // Only 16 and 13 have case labels. Any other kind, including 17, takes the default branch
        // even though it is written between them.
        switch (kind) {
            case 16: {
                BaseWebActivity self = (BaseWebActivity) target;
                int i = BaseWebActivity.DEFAULT_FLAG2;
                Window window = self.getWindow();
                if (isFullscreen) {
                    // The three values are saved before anything changes. Saving after the changes
                    // would make the exit path restore the fullscreen state.
                    self.savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
                    self.savedNavigationBarColor = self.getWindow().getNavigationBarColor();
                    self.savedOrientation = self.getRequestedOrientation();
                    WindowManager.LayoutParams attrs = self.getWindow().getAttributes();
                    // The two window flags set here are the same pair cleared together on exit.
                    attrs.flags |= 0x00000400 | 0x00000080;
                    self.getWindow().setAttributes(attrs);
                    // Sets the immersive flags that hide the status and navigation bars in
                    // fullscreen. The saved visibility value replaces them on exit.
                    self.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    self.getWindow().setNavigationBarColor(Color.BLACK);
                    // Lets the activity rotate with the sensor while fullscreen; the orientation
                    // saved above is put back on exit.
                    self.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

                    MediaItem current = self.mediaItem;
                    boolean isShowFullscreenBanner = false;
                    // The banner applies only when the current item has stream data with misc
                    // present. The global config switch then forces it on; otherwise the item's
                    // own showFullscreenBanner flag decides.
                    if (self.hasStreamData(current) && current.xData.misc != null) {
                        if (AppConfig.isShowFullscreenBanner()) {
                            isShowFullscreenBanner = true;
                        } else {
                            isShowFullscreenBanner = current.xData.misc.showFullscreenBanner;
                        }
                    }

                    // Subscribers never get the banner. The ad network comes from a remote config
                    // string: admob, facebook and mopub each create and load their own view, and
                    // any other value loads no banner.
                    if (!AppPrefs.isSubscribed(self) && isShowFullscreenBanner) {
                        String adType = RemoteConfig.getInstance().getString("default_banner_ads_fullscreen_yt");
                        switch (adType) {
                            case "admob": {
                                self.fullscreenBannerAd = new admob.AdMobBannerView(self);
                                String id = AppConfig.getAdmobBannerIdFullscreen();
                                BannerAds.loadFullscreenBanner(self, self.fullscreenBannerAd, id);
                                break;
                            }
                            case "facebook": {
                                String id = AppConfig.getFacebookBannerIdFullscreen();
                                self.fullscreenFacebookBanner = new AdView(self, id, AdSize.BANNER_HEIGHT_50);
                                BannerAds.loadFacebookFullscreenBanner(self, self.fullscreenFacebookBanner);
                                break;
                            }
                            case "mopub": {
                                self.fullscreenMopubBanner = new MoPubView(self);
                                String id = AppConfig.getMopubBannerIdFullscreen();
                                BannerAds.loadMopubFullscreenBanner(self, self.fullscreenMopubBanner, id);
                                break;
                            }
                        }
                    }
                } else {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags &= ~0x00000400 & ~0x00000080;
                    self.getWindow().setAttributes(attrs);
                    self.getWindow().getDecorView().setSystemUiVisibility(self.savedSystemUiVisibility);
                    self.getWindow().setNavigationBarColor(self.savedNavigationBarColor);
                    self.setRequestedOrientation(self.savedOrientation);
                    // Fullscreen ads are released only after the window has been restored, and on
                    // every exit, whether or not a banner was created.
                    self.releaseFullscreenAds();
                }

                // Set to true on entry and false on exit, so the temporary hide flag follows the
                // fullscreen state in both directions.
                AppPrefs.setTemporaryHideBanner(self, isFullscreen);
                break;
            }
            default: {
                EntryDetailFragment self = (EntryDetailFragment) target;
                int i = EntryDetailFragment.DEFAULT_FLAG;
                Activity activity = self.requireActivity();
                Window window = activity.getWindow();
                if (isFullscreen) {
                    // The saved UI visibility, navigation colour and orientation are kept in
                    // pendingScrollX, pendingScrollY and statusCode. The exit branch reads the
                    // same three fields back.
                    self.pendingScrollX = window.getDecorView().getSystemUiVisibility();
                    self.pendingScrollY = activity.getWindow().getNavigationBarColor();
                    self.statusCode = activity.getRequestedOrientation();
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.flags |= 0x00000400 | 0x00000080;
                    activity.getWindow().setAttributes(attrs);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    activity.getWindow().setNavigationBarColor(Color.BLACK);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    // Entering releases the fragment's ads; leaving reloads its banner.
                    self.releaseAds();
                } else {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags &= ~0x00000400 & ~0x00000080;
                    activity.getWindow().setAttributes(attrs);
                    activity.getWindow().getDecorView().setSystemUiVisibility(self.pendingScrollX);
                    activity.getWindow().setNavigationBarColor(self.pendingScrollY);
                    activity.setRequestedOrientation(self.statusCode);
                    self.loadBannerAd();
                }
                // The activity, not the fragment, is passed as the context for the preference
                // write.
                AppPrefs.setTemporaryHideBanner(activity, isFullscreen);
                break;
            }
            case 13: {
                MyWebViewActivity self = (MyWebViewActivity) target;
                int i = MyWebViewActivity.DEFAULT_VALUE;
                Window window = self.getWindow();
                // Orientation defaults to full sensor for entry, and the exit branch swaps in the
                // saved value, so one setRequestedOrientation call after the branch covers both
                // directions. The saved UI visibility and orientation live in pendingLoads and
                // lastErrorCode.
                int orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                if (isFullscreen) {
                    self.pendingLoads = window.getDecorView().getSystemUiVisibility();
                    self.savedNavigationBarColor = self.getWindow().getNavigationBarColor();
                    self.lastErrorCode = self.getRequestedOrientation();
                    WindowManager.LayoutParams attrs = self.getWindow().getAttributes();
                    attrs.flags |= 0x00000400 | 0x00000080;
                    self.getWindow().setAttributes(attrs);
                    self.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    self.getWindow().setNavigationBarColor(Color.BLACK);
                } else {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.flags &= ~0x00000400 & ~0x00000080;
                    self.getWindow().setAttributes(attrs);
                    self.getWindow().getDecorView().setSystemUiVisibility(self.pendingLoads);
                    self.getWindow().setNavigationBarColor(self.savedNavigationBarColor);
                    orientation = self.lastErrorCode;
                }
                self.setRequestedOrientation(orientation);
                AppPrefs.setTemporaryHideBanner(self, isFullscreen);
                break;
            }
        }
    }

    /**
     * Reacts to LiveData emissions for the observing fragment chosen by kind. Work-info lists
     * drive progress bars, not-found panels and delayed retries; paged lists are handed to the
     * fragment's adapter.
     */
    @Override
    public void onChanged(Object obj) {
        // The generic error text, replaced by the no-network text only in the failure paths of
        // kinds 22 and 28 when no connection is found.
        int errorMessage = R.string.error;
        switch (kind) {
            case 18: {
                EntrySearchFragment self = (EntrySearchFragment) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                String tag = EntrySearchFragment.TAG;
                Objects.requireNonNull(self);
                // A null or empty list is ignored, and only the first work info in the list is
                // ever inspected.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Finished covers succeeded, failed and cancelled work alike. Until then the
                // progress bar is visible; once done it is hidden and the query is rerun.
                if (!((androidx.work.g_2) ((List) list).get(0)).info.getState().isFinished()) {
                    ProgressBar progressBar = self.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    ProgressBar progressBar = self.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    MainViewModel mainViewModel = self.viewModel;
                    String str = self.query;
                    // The follow-up for the current query runs on the view model's background
                    // executor, not on the observer's thread.
                    mainViewModel.executors.background.execute(new app.dispatch.MainThreadTask(mainViewModel, str));
                }
                break;
            }
            case 19: {
                FeedListFragment self = (FeedListFragment) target;
                PagedList pagedList = (PagedList) obj;
                String str = FeedListFragment.TAG;
                Objects.requireNonNull(self);
                // The list is passed on only when both it and the adapter exist; a list that
                // arrives before the adapter is created is not kept.
                if (pagedList != null && self.adapter != null) {
                    self.adapter.differ.submitList(pagedList);
                }
                break;
            }
            case 20: {
                FeedPreviewDialog self = (FeedPreviewDialog) target;
                PagedList pagedList = (PagedList) obj;
                String str = FeedPreviewDialog.TAG;
                Objects.requireNonNull(self);
                if (pagedList != null && self.adapter != null) {
                    self.adapter.differ.submitList(pagedList);
                }
                break;
            }
            case 21: {
                ExploreTopicFragment self = (ExploreTopicFragment) target;
                PagedList pagedList = (PagedList) obj;
                String str = ExploreTopicFragment.TAG;
                Objects.requireNonNull(self);
                if (pagedList != null && self.topicAdapter != null) {
                    self.topicAdapter.differ.submitList(pagedList);
                }
                break;
            }
            case 22: {
                ExploreFeedFragment2 self = (ExploreFeedFragment2) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                String str = ExploreFeedFragment2.TAG;
                Objects.requireNonNull(self);
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) ((List) list).get(0)).info;
                boolean isFinished = workInfo.getState().isFinished();
                Data outputData = workInfo.getOutputData();
                // Both output flags default to false when the worker did not set them.
                boolean noResults = outputData.getBoolean("no_results_found", false);
                boolean hasFailed = outputData.getBoolean("is_has_failed", false);
                if (!isFinished) {
                    ProgressBar progressBar = self.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    self.notFoundView.setVisibility(View.GONE);
                } else {
                    ProgressBar progressBar = self.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Finished work with neither flag set leaves the not-found panel in whatever
                    // state it already had.
                    if (noResults || hasFailed) {
                        self.notFoundView.setVisibility(View.VISIBLE);
                        TextView msg1 = self.notFoundView.findViewById(R.id.msg_1);
                        TextView msg2 = self.notFoundView.findViewById(R.id.msg_2);
                        Button retryBtn = self.notFoundView.findViewById(R.id.retrySearchButton);
                        Button reqBtn = self.notFoundView.findViewById(R.id.request_btn);
                        // A failure shows the retry button and an error message, hiding the second
                        // line and the request button. No results shows both text lines and hides
                        // both buttons.
                        if (hasFailed) {
                            msg2.setVisibility(View.INVISIBLE);
                            retryBtn.setVisibility(View.VISIBLE);
                            reqBtn.setVisibility(View.GONE);
                            // The error text becomes the no-network message only when the device
                            // reports no connection; otherwise the generic error text stays.
                            if (!HttpClientFactory.isNetworkConnected(self.requireContext())) {
                                errorMessage = R.string.error_msg_not_network_connection;
                            }
                            msg1.setText(self.getString(errorMessage));
                        } else {
                            msg1.setText(self.getString(R.string.search_no_results));
                            msg2.setText(self.getString(R.string.search_try_different_keywords_url));
                            msg2.setVisibility(View.VISIBLE);
                            retryBtn.setVisibility(View.GONE);
                            reqBtn.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case 23: {
                RelatedPostsFragment self = (RelatedPostsFragment) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                int i = RelatedPostsFragment.DEFAULT_INDEX;
                Objects.requireNonNull(self);
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) ((List) list).get(0)).info;
                boolean isFinished = workInfo.getState().isFinished();
                boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
                if (!isFinished) {
                    self.showLoading();
                } else {
                    self.hideLoading();
                    if (hasFailed) {
                        // After a failure, a retry task is posted to the main looper with a 500 ms
                        // delay; toMillis on a millisecond value returns 500 unchanged.
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(self, 1), TimeUnit.MILLISECONDS.toMillis(500));
                    }
                }
                break;
            }
            case 24: {
                RelatedPostsLoadMoreFragment self = (RelatedPostsLoadMoreFragment) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                int i = RelatedPostsLoadMoreFragment.DEFAULT_INDEX;
                Objects.requireNonNull(self);
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) ((List) list).get(0)).info;
                boolean isFinished = workInfo.getState().isFinished();
                boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
                if (!isFinished) {
                    self.showLoading();
                } else {
                    self.hideLoading();
                    if (hasFailed) {
                        new Handler(Looper.getMainLooper()).postDelayed(new MainThreadTask(self), TimeUnit.MILLISECONDS.toMillis(500));
                    }
                }
                break;
            }
            case 26: {
                RelatedPostsFragment2 self = (RelatedPostsFragment2) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                int i = RelatedPostsFragment2.NO_FLAGS;
                Objects.requireNonNull(self);
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) ((List) list).get(0)).info;
                boolean isFinished = workInfo.getState().isFinished();
                boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
                if (!isFinished) {
                    self.showLoading();
                } else {
                    self.hideLoading();
                    // A retry is also scheduled when the work finished without failing but the
                    // data source holds zero items, for example a successful fetch that returned
                    // nothing.
                    if (hasFailed || (self.dataSource != null && self.dataSource.getItemCount() == 0)) {
                        new Handler(Looper.getMainLooper()).postDelayed(new RelatedRefreshTask(self, 1), TimeUnit.MILLISECONDS.toMillis(500));
                    }
                }
                break;
            }
            case 27: {
                SavedMubPostsFragment self = (SavedMubPostsFragment) target;
                PagedList pagedList = (PagedList) obj;
                int i = SavedMubPostsFragment.INITIAL_POSITION;
                Objects.requireNonNull(self);
                if (pagedList != null && self.adapter != null) {
                    self.adapter.differ.submitList(pagedList);
                }
                break;
            }
            case 28: {
                MubPostSearchFragment2 self = (MubPostSearchFragment2) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                int i = MubPostSearchFragment2.DEFAULT_INDEX;
                Objects.requireNonNull(self);
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) ((List) list).get(0)).info;
                boolean isFinished = workInfo.getState().isFinished();
                Data outputData = workInfo.getOutputData();
                boolean noResults = outputData.getBoolean("no_results_found", false);
                boolean hasFailed = outputData.getBoolean("is_has_failed", false);
                if (!isFinished) {
                    self.notFoundView.setVisibility(View.GONE);
                    ProgressBar progressBar = self.loadingBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    ProgressBar progressBar = self.loadingBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Same panel logic as kind 22 but without a request button, and the no-results
                    // hint uses a different string.
                    if (noResults || hasFailed) {
                        self.notFoundView.setVisibility(View.VISIBLE);
                        TextView msg1 = self.notFoundView.findViewById(R.id.msg_1);
                        TextView msg2 = self.notFoundView.findViewById(R.id.msg_2);
                        Button retryBtn = self.notFoundView.findViewById(R.id.retrySearchButton);
                        if (hasFailed) {
                            msg2.setVisibility(View.INVISIBLE);
                            retryBtn.setVisibility(View.VISIBLE);
                            if (!HttpClientFactory.isNetworkConnected(self.requireContext())) {
                                errorMessage = R.string.error_msg_not_network_connection;
                            }
                            msg1.setText(self.getString(errorMessage));
                        } else {
                            msg1.setText(self.getString(R.string.search_no_results));
                            msg2.setText(self.getString(R.string.search_try_different_keywords));
                            msg2.setVisibility(View.VISIBLE);
                            retryBtn.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            // Every kind without a label lands here, including 29, so this branch casts to the
            // related video posts fragment.
            default: {
                RelatedMuvPostsFragment self = (RelatedMuvPostsFragment) target;
                List<WorkInfo> list = (List<WorkInfo>) obj;
                int i = RelatedMuvPostsFragment.INITIAL_INDEX;
                Objects.requireNonNull(self);
                if (list == null || list.isEmpty()) {
                    return;
                }
                WorkInfo workInfo = ((androidx.work.g_2) ((List) list).get(0)).info;
                boolean isFinished = workInfo.getState().isFinished();
                boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
                if (!isFinished) {
                    self.showLoading();
                } else {
                    self.hideLoading();
                    // As in kind 26, an empty adapter after finished work triggers the same
                    // delayed retry as a failure.
                    if (hasFailed || (self.adapter != null && self.adapter.getItemCount() == 0)) {
                        new Handler(Looper.getMainLooper()).postDelayed(new MainThreadTask(self), TimeUnit.MILLISECONDS.toMillis(500));
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the native component once the deferred provider resolves. The debug line is logged
     * only when the tag is loggable at the level checked.
     */
    @Override
    public void handle(Provider result) {
        CrashlyticsNativeComponentDeferredProxy self = (CrashlyticsNativeComponentDeferredProxy) target;
        Objects.requireNonNull(self);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // The provider is read at this point, and its value replaces whatever the proxy held
        // before.
        self.availableNativeComponent.set((CrashlyticsNativeComponent) result.get());
    }

    /**
     * Continuation for two task chains. Kind 9 cleans up after a crash report is handed to the
     * transport; the default branch finishes a remote config activation. Both return true on
     * success and false on failure.
     */
    @Override
    public Object then(Task result) {
        switch (kind) {
            case 9: {
                SessionReportingCoordinator self = (SessionReportingCoordinator) target;
                Objects.requireNonNull(self);
                // On success the report's session id is logged and every file for that session is
                // deleted. On failure the exception is logged and nothing is deleted.
                if (result.isSuccessful()) {
                    CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) result.getResult();
                    StringBuilder message = android.support.v4.media.c_2.a("Crashlytics report successfully enqueued to DataTransport: ");
                    message.append(report.getSessionId());
                    String text = message.toString();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", text, null);
                    }
                    CrashlyticsReportPersistence persistence = self.reportPersistence;
                    String sessionId = report.getSessionId();
                    SessionFileFilter filter = new SessionFileFilter(sessionId);
                    // Files matching the session are gathered from the priority, native and
                    // regular report directories and combined before deletion, so none of the
                    // three keeps a copy.
                    for (File file : CrashlyticsReportPersistence.combineReportFiles(
                            CrashlyticsReportPersistence.getFilesInDirectory(persistence.priorityReportsDirectory, filter),
                            CrashlyticsReportPersistence.getFilesInDirectory(persistence.nativeReportsDirectory, filter),
                            CrashlyticsReportPersistence.getFilesInDirectory(persistence.reportsDirectory, filter))) {
                        file.delete();
                    }
                    return true;
                }
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", result.getException());
                return false;
            }
            // Only a successful task changes state here; a failed one returns false and leaves the
            // fetched cache and its file in place.
            default: {
                RemoteConfig self = (RemoteConfig) target;
                Objects.requireNonNull(self);
                if (result.isSuccessful()) {
                    ConfigCacheClient cacheClient = self.fetchedConfigsCache;
                    // The cache and its storage take their own locks one after the other, never
                    // nested. The in-memory task is cleared first, then the backing file.
                    synchronized (cacheClient) {
                        // The cached task becomes a completed task holding null, so later reads of
                        // the fetched cache see no container until a new fetch.
                        cacheClient.cachedContainerTask = Tasks.forResult(null);
                    }
                    ConfigStorageClient storageClient = cacheClient.storageClient;
                    synchronized (storageClient) {
                        storageClient.context.deleteFile(storageClient.fileName);
                    }
                    // A null activated container logs an error but still counts as success, and
                    // the experiment update is skipped.
                    if (result.getResult() != null) {
                        JSONArray experiments = ((ConfigContainer) result.getResult()).abtExperiments;
                        // Experiments are replaced only when A/B testing is available. Parse
                        // errors are logged as errors and update errors as warnings; neither
                        // changes the true result.
                        if (self.abTesting != null) {
                            try {
                                self.abTesting.replaceAllExperiments(RemoteConfig.toExperimentMaps(experiments));
                            } catch (JSONException e) {
                                Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                            } catch (AbtException e2) {
                                Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                            }
                        }
                    } else {
                        Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Grants premium and shows the reward message, but only while the sheet is still attached.
     * requireContext would throw on a detached fragment.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        RewardBottomSheet self = (RewardBottomSheet) target;
        int i = RewardBottomSheet.DEFAULT_INDEX;
        // A reward that arrives after the sheet is gone or being removed is dropped without
        // recording premium.
        if (!self.isAdded() || self.isRemoving()) {
            return;
        }
        AppPrefs.setHasPremium(self.requireContext(), true);
        Toast.makeText(self.requireContext(), self.getRewardMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * On failure the exception is not inspected; the activity reruns the search with its current
     * query.
     */
    @Override
    public void onFailure(Exception e) {
        ExploreActivity self = (ExploreActivity) target;
        int i = ExploreActivity.DEFAULT_MODE;
        String query = self.getQuery();
        // Nothing runs when the query is null or empty, so a blank search box does not start
        // another search.
        if (!TextUtils.isEmpty(query)) {
            self.searchFeeds(query);
        }
    }
}
