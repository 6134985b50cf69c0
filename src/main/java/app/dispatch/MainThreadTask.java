/*
 * Bundles one deferred action per instance. Each constructor stores a receiver in target, an
 * argument in payload and a fixed kind code, and run() switches on that code to one private
 * handler that casts both fields back to the types that constructor accepted. The handlers range
 * from forwarding an error, counters or a listener call to a dispatcher, through database reads
 * and writes, to building web content and tab pages for fragments. Many first check that a weakly
 * held fragment or activity is still alive, then hand their result to the main thread through
 * runOnUiThread. Most swallow every exception, so a failed step leaves the screen or data
 * unchanged.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.p_2;
import com.google.android.exoplayer2.k_2;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;

import java.io.StringReader;
import java.net.URL;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import org.fenmero.mauritania.ui.fragments.feed.EntryListViewPagerFragment;
import org.fenmero.mauritania.ui.fragments.modules.video.VideoPostListHomeViewPagerFrag;

import app.model2.CaptionItem;
import app.data.database.MultiHolder;
import app.drawer.DrawerUpdateTask;
import app.model3.NameEntry;
import app.feed.model.PostSummary;
import app.feed.ui2.FeedSettingsDialogFragment;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntryDetailTask;
import app.feed.ui2.EntryGridFragment;
import app.feed.ui2.EntryListFragment;
import model.UrlFilterConfig;
import app.html.HtmlTemplate;
import app.model.BaseItem;
import app.model.Entry;
import app.model.Feed;
import app.model.Note;
import app.model.TimedItem;
import app.playback.FavoriteResultTask;
import app.player.VideoPlayerActivity;
import app.mub.grid.PostDetailFragment;
import app.sync.DummyFragment;
import app.sync.TabTitleConfigurator;
import app.ads2.AppExecutors;
import app.ads2.DateUtils2;
import app.ads2.HttpClientFactory;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.video.model.VideoDownloadItem;
import app.vod.VodConfig;
import explore.ExploreFragment;
import explore.FeedInfoSheet;
import explore.FeedListFragment;
import explore.SubscribeResultTask;
import viewmodel.MainViewModel;

/**
 * Instances never change after construction. The kind written by a constructor must match the
 * handler chosen in run(), or the casts in that handler throw ClassCastException.
 */
public final class MainThreadTask implements Runnable {
    /**
     * Receiver of the action. Its runtime type depends on kind, and each handler casts it to the
     * type its constructor took.
     */
    public final Object target;
    /**
     * Argument for the action. It may be null for some kinds, such as the entry for kind 17 or the
     * quality list for kind 12, and those handlers test for null.
     */
    public final Object payload;
    /**
     * Selects the handler in run(). The constructors write values from 1 to 26, and 26 reaches the
     * default branch.
     */
    public final int kind;

    /**
     * Several overloads are told apart only by parameter types, so the static types at the call
     * site decide the kind. An Exception with this dispatcher type gives kind 8.
     */
    public MainThreadTask(a8.o_2.a_2 dispatcher, Exception error) {
        this.target = dispatcher;
        this.payload = error;
        this.kind = 8;
    }

    public MainThreadTask(Context context, AppExecutors source) {
        this.target = context;
        this.payload = source;
        this.kind = 10;
    }

    public MainThreadTask(VideoPlayerActivity.StreamLoader loader, List qualities) {
        this.target = loader;
        this.payload = qualities;
        this.kind = 12;
    }

    public MainThreadTask(VideoPlayerActivity activity, String contentId) {
        this.target = activity;
        this.payload = contentId;
        this.kind = 11;
    }

    /**
     * Shares its target type with the next constructor. A counters argument selects kind 3, while
     * an Exception selects kind 2.
     */
    public MainThreadTask(c6.o_2.a_2 dispatcher, d6.d_2 counters) {
        this.target = dispatcher;
        this.payload = counters;
        this.kind = 3;
    }

    public MainThreadTask(c6.o_2.a_2 dispatcher, Exception error) {
        this.target = dispatcher;
        this.payload = error;
        this.kind = 2;
    }

    public MainThreadTask(com.google.android.exoplayer2.drm.e_2.a_2 dispatcher,
            com.google.android.exoplayer2.drm.e_2 listener) {
        this.target = dispatcher;
        this.payload = listener;
        this.kind = 4;
    }

    public MainThreadTask(p_2 player, k_2.PlaybackInfoUpdate update) {
        this.target = player;
        this.payload = update;
        this.kind = 1;
    }

    public MainThreadTask(ProgressiveMediaSource source, SeekMap seekMap) {
        this.target = source;
        this.payload = seekMap;
        this.kind = 6;
    }

    public MainThreadTask(EntryDetailFragment.EntryLoader loader, BaseItem entry) {
        this.target = loader;
        this.payload = entry;
        this.kind = 17;
    }

    public MainThreadTask(EntryDetailFragment.UrlEntryLoader loader, BaseItem entry) {
        this.target = loader;
        this.payload = entry;
        this.kind = 18;
    }

    public MainThreadTask(FeedSettingsDialogFragment fragment, String categoryName) {
        this.target = fragment;
        this.payload = categoryName;
        this.kind = 20;
    }

    public MainThreadTask(ExploreFragment.LocaleLoader loader, List locales) {
        this.target = loader;
        this.payload = locales;
        this.kind = 21;
    }

    public MainThreadTask(FeedInfoSheet.FeedSubscribeTask task, FeedInfoSheet sheet) {
        this.target = task;
        this.payload = sheet;
        this.kind = 22;
    }

    public MainThreadTask(PostDetailFragment.PrefetchTask loader, PostDetailFragment fragment) {
        this.target = loader;
        this.payload = fragment;
        this.kind = 23;
    }

    public MainThreadTask(MuvPostDetailExoActivity activity, Bundle args) {
        this.target = activity;
        this.payload = args;
        this.kind = 13;
    }

    public MainThreadTask(VideoPostDetailExoActivity activity, Bundle args) {
        this.target = activity;
        this.payload = args;
        this.kind = 14;
    }

    /**
     * Shares its target type with the next constructor. An Activity argument selects kind 15
     * (drawer load), while a Feed selects kind 16 (feed deletion).
     */
    public MainThreadTask(NavigationDrawerFragment fragment, Activity activity) {
        this.target = fragment;
        this.payload = activity;
        this.kind = 15;
    }

    public MainThreadTask(NavigationDrawerFragment fragment, Feed feed) {
        this.target = fragment;
        this.payload = feed;
        this.kind = 16;
    }

    public MainThreadTask(EntryListViewPagerFragment.FragmentRef loader, List categories) {
        this.target = loader;
        this.payload = categories;
        this.kind = 19;
    }

    public MainThreadTask(VideoPostListHomeViewPagerFrag.PostLoader loader, VideoPostListHomeViewPagerFrag fragment) {
        this.target = loader;
        this.payload = fragment;
        this.kind = 25;
    }

    public MainThreadTask(pb.t_2 lazySet, oc.b_2 provider) {
        this.target = lazySet;
        this.payload = provider;
        this.kind = 9;
    }

    public MainThreadTask(app.muv.ui.PostDetailFragment.RelatedPostLoader task, NameEntry favorite) {
        this.target = task;
        this.payload = favorite;
        this.kind = 24;
    }

    public MainThreadTask(t6.f_2 callback, Runnable task) {
        this.target = callback;
        this.payload = task;
        this.kind = 5;
    }

    public MainThreadTask(MainViewModel viewModel, String feedKey) {
        this.target = viewModel;
        this.payload = feedKey;
        this.kind = 26;
    }

    public MainThreadTask(z7.s_2 observer, z7.s_2.b_2 listener) {
        this.target = observer;
        this.payload = listener;
        this.kind = 7;
    }

    @Override
    public final void run() {
        // Each branch returns right after its handler, so exactly one handler runs per call. Any
        // kind not listed, which among these constructors is only 26, goes to saveNewEntries.
        switch (this.kind) {
            case 0:
                deliverEmptyResult();
                return;
            case 1:
                handlePlaybackInfoUpdate();
                return;
            case 2:
                notifyAudioError();
                return;
            case 3:
                notifyAudioCounters();
                return;
            case 4:
                notifyDrmListener();
                return;
            case 5:
                runCodecTask();
                return;
            case 6:
                onSeekMapReady();
                return;
            case 7:
                notifyNetworkType();
                return;
            case 8:
                notifyVideoError();
                return;
            case 9:
                addProvider();
                return;
            case 10:
                restoreBackup();
                return;
            case 11:
                refreshMediaSource();
                return;
            case 12:
                applyStreamQualities();
                return;
            case 13:
                loadMuvFavorite();
                return;
            case 14:
                toggleVideoFavorite();
                return;
            case 15:
                loadDrawerItems();
                return;
            case 16:
                deleteFeed();
                return;
            case 17:
                loadEntryContent();
                return;
            case 18:
                openRelatedEntry();
                return;
            case 19:
                setupCategoryTabs();
                return;
            case 20:
                addCategory();
                return;
            case 21:
                setupLocaleTabs();
                return;
            case 22:
                subscribeFeed();
                return;
            case 23:
                loadPostDetail();
                return;
            case 24:
                applyFavoriteIcon();
                return;
            case 25:
                loadVideoPosts();
                return;
            default:
                saveNewEntries();
                return;
        }
    }

    /**
     * Answers the listener with an immutable empty list for the given key, so the caller gets a
     * result for that key rather than none.
     */
    private void deliverEmptyResult() {
        ListRequestTask request = (ListRequestTask) this.target;
        String key = (String) this.payload;
        request.listener.onResult(key, Collections.emptyList());
    }

    /**
     * Subtracts update.c from player.w, and the large block below runs only when the result is
     * zero. Example: w = 3 and c = 2 leaves 1, so the method returns after copying the flags. A
     * later update with c = 1 brings it to 0 and triggers the pass.
     */
    private void handlePlaybackInfoUpdate() {
        p_2 player = (p_2) this.target;
        k_2.PlaybackInfoUpdate update = (k_2.PlaybackInfoUpdate) this.payload;
        // The compound assignment stores the new value in player.w and also keeps it in
        // pendingAcks for the zero test.
        int pendingAcks = player.w -= update.c;
        // These copies happen on every update, even while more are pending, so the final pass sees
        // the latest values. y stays true until it is cleared further down.
        if (update.d) {
            player.x = update.e;
            player.y = true;
        }
        if (update.f) {
            player.z = update.g;
        }
        if (pendingAcks == 0) {
            Timeline timeline = update.b.a;
            // When player.D had a non-empty timeline and the new one is empty, E and F are reset
            // to -1 and 0 before anything else is applied.
            if (!player.D.a.isEmpty() && timeline.isEmpty()) {
                player.E = -1;
                player.F = 0L;
            }
            if (!timeline.isEmpty()) {
                // Casts the timeline to a6.e0_2 and reads its array i. The assertion requires one
                // element per entry of player.l, and each element is then stored into the matching
                // entry's b by index.
                List list = Arrays.asList(((a6.e0_2) timeline).i);
                z7.a_2.d(list.size() == player.l.size());
                for (int i = 0; i < list.size(); i++) {
                    player.l.get(i).b = (Timeline) list.get(i);
                }
            }
            boolean positionDiscontinuity = true;
            // Long.MIN_VALUE + 1, used here for a position that is not set. It is kept when no
            // discontinuity is reported.
            long discontinuityPositionMs = -9223372036854775807L;
            // A discontinuity is reported only when y was set. It is cancelled when the new
            // playbackInfo's b equals player.D.b and its d equals player.D.s.
            if (player.y) {
                if (update.b.b.equals(player.D.b) && update.b.d == player.D.s) {
                    positionDiscontinuity = false;
                }
                if (positionDiscontinuity) {
                    // For a non-empty timeline whose b is not an ad, the position comes from m0.
                    // Otherwise the playbackInfo's d is taken as it is.
                    if (!timeline.isEmpty() && !update.b.b.isAd()) {
                        a6.z_2 playbackInfo = update.b;
                        discontinuityPositionMs = player.m0(timeline, playbackInfo.b, playbackInfo.d);
                    } else {
                        discontinuityPositionMs = update.b.d;
                    }
                }
            } else {
                discontinuityPositionMs = -9223372036854775807L;
                positionDiscontinuity = false;
            }
            // y is cleared before r0 is called, so the next batch starts without a pending
            // discontinuity flag.
            player.y = false;
            player.r0(update.b, 1, player.z, false, positionDiscontinuity, player.x, discontinuityPositionMs, -1);
        }
    }

    /**
     * Passes the exception to Y on the dispatcher's b field. Kind 2 reaches here, while kind 3
     * takes the counters path just below.
     */
    private void notifyAudioError() {
        c6.o_2.a_2 dispatcher = (c6.o_2.a_2) this.target;
        Exception error = (Exception) this.payload;
        dispatcher.b.Y(error);
    }

    private void notifyAudioCounters() {
        c6.o_2.a_2 dispatcher = (c6.o_2.a_2) this.target;
        d6.d_2 counters = (d6.d_2) this.payload;
        dispatcher.b.i(counters);
    }

    /**
     * Calls k0 on the payload listener with the dispatcher's a and b fields as arguments.
     */
    private void notifyDrmListener() {
        com.google.android.exoplayer2.drm.e_2.a_2 dispatcher = (com.google.android.exoplayer2.drm.e_2.a_2) this.target;
        ((com.google.android.exoplayer2.drm.e_2) this.payload).k0(dispatcher.a, dispatcher.b);
    }

    /**
     * Works under the lock callback.a and does nothing when l is set. Otherwise it decrements k
     * and runs the task only when k reaches exactly zero. Example: k = 2 gives 1 and nothing runs.
     * k = 1 gives 0, so a() is called and then the task. k = 0 gives -1, and an
     * IllegalStateException goes to c instead.
     */
    private void runCodecTask() {
        t6.f_2 callback = (t6.f_2) this.target;
        Runnable task = (Runnable) this.payload;
        synchronized (callback.a) {
            if (!callback.l) {
                long pending = callback.k -= 1L;
                if (pending <= 0L) {
                    if (pending < 0L) {
                        callback.c(new IllegalStateException());
                    } else {
                        callback.a();
                        try {
                            // An IllegalStateException goes to c unchanged, and any other
                            // exception is wrapped in one, so c always receives an
                            // IllegalStateException.
                            task.run();
                        } catch (IllegalStateException e) {
                            callback.c(e);
                        } catch (Exception e) {
                            callback.c(new IllegalStateException(e));
                        }
                    }
                }
            }
        }
    }

    private void onSeekMapReady() {
        ProgressiveMediaSource source = (ProgressiveMediaSource) this.target;
        SeekMap seekMap = (SeekMap) this.payload;
        // An unset duration (Long.MIN_VALUE + 1) is passed through unchanged and also reported as
        // the third flag.
        boolean unknownLength = seekMap.getDurationUs() == -9223372036854775807L;
        source.onSourceInfoRefreshed(seekMap.getDurationUs(), seekMap.isSeekable(), unknownLength);
    }

    private void notifyNetworkType() {
        z7.s_2 observer = (z7.s_2) this.target;
        z7.s_2.b_2 listener = (z7.s_2.b_2) this.payload;
        int networkType;
        // Reads d while holding observer.c, then calls the listener after the lock is released, so
        // listener code never runs while c is held.
        synchronized (observer.c) {
            networkType = observer.d;
        }
        listener.a(networkType);
    }

    /**
     * Passes the exception to a0 on the dispatcher's b field.
     */
    private void notifyVideoError() {
        a8.o_2.a_2 dispatcher = (a8.o_2.a_2) this.target;
        Exception error = (Exception) this.payload;
        dispatcher.b.a0(error);
    }

    // Queues the provider until the set is initialized, afterwards adds its value directly
    private void addProvider() {
        pb.t_2 lazySet = (pb.t_2) this.target;
        oc.b_2 provider = (oc.b_2) this.payload;
        // Starts as the provider object and is replaced by provider.get() only in the branch where
        // b already exists.
        Object value = provider;
        synchronized (lazySet) {
            Set set;
            // While b is null, the provider itself is stored in a and get() is not called. Once b
            // exists, only get()'s result goes into b. The whole choice is made under the lazySet
            // monitor, so it can't interleave with another add on the same set.
            if (lazySet.b == null) {
                set = lazySet.a;
            } else {
                set = lazySet.b;
                value = provider.get();
            }
            set.add(value);
        }
    }

    private void restoreBackup() {
        Context context = (Context) this.target;
        AppExecutors source = (AppExecutors) this.payload;
        try {
            // Opens the database through getInstance with the given executors and passes it to
            // populateDatabase. Any failure is dropped, with no retry and no report.
            AppDatabase.populateDatabase(context, AppDatabase.getInstance(context, source));
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves a configuration JSON, builds a DASH media item with a Widevine license URL for
     * contentId, and posts it to the activity through DispatchTask2. Every failure, from network
     * to JSON parsing, ends the method silently without posting anything.
     */
    private void refreshMediaSource() {
        VideoPlayerActivity activity = (VideoPlayerActivity) this.target;
        String contentId = (String) this.payload;
        Objects.requireNonNull(activity);
        try {
            // The config value may be a URL, an inline JSON object or anything else. Only the
            // first two are used, and a missing or other value becomes the empty string.
            String config = xc.b_2.c().e("vtsd_json_or_url");
            if (!TextUtils.isEmpty(config)) {
                // A URL value is fetched with a GET, and the response body replaces it. An
                // unsuccessful response ends the method before any media item is built.
                if (config.startsWith("https://") || config.startsWith("http://")) {
                    mf.b0_2 client = HttpClientFactory.createClientWithTimeouts(true, 30L, 30L);
                    client.s.f(1);
                    mf.d0_2.a_2 requestBuilder = new mf.d0_2.a_2();
                    requestBuilder.h(config);
                    requestBuilder.g(Object.class, "REFRESH_MEDIA_SOURCE");
                    requestBuilder.d("GET", null);
                    mf.g0_2 response = ((qf.d_2) client.a(requestBuilder.b())).c();
                    if (!response.c()) {
                        return;
                    }
                    mf.h0_2 body = response.y;
                    Objects.requireNonNull(body);
                    config = body.B();
                } else if (!config.startsWith("{")) {
                    config = "";
                }
            } else {
                config = "";
            }
            // Gson returns null for an empty string, which skips everything below. So nothing is
            // posted when the config is missing or was discarded above.
            VodConfig vodConfig = new Gson().fromJson(config, VodConfig.class);
            if (vodConfig != null) {
                String licenseUrl = vodConfig.licenseUrl;
                // Replaces the placeholder with the same text formatted with contentId. Example:
                // ContentId=%s with contentId 42 becomes ContentId=42. Without the placeholder,
                // the license URL is used as configured and may be null.
                if (!TextUtils.isEmpty(licenseUrl) && licenseUrl.startsWith("http") && licenseUrl.contains("ContentId=%s")) {
                    licenseUrl = licenseUrl.replace("ContentId=%s", String.format(Locale.US, "ContentId=%s", contentId));
                }
                // When authorised, a POST to sessionJsonUrl carries the activity's user agent and
                // the auth key through the client bundle. Its body is built from two empty lists.
                if (vodConfig.vodAuthorised) {
                    Bundle bundle = new Bundle();
                    bundle.putString("x_user_agent", activity.userAgent);
                    bundle.putString("x_auth", vodConfig.vodAuthKey);
                    mf.b0_2 client = HttpClientFactory.createClient(bundle);
                    client.s.f(1);
                    mf.d0_2.a_2 requestBuilder = new mf.d0_2.a_2();
                    requestBuilder.h(vodConfig.sessionJsonUrl);
                    requestBuilder.g(Object.class, "REFRESH_MEDIA_SOURCE");
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    requestBuilder.d("POST", new mf.t_2(names, values));
                    mf.g0_2 response = ((qf.d_2) client.a(requestBuilder.b())).c();
                    if (response.c()) {
                        mf.h0_2 body = response.y;
                        Objects.requireNonNull(body);
                        String json = body.B();
                        JSONObject object = new JSONObject(json);
                        // sessionJsonKeys must hold at least three names. The first selects an
                        // object in the response, and the next two select the two tokens inside
                        // it. A shorter list throws, and the outer catch ends the method silently.
                        List<String> keys = vodConfig.sessionJsonKeys;
                        JSONObject tokenObject = object.optJSONObject(keys.get(0));
                        if (tokenObject != null) {
                            String firstToken = tokenObject.optString(keys.get(1));
                            String secondToken = tokenObject.optString(keys.get(2));
                            String template = vodConfig.customLicenseUrl;
                            // The custom template replaces the license URL only when it starts
                            // with http and both tokens are non-empty. Otherwise the license URL
                            // from the step above stays.
                            if (!TextUtils.isEmpty(template) && template.startsWith("http") && !TextUtils.isEmpty(firstToken)
                                    && !TextUtils.isEmpty(secondToken)) {
                                // A template containing the content-id placeholder is formatted
                                // with three arguments, in the order contentId, firstToken,
                                // secondToken. Otherwise it gets only the two tokens, so the
                                // template's %s count must match the branch taken.
                                if (template.contains("ContentId=%s")) {
                                    licenseUrl = String.format(Locale.US, template, contentId, firstToken, secondToken);
                                } else {
                                    licenseUrl = String.format(Locale.US, template, firstToken, secondToken);
                                }
                            }
                        }
                    }
                }
                // The stream URL is passed through resolveUrl and is always marked as DASH with
                // Widevine DRM, whichever license URL was chosen, null included.
                MediaItem.Builder builder = new MediaItem.Builder();
                builder.setUri(Uri.parse(activity.resolveUrl(activity.streamUrl)));
                builder.setMimeType("application/dash+xml");
                builder.setDrmUuid(com.google.android.exoplayer2.C.WIDEVINE_UUID);
                builder.setDrmLicenseUri(licenseUrl);
                MediaItem mediaItem = builder.build();
                // Nothing is posted once the activity is finishing.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new DispatchTask2(activity, mediaItem));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Works on the activity held weakly by the loader. It hides the loading view, picks a data
     * source factory, selects one quality item by preference and starts the player. A cleared or
     * finishing activity makes it do nothing.
     */
    private void applyStreamQualities() {
        VideoPlayerActivity.StreamLoader loader = (VideoPlayerActivity.StreamLoader) this.target;
        List qualities = (List) this.payload;
        Objects.requireNonNull(loader);
        try {
            VideoPlayerActivity activity = loader.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ViewGroup loadingView = activity.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // A non-empty cookie from the loader overwrites the activity's cookie. The same
                // loader cookie also takes part in the factory choice below.
                if (!TextUtils.isEmpty(loader.cookie)) {
                    activity.cookie = loader.cookie;
                }
                com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
                // With no referer, no cookie and no extra headers, a plain HTTP factory with
                // 8-second connect and read timeouts and cross-protocol redirects is used.
                // Otherwise a client built from those values is wrapped in g6.a_2.b_2.
                if (TextUtils.isEmpty(loader.referer) && TextUtils.isEmpty(loader.cookie) && activity.extraHeaders.isEmpty()) {
                    com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory httpFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory();
                    httpFactory.setUserAgent(loader.userAgent);
                    httpFactory.setConnectTimeoutMs(8000);
                    httpFactory.setReadTimeoutMs(8000);
                    httpFactory.setAllowCrossProtocolRedirects(true);
                    dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSource.Factory(activity, httpFactory);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("x_user_agent", loader.userAgent);
                    bundle.putString("x_referer", loader.referer);
                    bundle.putString("x_cookie", loader.cookie);
                    bundle.putStringArrayList("x_headers", activity.extraHeaders);
                    mf.b0_2 client = HttpClientFactory.createClient(bundle);
                    dataSourceFactory = new g6.a_2.b_2(client);
                }
                activity.dataSourceFactory = dataSourceFactory;
                MediaItem selected;
                List<MediaItem> mediaItems;
                // qualityItems keeps every quality for later use. The preference is read from the
                // app's shared preferences first, and from remote config only when that is empty.
                if (qualities != null && !qualities.isEmpty()) {
                    ArrayList<MediaItem> qualityItems = new ArrayList<>();
                    activity.qualityItems = qualityItems;
                    qualityItems.addAll(qualities);
                    String preferred = PreferenceManager.getDefaultSharedPreferences(activity)
                            .getString("default_stream_quality", "");
                    if (TextUtils.isEmpty(preferred)) {
                        preferred = xc.b_2.c().e("default_stream_quality");
                    }
                    // Index 0 is the fallback when nothing matches, and the first item whose
                    // String tag equals the preference, ignoring case, wins. Example: tags sd and
                    // HD with preference hd select index 1. Items without a local configuration or
                    // a String tag are skipped.
                    int selectedIndex = 0;
                    if (!TextUtils.isEmpty(preferred)) {
                        for (int i = 0; i < qualities.size(); i++) {
                            MediaItem.LocalConfiguration properties = ((MediaItem) qualities.get(i)).localConfiguration;
                            if (properties != null) {
                                Object tag = properties.tag;
                                if (tag instanceof String) {
                                    String label = (String) tag;
                                    if (!TextUtils.isEmpty(label) && label.equalsIgnoreCase(preferred)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    selected = (MediaItem) qualities.get(selectedIndex);
                    // Only the selected item goes into mediaItems, so playback starts from a
                    // single entry.
                    mediaItems = new ArrayList<>();
                } else {
                    // With a null or empty list, the single item is built from a fixed URL, so
                    // mediaItems is never empty.
                    MediaItem.Builder builder = new MediaItem.Builder();
                    builder.setUri(Uri.parse("https://dummy.website/dfake.mp4"));
                    selected = builder.build();
                    mediaItems = new ArrayList<>();
                }
                activity.mediaItems = mediaItems;
                mediaItems.add(selected);
                // When a player already exists, mediaItems is rebuilt by buildMediaItems and y is
                // called with playerListener before initializePlayer runs.
                if (activity.player != null) {
                    activity.mediaItems = activity.buildMediaItems();
                    activity.player.y(activity.playerListener);
                }
                activity.initializePlayer();
                // Subtitles load only after initializePlayer, and only when a subtitle URL is set.
                if (!TextUtils.isEmpty(activity.subtitleUrl)) {
                    VideoPlayerActivity.loadSubtitles(activity);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up the favorite for the post_id argument and posts the result to the activity through
     * DispatchTask, even when it is null, unless the activity is finishing.
     */
    private void loadMuvFavorite() {
        MuvPostDetailExoActivity activity = (MuvPostDetailExoActivity) this.target;
        Bundle args = (Bundle) this.payload;
        Objects.requireNonNull(activity);
        try {
            NameEntry favorite = ((MyApplication) activity.getApplicationContext()).getRepository()
                    .getMuvFavorite(args.getString("post_id"));
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new app.tasks.DispatchTask(favorite, activity));
            }
        } catch (Exception ignored) {
        }
    }

    // Removes the video from the favorites when saved, saves it otherwise
    private void toggleVideoFavorite() {
        VideoPostDetailExoActivity activity = (VideoPostDetailExoActivity) this.target;
        Bundle args = (Bundle) this.payload;
        Objects.requireNonNull(activity);
        try {
            MultiHolder repository = ((MyApplication) activity.getApplicationContext()).getRepository();
            String postId = args.getString("post_id");
            // The presence of a stored row for post_id decides between delete and insert, so two
            // calls in a row bring the favorites back to their first state.
            if (repository.getVideoFavorite(postId) != null) {
                ((AppDatabase) repository.database).videoFavoriteDao().delete(postId);
            } else {
                // Missing string arguments default to empty strings, except format, which may stay
                // null. date_millis defaults to 0, and is_iframe defaults to false and is stored
                // as 1 or 0.
                VideoDownloadItem favorite = new VideoDownloadItem();
                favorite.postId = postId;
                favorite.title = args.getString("title", "");
                favorite.date = args.getString("date", "");
                favorite.dateMillis = args.getLong("date_millis");
                favorite.content = args.getString("content", "");
                favorite.format = args.getString("format");
                favorite.posta = args.getString("posta", "");
                favorite.thumb = args.getString("thumb", "");
                favorite.thumbFull = args.getString("thumbFull", "");
                favorite.videoUrl = args.getString("videoUrl", "");
                favorite.streamData = args.getString("x_stream_data", "");
                favorite.url = args.getString("b_url", "");
                favorite.categories = args.getString("b_categories", "");
                favorite.tags = args.getString("b_tags", "");
                favorite.isIFrame = args.getBoolean("is_iframe") ? 1 : 0;
                // timestamp records when the favorite was saved. The post's own date stays in date
                // and dateMillis.
                favorite.timestamp = System.currentTimeMillis();
                ((AppDatabase) repository.database).videoFavoriteDao().insert(favorite);
            }
            // Runs after either branch, so the button reflects the new state. If a database call
            // throws, this refresh is skipped as well.
            activity.refreshFavoriteState(activity.favoriteButton);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads all categories and, for each one, its feeds by category code. It then prepends two
     * fixed entries and posts everything through DrawerUpdateTask unless the activity is
     * finishing.
     */
    private void loadDrawerItems() {
        NavigationDrawerFragment fragment = (NavigationDrawerFragment) this.target;
        Activity activity = (Activity) this.payload;
        Objects.requireNonNull(fragment);
        try {
            Context applicationContext = activity.getApplicationContext();
            MultiHolder repository = ((MyApplication) applicationContext).getRepository();
            List<Entry> categories = ((AppDatabase) repository.database).categoryDao().getAll();
            // Keys are the category objects themselves. A category with no feeds, or a null
            // result, maps to an empty list rather than null.
            HashMap<Entry, List<Feed>> feedsByCategory = new HashMap<>();
            if (categories != null && !categories.isEmpty()) {
                for (int i = 0; i < categories.size(); i++) {
                    Entry category = categories.get(i);
                    int categoryId = category.code;
                    List<Feed> feeds = ((AppDatabase) repository.database).feedDao().getByCategory(categoryId);
                    if (feeds == null || feeds.isEmpty()) {
                        feeds = new ArrayList<>();
                    }
                    feedsByCategory.put(category, feeds);
                }
            }
            // A null result is replaced so the fixed entries can still be inserted. In that case
            // the map stays empty.
            if (categories == null) {
                categories = new ArrayList<>();
            }
            // Fixed drawer entries shown above the categories
            Entry home = new Entry();
            // home gets code -100 and bookmarks -200. Neither is put into feedsByCategory, so a
            // lookup for them finds nothing.
            home.code = -100;
            home.title = applicationContext.getString(R.string.title_home);
            Entry bookmarks = new Entry();
            bookmarks.code = -200;
            bookmarks.title = applicationContext.getString(R.string.title_bookmarks);
            // Inserting bookmarks at 0 and then home at 0 leaves the order home, bookmarks, then
            // the stored categories.
            categories.add(0, bookmarks);
            categories.add(0, home);
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new DrawerUpdateTask(fragment, categories, activity, feedsByCategory));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the feed row, its cached items by feed id, its entries and history by feed URL, and
     * its per-feed refresh flag. It then waits before toggling the global refresh.
     */
    private void deleteFeed() {
        NavigationDrawerFragment fragment = (NavigationDrawerFragment) this.target;
        Feed feed = (Feed) this.payload;
        Objects.requireNonNull(fragment);
        try {
            Context applicationContext = fragment.requireActivity().getApplicationContext();
            MultiHolder repository = ((MyApplication) applicationContext).getRepository();
            ((AppDatabase) repository.database).feedDao().delete(feed);
            ((AppDatabase) repository.database).getCacheDao().deleteByFeedId(feed.id);
            repository.deleteFeedEntries(0, feed.feedUrl);
            repository.deleteFeedHistory(0, feed.feedUrl);
            AppPrefs.removePref(applicationContext, "is_feed_refreshed_" + feed.id);
            // Blocks the running thread for two seconds before the toggle. An exception in any
            // earlier step skips every later step, the toggle included.
            SystemClock.sleep(TimeUnit.SECONDS.toMillis(2L));
            AppPrefs.toggleGlobalRefresh(applicationContext);
        } catch (Exception ignored) {
        }
    }

    // Builds the entry page, filters its images and loads it into the web view
    private void loadEntryContent() {
        EntryDetailFragment.EntryLoader loader = (EntryDetailFragment.EntryLoader) this.target;
        BaseItem entry = (BaseItem) this.payload;
        Objects.requireNonNull(loader);
        // A null entry does nothing. The fragment must also still be attached and not being
        // removed.
        if (entry != null) {
            try {
                EntryDetailFragment fragment = loader.fragmentRef.get();
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                    Context context = fragment.requireContext();
                    // shareTitle is set from the entry. When that is empty, it is replaced by the
                    // platform's untitled string with angle brackets removed.
                    String title = fragment.shareTitle = entry.title;
                    try {
                        if (TextUtils.isEmpty(title)) {
                            fragment.shareTitle = context.getString(android.R.string.untitled).replace("<", "")
                                    .replace(">", "");
                        }
                    } catch (Exception ignored) {
                    }
                    fragment.shareId = entry.postId;
                    fragment.entryLink = entry.url;
                    fragment.shareImageUrl = entry.thumbUrl;
                    String content = entry.content;
                    String feedTitle = entry.feedTitle;
                    String author = entry.author;
                    String dateText = entry.date;
                    long dateMillis = entry.dateMillis;
                    // The visit-website link shows only when the remote flag is set and the
                    // entry's own flag equals 1.
                    boolean showVisitWebsite = xc.b_2.c().b("is_visit_website") && entry.isVisitWebsite == 1;
                    fragment.audioUrl = entry.audioUrl;
                    fragment.requireActivity().invalidateOptionsMenu();
                    String baseUrl = null;
                    // baseUrl keeps only the protocol and host, dropping path, query and port. A
                    // malformed or null link leaves it null and fragment.baseUrl unchanged.
                    try {
                        URL url = new URL(fragment.entryLink);
                        baseUrl = url.getProtocol() + "://" + url.getHost();
                        fragment.baseUrl = baseUrl;
                    } catch (Exception ignored) {
                    }
                    // A non-zero dateMillis yields a relative time string. Otherwise the raw date
                    // text is reformatted by DateUtils2.parseDate. An empty result or any failure
                    // keeps the original text.
                    if (dateMillis != 0L) {
                        try {
                            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(dateMillis,
                                    System.currentTimeMillis(), 1000L, 524288);
                            if (!TextUtils.isEmpty(relativeTime)) {
                                dateText = relativeTime.toString();
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            String formattedDate = DateUtils2.parseDate(dateText);
                            if (!TextUtils.isEmpty(formattedDate)) {
                                dateText = formattedDate;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Each part is HTML-encoded and wrapped in a span with a fixed id. An empty
                    // value yields an empty string instead of an empty span.
                    String feedTitleSpan;
                    if (TextUtils.isEmpty(feedTitle)) {
                        feedTitleSpan = "";
                    } else {
                        feedTitleSpan = "<span id=\"feedTitle\">" + TextUtils.htmlEncode(feedTitle) + "</span>";
                    }
                    boolean showFeedTitle = AppConfig.isShowFeedTitle() && !TextUtils.isEmpty(feedTitleSpan);
                    String authorSpan;
                    if (TextUtils.isEmpty(author)) {
                        authorSpan = "";
                    } else {
                        authorSpan = "<span id=\"entryAuthor\">" + TextUtils.htmlEncode(author) + "</span>";
                    }
                    String dateSpan;
                    if (TextUtils.isEmpty(dateText)) {
                        dateSpan = "";
                    } else {
                        dateSpan = "<span id=\"entryDate\">" + TextUtils.htmlEncode(dateText) + "</span>";
                    }
                    // With feed titles shown, the line is feed / author / date when an author
                    // exists, else feed / date. Without them, only the date span is used. The
                    // separators stay even when dateSpan is empty.
                    String meta = showFeedTitle
                            ? !TextUtils.isEmpty(authorSpan)
                            ? String.format("%s%s%s%s%s", feedTitleSpan, "<span> / </span>", authorSpan, "<span> / </span>", dateSpan)
                            : String.format("%s%s%s", feedTitleSpan, "<span> / </span>", dateSpan) : String.format("%s", dateSpan);
                    // Runs before any appendCss call in this method, and customCss is read later
                    // by HtmlTemplate.build.
                    EntryDetailFragment.resetCss(fragment);
                    // The text of the content plus title is extracted through ag.c_2.c. The page
                    // switches to right-to-left when that text is fully right-to-left, or mixed
                    // with a base direction that is not left-to-right.
                    if (xc.b_2.c().b("is_check_rtl")) {
                        try {
                            String text = ag.c_2.c(content + fragment.shareTitle).y0().w0();
                            Bidi bidi = new Bidi(text, -2);
                            if (bidi.isRightToLeft() || bidi.isMixed() && !bidi.baseIsLeftToRight()) {
                                EntryDetailFragment.appendCss(fragment, "body{direction:rtl;text-align:right;unicode-bidi:normal;}");
                                fragment.webView.setLayoutDirection(1);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (xc.b_2.c().b("is_content_img_shadowed")) {
                        EntryDetailFragment.appendCss(fragment, ".content_x img{border-radius:3px !important;}");
                        EntryDetailFragment.appendCss(fragment,
                                ".content_x img{box-shadow: 0 1px 3px rgba(0, 0, 0, 0.12), 0 1px 2px rgba(0, 0, 0, 0.24) !important;}");
                    }
                    if (xc.b_2.c().b("is_content_centered")) {
                        EntryDetailFragment.appendCss(fragment, ".content_x{text-align:center !important;}");
                    }
                    if (!showVisitWebsite) {
                        EntryDetailFragment.appendCss(fragment, ".bodywrap_x #visitWeb{display:none !important;}");
                    }
                    String visitLabel = context.getString(R.string.browse_visit_website);
                    // The assembled page is parsed back into a document, so images can be selected
                    // and changed before it is loaded.
                    String page = HtmlTemplate.build(fragment.shareTitle, meta, fragment.entryLink, content, fragment.customCss, visitLabel);
                    androidx.fragment.app.h0_2 parser = androidx.fragment.app.h0_2.l();
                    dg.f_2 document = ((eg.j_2) parser.s).e(new StringReader(page), "", parser);
                    // Selects img elements whose src contains the share image URL. The value is
                    // inserted into the selector without quotes.
                    if (fragment.hideLeadImage && !TextUtils.isEmpty(fragment.shareImageUrl)) {
                        document.y0().t0("img[src*=" + fragment.shareImageUrl + "]").p();
                    }
                    // The patterns come from JSON in app config. An [src*=x] selector matches a
                    // src that contains x, and a null or empty list skips this step.
                    String blockedHostsJson = AppConfig.getImageSrcContainsJson();
                    if (!TextUtils.isEmpty(blockedHostsJson)) {
                        UrlFilterConfig filter = new Gson().fromJson(blockedHostsJson, UrlFilterConfig.class);
                        if (filter != null) {
                            List<String> patterns = filter.urls;
                            if (patterns != null && !patterns.isEmpty()) {
                                for (String pattern : filter.urls) {
                                    if (!pattern.equalsIgnoreCase("file:///")) {
                                        document.y0().t0("img[src*=" + pattern + "]").p();
                                    }
                                }
                            }
                        }
                    }
                    // Same as above, but [src$=x] matches a src that ends with each suffix. No
                    // pattern is exempt.
                    String blockedSuffixesJson = AppConfig.getImageSrcEndsWithJson();
                    if (!TextUtils.isEmpty(blockedSuffixesJson)) {
                        UrlFilterConfig filter = new Gson().fromJson(blockedSuffixesJson, UrlFilterConfig.class);
                        if (filter != null) {
                            List<String> patterns = filter.urls;
                            if (patterns != null && !patterns.isEmpty()) {
                                for (String suffix : filter.urls) {
                                    document.y0().t0("img[src$=" + suffix + "]").p();
                                }
                            }
                        }
                    }
                    // Unwraps images that only link to the entry's own site
                    if (baseUrl != null && !TextUtils.isEmpty(baseUrl)) {
                        String host;
                        if (baseUrl.startsWith("https://")) {
                            host = baseUrl.substring(8);
                        } else if (!baseUrl.startsWith("http://")) {
                            host = baseUrl;
                        } else {
                            host = baseUrl.substring(7);
                        }
                        ArrayList linkedImages = document.y0().t0("a[href*=" + host + "] > img");
                        if (!linkedImages.isEmpty()) {
                            Iterator iterator = linkedImages.iterator();
                            while (iterator.hasNext()) {
                                dg.l_2 image = (dg.h_2) iterator.next();
                                String src = image.i("src");
                                if (!src.startsWith("file:///")) {
                                    ((dg.h_2) image.s).R("<img src=\"" + src + "\" alt=\"\">");
                                    ((dg.h_2) image.s).H();
                                }
                            }
                        }
                    }
                    // In a dark theme, calls e with data-theme and dark on blockquotes whose class
                    // contains twitter.
                    if (AppUtils.isDarkTheme(context)) {
                        document.y0().t0("blockquote[class*=\"twitter\"]").e("data-theme", "dark");
                    }
                    String html = document.i0();
                    // Loads the rewritten HTML as UTF-8 with baseUrl, which is null when the link
                    // was malformed.
                    fragment.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                    // The fragment is checked again here. EntryDetailTask with code 1 is then
                    // posted on the main looper after the configured footer delay.
                    if (fragment.isAdded() && !fragment.isRemoving()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new EntryDetailTask(fragment, 1), AppConfig.getAppFooterDelayMillis());
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * When the entry's URL differs from the current link, ignoring case, opens a new single-layout
     * detail activity for it, shows an interstitial and finishes the current activity. Otherwise,
     * or on any error, shows loader.url in place.
     */
    private void openRelatedEntry() {
        EntryDetailFragment.UrlEntryLoader loader = (EntryDetailFragment.UrlEntryLoader) this.target;
        BaseItem entry = (BaseItem) this.payload;
        Objects.requireNonNull(loader);
        try {
            EntryDetailFragment fragment = loader.entryRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                try {
                    // A null entry, or one with the same URL, falls to showEntry. A null entry.url
                    // throws and lands in the same fallback.
                    if (entry != null && !entry.url.equalsIgnoreCase(fragment.entryLink)) {
                        Bundle bundle = new Bundle();
                        // entry_id comes from pageIndex, which requires the entry to be a
                        // PagedItem. A ClassCastException here also ends in showEntry.
                        bundle.putInt("entry_id", ((app.model.PagedItem) entry).pageIndex);
                        bundle.putString("post_id", entry.postId);
                        bundle.putString("title", entry.title);
                        bundle.putString("thumb_url", entry.thumbUrl);
                        bundle.putString("b_url", entry.url);
                        Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                        intent.putExtra("i_bundle", bundle);
                        intent.putExtra("is_single_layout", true);
                        intent.putExtra("is_go_home", fragment.isGoHome);
                        // The interstitial state is read before startActivity, while
                        // showInterstitial and finish run after it.
                        intent.putExtra("is_interstitial_loaded", fragment.isInterstitialLoaded(fragment.requireActivity()));
                        fragment.startActivity(intent);
                        fragment.showInterstitial(fragment.requireActivity());
                        fragment.requireActivity().finish();
                    } else {
                        fragment.showEntry(loader.url);
                    }
                } catch (Exception e) {
                    fragment.showEntry(loader.url);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the view pager pages and tab titles from the category list, once the weakly held
     * fragment is still attached and not being removed. A null list skips everything.
     */
    private void setupCategoryTabs() {
        EntryListViewPagerFragment.FragmentRef loader = (EntryListViewPagerFragment.FragmentRef) this.target;
        List categories = (List) this.payload;
        Objects.requireNonNull(loader);
        try {
            EntryListViewPagerFragment fragment = loader.fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving() && categories != null) {
                Context context = fragment.requireContext();
                ArrayList<String> titles = new ArrayList<>();
                EntryListViewPagerFragment.FragmentAdapter adapter = new EntryListViewPagerFragment.FragmentAdapter(fragment);
                // An empty list gets one DummyFragment with an empty title, so the pager never has
                // zero pages.
                if (categories.isEmpty()) {
                    adapter.fragments.add(new DummyFragment());
                    titles.add("");
                } else if (xc.b_2.c().b("is_show_feed_categories_tab_layout")) {
                    for (int i = 0; i < categories.size(); i++) {
                        Entry category = (Entry) categories.get(i);
                        boolean isCategory = i > 0;
                        String title = category.title;
                        Bundle bundle = new Bundle();
                        bundle.putInt("cat_id", category.code);
                        bundle.putBoolean("is_category", isCategory);
                        // The first tab shows all entries
                        if (i == 0) {
                            title = context.getString(R.string.title_all);
                            bundle.putBoolean("is_refresh_category", true);
                        }
                        bundle.putString("cat_title", title);
                        // The large and grid layouts use EntryGridFragment. Any other value, null
                        // included, uses EntryListFragment.
                        String layoutType = AppPrefs.getEntryLayoutType(context);
                        Fragment page = !"layout_type_large".equals(layoutType) && !"layout_type_grid".equals(layoutType)
                                ? EntryListFragment.newInstance(bundle) : EntryGridFragment.newInstance(bundle);
                        adapter.fragments.add(page);
                        titles.add(title);
                    }
                } else {
                    // With the flag off, only the first category is shown, as the all page. Its
                    // tab title is still the category's own title, not the all string.
                    Entry category = (Entry) categories.get(0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("cat_id", category.code);
                    bundle.putBoolean("is_category", false);
                    bundle.putBoolean("is_refresh_category", true);
                    bundle.putString("cat_title", context.getString(R.string.title_all));
                    String layoutType = AppPrefs.getEntryLayoutType(context);
                    Fragment page = !"layout_type_large".equals(layoutType) && !"layout_type_grid".equals(layoutType)
                            ? EntryListFragment.newInstance(bundle) : EntryGridFragment.newInstance(bundle);
                    adapter.fragments.add(page);
                    titles.add(category.title);
                }
                fragment.viewPager.setAdapter(adapter);
                if (!titles.isEmpty()) {
                    new TabLayoutMediator(fragment.tabLayout, fragment.viewPager, new TabTitleConfigurator(titles, 1)).attach();
                }
                // The tab strip is visible only with more than one tab, so the empty and
                // single-page cases hide it.
                if (fragment.tabLayout.getTabCount() > 1) {
                    fragment.tabLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.tabLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inserts a category with the given name unless one already has the same title, ignoring case.
     * After a positive insert id, it clears the fragment's list and reloads it.
     */
    private void addCategory() {
        FeedSettingsDialogFragment fragment = (FeedSettingsDialogFragment) this.target;
        String categoryName = (String) this.payload;
        Objects.requireNonNull(fragment);
        try {
            MultiHolder repository = ((MyApplication) fragment.requireActivity().getApplicationContext()).getRepository();
            List<Entry> categories = repository.getCategories();
            boolean exists = false;
            if (categories != null && !categories.isEmpty()) {
                for (int i = 0; i < categories.size(); i++) {
                    // The loop keeps going after a match. A stored category with a null title
                    // throws here, and the catch drops the insert.
                    if (categories.get(i).title.equalsIgnoreCase(categoryName)) {
                        exists = true;
                    }
                }
            }
            if (!exists) {
                Entry category = new Entry();
                category.title = categoryName;
                // A return value of 0 or less leaves the dialog unchanged.
                if (((AppDatabase) repository.database).categoryDao().insert(category) > 0L) {
                    fragment.categories.clear();
                    fragment.reload();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the progress bar whenever the fragment is attached. Then, for a non-null list, it
     * builds one FeedListFragment page per locale entry with a readable tab title.
     */
    private void setupLocaleTabs() {
        ExploreFragment.LocaleLoader loader = (ExploreFragment.LocaleLoader) this.target;
        List locales = (List) this.payload;
        Objects.requireNonNull(loader);
        try {
            ExploreFragment fragment = loader.fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                ProgressBar progressBar = fragment.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A null list leaves the pager untouched, although the progress bar has already
                // been hidden.
                if (locales != null) {
                    ArrayList<String> titles = new ArrayList<>();
                    ExploreFragment.TabPagerAdapter adapter = new ExploreFragment.TabPagerAdapter(fragment);
                    if (locales.isEmpty()) {
                        adapter.fragments.add(new DummyFragment());
                        titles.add("");
                    } else {
                        for (int i = 0; i < locales.size(); i++) {
                            Note note = (Note) locales.get(i);
                            String localeCode = note.text;
                            String displayName = note.kind;
                            try {
                                // A code like "region>lang" carries the language after the separator
                                String language;
                                if (localeCode.contains(">")) {
                                    language = TextUtils.split(localeCode, ">")[1];
                                } else {
                                    language = localeCode;
                                }
                                // The tab title starts as note.kind. It is replaced by the
                                // language's display name in the configuration's first locale when
                                // that name differs from the code. Example: xx>fr gives fr, shown
                                // as French in an English configuration. Any error keeps
                                // note.kind.
                                if (!TextUtils.isEmpty(language)) {
                                    String displayLanguage = new Locale(language)
                                            .getDisplayLanguage(locale.ConfigLocales.fromConfiguration(fragment.getResources().getConfiguration()).get(0));
                                    if (!displayLanguage.equalsIgnoreCase(language)) {
                                        displayName = displayLanguage;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                            Bundle args = new Bundle();
                            // The full code, separator included, is passed to the page, not only
                            // the language part.
                            args.putString("bundle_locale_id", localeCode);
                            Fragment page = new FeedListFragment();
                            page.setArguments(args);
                            adapter.fragments.add(page);
                            titles.add(displayName);
                        }
                    }
                    fragment.viewPager.setAdapter(adapter);
                    if (!titles.isEmpty()) {
                        new TabLayoutMediator(fragment.tabLayout, fragment.viewPager, new TabTitleConfigurator(titles, 2)).attach();
                    }
                    // The tab strip is visible only when there is more than one locale tab.
                    if (fragment.tabLayout.getTabCount() > 1) {
                        fragment.tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.tabLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the subscription, then posts SubscribeResultTask to the sheet's activity only if the
     * sheet is still added and its activity is not finishing. A failing subscribe posts nothing.
     */
    private void subscribeFeed() {
        FeedInfoSheet.FeedSubscribeTask task = (FeedInfoSheet.FeedSubscribeTask) this.target;
        FeedInfoSheet sheet = (FeedInfoSheet) this.payload;
        Objects.requireNonNull(task);
        try {
            task.subscribe();
            if (sheet.isAdded() && !sheet.requireActivity().isFinishing()) {
                sheet.requireActivity().runOnUiThread(new SubscribeResultTask(task));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the bookmark for the loader's post_id while the loader's weakly held fragment is
     * alive, else uses null. It then posts DispatchTask2 with that result to the payload
     * fragment's activity.
     */
    private void loadPostDetail() {
        PostDetailFragment.PrefetchTask loader = (PostDetailFragment.PrefetchTask) this.target;
        PostDetailFragment fragment = (PostDetailFragment) this.payload;
        Objects.requireNonNull(loader);
        CaptionItem bookmark;
        try {
            PostDetailFragment current = loader.activityRef.get();
            if (current != null && current.isAdded() && !current.isRemoving()) {
                bookmark = ((MyApplication) current.requireContext().getApplicationContext()).getRepository()
                        .getPostBookmark(loader.args.getString("post_id"));
            } else {
                bookmark = null;
            }
        } catch (Exception e) {
            bookmark = null;
        }
        // The lookup and the post are in separate try blocks, so a failed lookup still delivers a
        // null bookmark to the UI.
        try {
            if (fragment.isAdded() && !fragment.requireActivity().isFinishing()) {
                fragment.requireActivity().runOnUiThread(new DispatchTask2(loader, bookmark));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Updates the favorite button only while the weakly held fragment is attached and not being
     * removed.
     */
    private void applyFavoriteIcon() {
        app.muv.ui.PostDetailFragment.RelatedPostLoader task = (app.muv.ui.PostDetailFragment.RelatedPostLoader) this.target;
        NameEntry favorite = (NameEntry) this.payload;
        Objects.requireNonNull(task);
        try {
            app.muv.ui.PostDetailFragment fragment = task.fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                Drawable icon;
                // A non-null favorite selects the filled icon and null selects the outline one.
                // The icon is tinted through f0.a_2.b with white, and a null drawable skips the
                // update.
                if (favorite != null) {
                    icon = g.a_2.b(fragment.requireContext(), R.drawable.ic_favorite_24dp);
                } else {
                    icon = g.a_2.b(fragment.requireContext(), R.drawable.ic_favorite_outline_24dp);
                }
                if (icon != null) {
                    icon.setTint(f0.a_2.b(fragment.requireContext(), android.R.color.white));
                    fragment.fabFavorite.setImageDrawable(icon);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads all rows from the tag DAO while the loader's fragment is alive, else uses null. It
     * then posts them with a new FragmentRef on the payload fragment through DispatchTask2.
     */
    private void loadVideoPosts() {
        VideoPostListHomeViewPagerFrag.PostLoader loader = (VideoPostListHomeViewPagerFrag.PostLoader) this.target;
        VideoPostListHomeViewPagerFrag fragment = (VideoPostListHomeViewPagerFrag) this.payload;
        Objects.requireNonNull(loader);
        List<PostSummary> posts;
        try {
            VideoPostListHomeViewPagerFrag current = loader.fragmentRef.get();
            if (current != null && current.isAdded() && !current.isRemoving()) {
                posts = ((AppDatabase) ((MyApplication) current.requireContext().getApplicationContext()).getRepository().database)
                        .getTagDao().getAll();
            } else {
                posts = null;
            }
        } catch (Exception e) {
            posts = null;
        }
        // Kept apart from the load, so a failed query still posts null to a live fragment.
        try {
            if (fragment.isAdded() && !fragment.requireActivity().isFinishing()) {
                fragment.requireActivity().runOnUiThread(new DispatchTask2(new VideoPostListHomeViewPagerFrag.FragmentRef(fragment), posts));
            }
        } catch (Exception ignored) {
        }
    }

    // Copies the feed's entries into the saved table, skipping links that are already stored
    private void saveNewEntries() {
        MainViewModel viewModel = (MainViewModel) this.target;
        String feedKey = (String) this.payload;
        Objects.requireNonNull(viewModel);
        try {
            // The cached items for feedKey are the source. A null or empty result returns without
            // writing anything.
            List<Entry> source = ((AppDatabase) viewModel.container.database).getCacheDao().findItems(feedKey);
            if (source == null || source.isEmpty()) {
                return;
            }
            ArrayList<TimedItem> fresh = new ArrayList<>();
            for (int i = 0; i < source.size(); i++) {
                try {
                    Entry src = source.get(i);
                    TimedItem dst = new TimedItem();
                    dst.entryId = src.entryId;
                    dst.feedId = src.feedId;
                    dst.feedTitle = src.feedTitle;
                    dst.feedUrl = src.feedUrl;
                    dst.isVisitWebsite = src.isVisitWebsite;
                    dst.title = src.title;
                    dst.author = src.author;
                    dst.date = src.date;
                    dst.dateMillis = src.dateMillis;
                    // timestamp is the time of copying, while dateMillis keeps the entry's own
                    // date.
                    dst.timestamp = System.currentTimeMillis();
                    String link = dst.url = src.url;
                    dst.thumbUrl = src.thumbUrl;
                    dst.content = src.content;
                    dst.isUnread = src.isUnread;
                    dst.isBookmarked = src.isBookmarked;
                    dst.audioUrl = src.audioUrl;
                    boolean exists;
                    // A failed lookup counts as not stored, so the entry is still copied. Only the
                    // database is checked, so a link repeated within source can be added twice to
                    // fresh.
                    try {
                        exists = ((AppDatabase) viewModel.container.database).getDownloadDao().findByLink(link) != null;
                    } catch (Exception e) {
                        exists = false;
                    }
                    if (!exists) {
                        fresh.add(dst);
                    }
                } catch (Exception ignored) {
                }
            }
            // All new items go into one insertAll call. A failure on one entry only skips that
            // entry, but a failure in insertAll drops the whole batch.
            if (!fresh.isEmpty()) {
                ((AppDatabase) viewModel.container.database).getDownloadDao().insertAll(fresh);
            }
        } catch (Exception ignored) {
        }
    }
}
