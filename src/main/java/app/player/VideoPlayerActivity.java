/*
 * Plays one post's video stream: onCreate reads the post's x_stream_data JSON from the launch
 * bundle, and resolveStreams decides how to reach a playable URL. That URL comes from the direct
 * sources or the source page in a background task, from request interception in a hidden web view,
 * or straight from the stream URL. Every path ends in mediaItems being set and initializePlayer
 * building or restarting the ExoPlayer. The player uses an HTTP data source carrying the post's
 * user agent, referer, cookie and extra headers. releasePlayer and initializePlayer hand the item
 * index, position and play-when-ready state to each other across onStop/onStart, refreshes and
 * saved state. The web view, banners and preference listener are all torn down in onDestroy.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.u_2;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import admob.AdMobBannerView;
import app.ads2.AppConfig;
import app.ads2.AppExecutors;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.BannerAds;
import app.dialog.AnalyticsEvents;
import app.dispatch.MainThreadTask;
import app.dispatch.TaskRunnable;
import app.listeners.PreferenceChangeListener;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;
import app.tasks.DispatchTask;
import media.StreamSource;
import media.Subtitle;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import tasks.BackgroundTask;

/**
 * Detail screen that plays a post's stream in ExoPlayer. The stream comes from the post's
 * x_stream_data: a Flussonic id, a VOD channel tag, direct sources, an HLS stream URL, or a source
 * page whose media URLs are picked out in the background or by a hidden web view. Subclasses give
 * the layout and the related-posts list.
 */
public abstract class VideoPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final int startIndex = 0;

    /** Cookie store of the player's HTTP connections; only the origin server's cookies are kept. */
    public static final java.net.CookieManager cookieManager;

    static {
        cookieManager = new java.net.CookieManager();
        cookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Launch bundle of the post (title, post_id, b_url, thumbnails, x_stream_data); onCreate
     * replaces a missing one with an empty Bundle, so later reads never meet null.
     */
    public Bundle arguments;
    public media.MediaItem streamData;
    public boolean goHome;
    public boolean playWhenReady = true;
    /**
     * These per-post strings are filled by resolveStreams and default to "" rather than null, so
     * TextUtils.isEmpty checks cover both unset and blank values.
     */
    public String sourceUrl = "";
    public String flusId = "";
    public String channelTag = "";
    public String cookie = "";
    public String referer = "";
    public String userAgent = "";
    public String streamUrl = "";
    public String subtitleUrl = "";
    public ArrayList<String> extraHeaders = new ArrayList<>();
    /**
     * Request URLs the hidden web view saw that matched requiredUrlParts; only the first one added
     * starts playback, and loadSourcePage clears it so a reload can play again.
     */
    public List<String> urlHints = new ArrayList<>();
    /**
     * Substrings a URL must all contain to count as the stream; while this is empty,
     * matchesRequiredParts is false for every URL.
     */
    public List<String> requiredUrlParts = new ArrayList<>();
    public List<MediaItem> validMediaItems = Collections.emptyList();
    public List<MediaItem> qualityItems = Collections.emptyList();
    /**
     * Items handed to the player by initializePlayer; onStart re-creates the player only when this
     * list is non-empty.
     */
    public List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Built lazily from the current header fields; set to null whenever cookie or headers change
     * so the next build picks them up.
     */
    public DataSource.Factory dataSourceFactory;
    public AppExecutors executors;

    /**
     * player and exoPlayer are assigned together in initializePlayer and cleared together in
     * releasePlayer; a null player means nothing is playing.
     */
    public u_2 player;
    public u_2 exoPlayer;
    public Player.Listener playerListener;
    /**
     * Resume point kept across release/re-init and saved state; C.TIME_UNSET in playbackPosition
     * means start each item from its default position.
     */
    public int currentItemIndex;
    public long playbackPosition = C.TIME_UNSET;

    public SwipeRefreshLayout swipeRefreshLayout;
    public StyledPlayerView playerView;
    public ViewGroup loadingView;
    public ImageView thumbnailView;
    public View sharePanel;
    public View favoriteButton;
    public ImageView favoriteIcon;
    public FrameLayout webViewContainer;
    public WebView webView;

    public AdMobBannerView topAdmobBanner;
    public AdView topFacebookBanner;
    public MoPubView topMopubBanner;

    public final PreferenceChangeListener rewardListener = new PreferenceChangeListener(this);

    public abstract int getLayoutId();

    /**
     * Reads x_stream_data of args as JSON; null when it is missing or malformed.
     */
    public media.MediaItem parseStreamData(Bundle args) {
        if (args == null) {
            return null;
        }
        try {
            // A missing x_stream_data key gives a null JSON string, which Gson turns into null.
            // Malformed JSON throws and also ends as null, so callers only need the hasStreamData
            // check.
            return new Gson().fromJson(args.getString("x_stream_data"), media.MediaItem.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when item and its x_data are both present. */
    public final boolean hasStreamData(media.MediaItem item) {
        return item != null && item.xData != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the shared static store as the process-wide cookie handler, but only when
        // another handler is in place, so every instance uses the single store.
        if (java.net.CookieHandler.getDefault() != cookieManager) {
            java.net.CookieHandler.setDefault(cookieManager);
        }
        executors = ((MyApplication) getApplicationContext()).appExecutors;
        // A fresh launch reads the intent; a re-creation reads the bundle from
        // onSaveInstanceState, including the kept position and item index so playback resumes
        // there.
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                arguments = getIntent().getBundleExtra("i_bundle");
                goHome = getIntent().getBooleanExtra("is_go_home", false);
            }
        } else {
            arguments = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
            playbackPosition = savedInstanceState.getLong("x_position", C.TIME_UNSET);
            currentItemIndex = savedInstanceState.getInt("x_item_index", 0);
        }
        // The Bundle.getBundleExtra call yields null when the extra is absent, and onShareClick
        // and the thumbnail code read arguments without their own check.
        if (arguments == null) {
            arguments = new Bundle();
        }
        streamData = parseStreamData(arguments);
        setContentView(getLayoutId());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        playerView = findViewById(R.id.player_view);
        loadingView = findViewById(R.id.progressContainer);
        thumbnailView = findViewById(R.id.thumbnail);
        sharePanel = findViewById(R.id.share_panel);
        // Each share button is optional in the layout; the ones present all route to onShareClick,
        // which tells them apart by view id.
        for (int shareId : new int[]{R.id.share_whatsapp, R.id.share_facebook, R.id.share_twitter, R.id.social_more}) {
            View shareButton = findViewById(shareId);
            if (shareButton != null) {
                shareButton.setOnClickListener(this::onShareClick);
            }
        }
        favoriteButton = findViewById(R.id.favorite_button);
        favoriteIcon = findViewById(R.id.favorite_icon);
        webViewContainer = findViewById(R.id.webViewContainer);
        // One listener instance is kept so initializePlayer can remove it before adding it again,
        // and releasePlayer can detach it.
        playerListener = new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // A failed stream shows the thumbnail again; the next refresh starts over.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (thumbnailView != null) {
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying && thumbnailView != null) {
                    thumbnailView.setVisibility(View.GONE);
                }
            }
        };
        // The fullscreen button shows unless the stream's flags hide it.
        boolean hideFullscreen = hasStreamData(streamData) && streamData.xData.misc != null
                && streamData.xData.misc.hideFullscreenButton;
        if (playerView != null && !hideFullscreen) {
            // Entering fullscreen posts PlaybackStarter with argument 1 on the main looper;
            // leaving it only restores the system UI through showSystemUi.
            playerView.setFullscreenButtonClickListener(isFullScreen -> {
                if (isFullScreen) {
                    new Handler(Looper.getMainLooper()).post(new PlaybackStarter(this, 1));
                } else {
                    showSystemUi();
                }
            });
        }
        // Registered here and unregistered first thing in onDestroy, so the listener lives exactly
        // as long as the activity.
        AppPrefs.registerPrefsListener(this, rewardListener);
        loadThumbnail();
        // Runs after the views are looked up, since it shows loadingView and may need
        // webViewContainer for the hidden web view.
        resolveStreams();
    }

    /**
     * Takes the per-post values out of streamData and starts the way of playing they call for.
     */
    public void resolveStreams() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (hasStreamData(streamData)) {
            media.MediaDetails details = streamData.xData;
            // A post without its own user agent gets the desktop browser string of
            // defaultUserAgent, used by both the HTTP data source and the web view.
            userAgent = TextUtils.isEmpty(details.userAgent) ? defaultUserAgent() : details.userAgent;
            referer = details.referer == null ? "" : details.referer;
            flusId = details.flussonicId == null ? "" : details.flussonicId;
            channelTag = details.channelTag == null ? "" : details.channelTag;
            sourceUrl = details.sourceUrl == null ? "" : details.sourceUrl;
            // The list object from the stream data is used as is; buildDataSourceFactory parses
            // its "Name: value" entries.
            extraHeaders = details.headers == null ? new ArrayList<>() : details.headers;
            if (details.sourceContains != null) {
                requiredUrlParts = new ArrayList<>(details.sourceContains);
            }
            // Only the first subtitle entry is used; buildMediaItems reads its mime type, language
            // and label from the same entry.
            if (details.xSubtitle != null && !details.xSubtitle.isEmpty() && details.xSubtitle.get(0).subUrl != null) {
                subtitleUrl = details.xSubtitle.get(0).subUrl;
            }
        } else {
            userAgent = defaultUserAgent();
        }
        streamUrl = getStreamUrl(streamData);
        // Direct sources and source pages are worked out off the main thread; Flussonic, VOD and
        // plain HLS streams start at once.
        boolean direct = hasStreamData(streamData) && streamData.xData.directSrc != null && !streamData.xData.directSrc.isEmpty();
        // Direct sources always go to the background resolver. A source URL goes there too unless
        // the stream data marks it isWeb, which sends it to the hidden web view. With isWeb true,
        // no directSrc and sourceUrl set, the else-if branch calls loadSourcePage.
        if (direct || (!TextUtils.isEmpty(sourceUrl) && (!hasStreamData(streamData) || !streamData.xData.isWeb))) {
            Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(new BackgroundTask(new StreamResolver(this), this));
        } else if (!TextUtils.isEmpty(sourceUrl)) {
            loadSourcePage(sourceUrl);
        } else {
            // With neither direct sources nor a source URL, PlaybackStarter with argument 0 is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new PlaybackStarter(this, 0));
        }
    }

    /** The stream URL of item, or "" when it has none. */
    public String getStreamUrl(media.MediaItem item) {
        return item == null || item.streamUrl == null ? "" : item.streamUrl.trim();
    }

    /** True for an http(s) URL that names an HLS playlist. */
    public boolean isHlsUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".m3u8") || url.contains(".m3u8");
    }

    /** True when the stream data marks the stream as live. */
    public boolean isLive(media.MediaItem item) {
        return hasStreamData(item) && item.xData.isLive;
    }

    /** url with the post's Flussonic token parameter appended when it has none yet. */
    public String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(flusId)) {
            return url;
        }
        String parameter = getDefaultToken();
        // The parameter is compared with its ? and & removed, so a URL that already carries the
        // token parameter is returned unchanged and never signed twice.
        if (url.contains(parameter.replace("?", "").replace("&", ""))) {
            return url;
        }
        String token = md5Hex(lookupConfigValue(flusId) + flusId);
        return url + (url.contains("?") ? parameter.replace('?', '&') : parameter) + token;
    }

    /**
     * Signs the stream URL with the Flussonic key for id, off the main thread, and plays it.
     */
    public void fetchSignedUrl(String id) {
        // flusId must be set before resolveUrl runs, because resolveUrl returns the URL untouched
        // while flusId is empty.
        flusId = id;
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new MediaAdder(this, resolveUrl(streamUrl)));
    }

    /**
     * Plays item in place of what is playing now. A live item starts at the live edge, any other
     * at the position kept for it.
     */
    public void addMediaItem(MediaItem item, boolean live) {
        if (isFinishing() || item == null) {
            return;
        }
        // A live item drops the kept position so initializePlayer takes the non-resume path and
        // the player starts at its default live position.
        if (live) {
            playbackPosition = C.TIME_UNSET;
        }
        if (dataSourceFactory == null) {
            dataSourceFactory = buildDataSourceFactory();
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // The single item is wrapped in a fresh list and then passed through buildMediaItems so
        // the post's subtitle, if any, is attached before initializePlayer runs.
        mediaItems = new ArrayList<>();
        mediaItems.add(item);
        mediaItems = buildMediaItems();
        initializePlayer();
    }

    /** HTTP source factory with the stream's user agent, referer, cookie and extra headers. */
    public DataSource.Factory buildDataSourceFactory() {
        Map<String, String> headers = new HashMap<>();
        // Referer and Cookie go in first; an extra header with the same name overwrites them,
        // because it is put later into the same map.
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        // Extra headers come as "Name: value" entries.
        for (String header : extraHeaders) {
            int colon = header == null ? -1 : header.indexOf(':');
            if (colon > 0) {
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers);
        // Wrapping the HTTP factory in DefaultDataSource lets non-http URIs such as file or asset
        // URIs play as well.
        return new DefaultDataSource.Factory(this, httpFactory);
    }

    /**
     * mediaItems with the post's subtitle attached to each, when it has one.
     */
    public List<MediaItem> buildMediaItems() {
        List<MediaItem> items = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            // With no subtitle URL the items pass through unchanged; otherwise each gets the same
            // single subtitle configuration, defaulting to WebVTT when no mime type is given.
            if (TextUtils.isEmpty(subtitleUrl)) {
                items.add(item);
                continue;
            }
            Subtitle subtitle = hasStreamData(streamData) && streamData.xData.xSubtitle != null
                    && !streamData.xData.xSubtitle.isEmpty() ? streamData.xData.xSubtitle.get(0) : null;
            MediaItem.SubtitleConfiguration configuration = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                    .setMimeType(subtitle != null && !TextUtils.isEmpty(subtitle.mimeType) ? subtitle.mimeType : MimeTypes.TEXT_VTT)
                    .setLanguage(subtitle != null ? subtitle.subLanguageCode : null)
                    .setLabel(subtitle != null ? subtitle.subLanguage : null)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                    .build();
            // buildUpon copies the item, so the URI, mime type, tag and DRM settings stay and only
            // the subtitle list is replaced.
            items.add(item.buildUpon().setSubtitleConfigurations(Collections.singletonList(configuration)).build());
        }
        return items;
    }

    /**
     * Attaches the subtitle at subtitleUrl to the playing items and restarts at the same place.
     */
    public static void loadSubtitles(VideoPlayerActivity activity) {
        if (activity.player == null || TextUtils.isEmpty(activity.subtitleUrl)) {
            return;
        }
        ExoPlayer exo = activity.player.a;
        // Index and position are read before setMediaItems, so swapping in the subtitled items
        // continues at the same place instead of restarting.
        activity.currentItemIndex = exo.getCurrentMediaItemIndex();
        activity.playbackPosition = exo.getCurrentPosition();
        activity.mediaItems = activity.buildMediaItems();
        exo.setMediaItems(activity.mediaItems, activity.currentItemIndex, activity.playbackPosition);
        exo.prepare();
    }

    /**
     * Builds the player on first use and (re)starts it with mediaItems from the kept position.
     */
    public void initializePlayer() {
        if (mediaItems == null || mediaItems.isEmpty() || isFinishing()) {
            return;
        }
        if (dataSourceFactory == null) {
            dataSourceFactory = buildDataSourceFactory();
        }
        if (player == null) {
            // The player is built once with the current data source factory; later calls reuse it,
            // so a changed factory only takes effect after releasePlayer clears player.
            ExoPlayer exo = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory))
                    .build();
            player = new u_2(exo);
            exoPlayer = player;
            if (playerView != null) {
                playerView.setPlayer(exo);
            }
        }
        ExoPlayer exo = player.a;
        // Removing before adding keeps a single registration when initializePlayer runs repeatedly
        // on the same player.
        exo.removeListener(playerListener);
        exo.addListener(playerListener);
        // Resumes only with a known position and an index that still fits. For example, index 1
        // with a one-item list fails the check and starts from the beginning with the position
        // reset.
        boolean resume = playbackPosition != C.TIME_UNSET && currentItemIndex < mediaItems.size();
        if (resume) {
            exo.setMediaItems(mediaItems, currentItemIndex, playbackPosition);
        } else {
            exo.setMediaItems(mediaItems, true);
        }
        exo.setPlayWhenReady(playWhenReady);
        exo.prepare();
    }

    /**
     * Keeps the place in the stream and releases the player. Safe to call when none is playing.
     */
    public void releasePlayer() {
        if (player == null) {
            return;
        }
        ExoPlayer exo = player.a;
        // The state is captured before release so the next initializePlayer, or
        // onSaveInstanceState, continues from here with the same play/pause choice.
        playWhenReady = exo.getPlayWhenReady();
        currentItemIndex = exo.getCurrentMediaItemIndex();
        playbackPosition = exo.getCurrentPosition();
        exo.removeListener(playerListener);
        exo.release();
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        player = null;
        exoPlayer = null;
    }

    /** Forgets the kept position, so the next stream starts from its beginning. */
    public void resetPlaybackState() {
        currentItemIndex = 0;
        playbackPosition = C.TIME_UNSET;
        mediaItems = new ArrayList<>();
        // Clearing the factory forces the next build to use whatever headers and cookie the new
        // resolution sets.
        dataSourceFactory = null;
    }

    /**
     * Records how far the current post was watched, off the main thread. Nothing is recorded when
     * no player is running.
     */
    public void reportWatchProgress() {
        // Must run before releasePlayer, since it reads the live player's position; onStop keeps
        // that order.
        if (player == null || arguments == null) {
            return;
        }
        String postId = arguments.getString("post_id");
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        ExoPlayer exo = player.a;
        Executor executor = Executors.newSingleThreadExecutor();
        // The index and position are read here on the calling thread and passed as values; a
        // negative position is clamped to 0.
        executor.execute(new WatchHistoryWriter(this, postId, exo.getCurrentMediaItemIndex(), Math.max(0L, exo.getCurrentPosition())));
    }

    /** Shows the post's full thumbnail until playback starts. */
    public void loadThumbnail() {
        if (thumbnailView == null || arguments == null) {
            return;
        }
        // thumbFull is preferred, then thumb. With neither, the view is still shown but nothing is
        // loaded into it.
        String thumb = arguments.getString("thumbFull", arguments.getString("thumb", ""));
        thumbnailView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(this).load(thumb).into(thumbnailView);
        }
    }

    /** Restarts the current stream; with reload the streams are resolved again first. */
    public void refreshMediaSource(boolean reload) {
        if (reload) {
            // Release comes before reset: releasePlayer writes the current position, and
            // resetPlaybackState then wipes it, so a reload starts from the beginning.
            releasePlayer();
            resetPlaybackState();
            // The stream data is parsed again from arguments so every field resolveStreams fills
            // starts from the post's values, not from a previous resolution.
            streamData = parseStreamData(arguments);
            resolveStreams();
        } else {
            initializePlayer();
        }
    }

    /** Stops the refresh indicator 150 ms after the next frame. */
    public void resetRefreshState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.postOnAnimationDelayed(new TaskRunnable(this), 150L);
        }
    }

    @Override
    public void onRefresh() {
        refreshMediaSource(true);
        resetRefreshState();
    }

    /** Logs the opening of the post with the screen name shareVia. */
    public void shareVideo(String shareVia) {
        if (arguments != null) {
            AnalyticsEvents.logSelectContent(this, arguments.getString("title"), arguments.getString("b_url"), shareVia);
        }
    }

    /**
     * The share row: WhatsApp, Facebook and Twitter share the post's link straight away, "more"
     * opens the share sheet.
     */
    public void onShareClick(View view) {
        // arguments is non-null after onCreate; a missing post_id is passed as null, and b_url is
        // passed in two places of the share bundle.
        final Bundle bundle = AppUtils.buildShareBundle(arguments.getString("post_id", null), arguments.getString("title"),
                arguments.getString("b_url"), arguments.getString("thumbFull"), arguments.getString("b_url"),
                getString(R.string.scheme_my_app));
        int viewId = view.getId();
        if (viewId == R.id.share_whatsapp) {
            new ShareBottomSheet().share(this, bundle, SharePlatform.WHATSAPP);
        } else if (viewId == R.id.share_facebook) {
            new ShareBottomSheet().share(this, bundle, SharePlatform.FACEBOOK);
        } else if (viewId == R.id.share_twitter) {
            new ShareBottomSheet().share(this, bundle, SharePlatform.TWITTER);
        } else if (viewId == R.id.social_more) {
            ShareBottomSheet bottomSheet = ShareBottomSheet.newInstance(bundle);
            bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        }
    }

    /** Reads the post's saved state again, so the favourite icon follows a toggle. */
    public void refreshFavoriteState(View button) {
        // The clicked view is not used; the state is looked up again from the post's arguments.
        runBackgroundTask(arguments);
    }

    /**
     * Looks up the saved state of the post in args off the main thread and shows it on the
     * favourite icon. Modules that save posts override it; the base saves none.
     */
    public void runBackgroundTask(Bundle args) {
    }

    /** Puts the screen into immersive fullscreen. */
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The screen stays on while fullscreen; showSystemUi clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** Leaves immersive fullscreen and lets the screen turn with the device again. */
    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Loads the source page in a hidden web view and plays the first request whose URL holds every
     * required part.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadSourcePage(String url) {
        // Any earlier hidden page is torn down and the hint list emptied, so only requests from
        // this load can trigger playback.
        destroyWebView();
        urlHints.clear();
        if (webViewContainer == null) {
            return;
        }
        // The web view is created on the application context rather than the activity and is never
        // shown. It is INVISIBLE at 1×1 pixels and only serves to run the page and expose its
        // requests.
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Media on the page needs a user gesture, so the hidden page does not start playing its
        // own video.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        webView.getSettings().setUserAgentString(userAgent);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are accepted so cookies set by embedded hosts are available when
        // SourcePageClient reads them for the matched URL.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new SourcePageClient(this));
        webView.setVisibility(View.INVISIBLE);
        webViewContainer.addView(webView, new FrameLayout.LayoutParams(1, 1));
        webView.loadUrl(url);
    }

    /** True when url holds every required part (and at least one is given). */
    public final boolean matchesRequiredParts(String url) {
        if (url == null || requiredUrlParts == null || requiredUrlParts.isEmpty()) {
            return false;
        }
        for (String part : requiredUrlParts) {
            if (!url.contains(part)) {
                return false;
            }
        }
        return true;
    }

    /** Removes and destroys the hidden web view, if there is one. */
    public void destroyWebView() {
        if (webView == null) {
            return;
        }
        try {
            // The view is detached before being stopped and destroyed; any exception is swallowed,
            // and webView is set to null in every case.
            if (webViewContainer != null) {
                webViewContainer.removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.destroy();
        } catch (Exception ignored) {
        }
        webView = null;
    }

    public void loadTopBannerAd() {
        topAdmobBanner = new AdMobBannerView(this);
        BannerAds.loadBanner(this, topAdmobBanner, AppConfig.getAdmobBannerIdPostDetail(), true, false);
    }

    public void loadMopubBanner() {
        topMopubBanner = new MoPubView(this);
        BannerAds.loadMopubBanner(this, topMopubBanner, AppConfig.getMopubBannerIdPostDetail(), false);
    }

    public void loadFacebookBanner() {
        topFacebookBanner = new AdView(this, AppConfig.getFacebookBannerIdPostDetail(), AdSize.BANNER_HEIGHT_50);
        BannerAds.loadFacebookBanner(this, topFacebookBanner, false);
    }

    /** Removes the top banner, whichever network filled it. */
    public void destroyTopAds() {
        // The AdMob banner reference is only dropped, while the other two networks' views are
        // destroyed; clearing bannerLayoutTop then removes whatever banner view it holds.
        topAdmobBanner = null;
        if (topFacebookBanner != null) {
            topFacebookBanner.destroy();
            topFacebookBanner = null;
        }
        if (topMopubBanner != null) {
            topMopubBanner.destroy();
            topMopubBanner = null;
        }
        RelativeLayout layout = findViewById(R.id.bannerLayoutTop);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    /** Removes every banner of the screen; the same as destroyTopAds, which holds them all. */
    public void hideBanners() {
        destroyTopAds();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop released the player; it is rebuilt here from the kept items and position, but
        // only once some items have been resolved.
        if (player == null && !mediaItems.isEmpty()) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        // Progress is reported while the player still exists; after releasePlayer it would be null
        // and nothing would be recorded.
        reportWatchProgress();
        releasePlayer();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("key_bundle", arguments);
        outState.putBoolean("is_go_home", goHome);
        // A running player gives the freshest index and position; otherwise the values kept by the
        // last releasePlayer are saved.
        if (player != null) {
            outState.putLong("x_position", player.a.getCurrentPosition());
            outState.putInt("x_item_index", player.a.getCurrentMediaItemIndex());
        } else {
            outState.putLong("x_position", playbackPosition);
            outState.putInt("x_item_index", currentItemIndex);
        }
    }

    @Override
    public void onDestroy() {
        // The order is listener, banners, web view, player, all before super.onDestroy, so no
        // callback reaches a destroyed activity through them.
        AppPrefs.unregisterPrefsListener(this, rewardListener);
        destroyTopAds();
        destroyWebView();
        releasePlayer();
        super.onDestroy();
    }

    private static String defaultUserAgent() {
        // Desktop browser user agent used whenever the stream data gives none, for the HTTP data
        // source, Jsoup and the web view alike.
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36";
    }

    /**
     * Builds the items for the stream sources: one per direct source, labelled with its quality
     * and carrying its DRM licence, or the media URLs found on the source page.
     */
    public static List<MediaItem> buildSourceItems(VideoPlayerActivity activity, media.MediaItem data, String pageUrl,
                                                   String userAgent, String referer) throws Exception {
        List<MediaItem> items = new ArrayList<>();
        // Direct sources are tried first; each with a URL becomes one item whose tag is its
        // quality label, or "" when none is given.
        if (data != null && data.xData != null && data.xData.directSrc != null) {
            for (StreamSource source : data.xData.directSrc) {
                if (source == null || TextUtils.isEmpty(source.url)) {
                    continue;
                }
                MediaItem.Builder builder = new MediaItem.Builder()
                        .setUri(activity.resolveUrl(source.url))
                        .setTag(source.quality == null ? "" : source.quality);
                if (!TextUtils.isEmpty(source.mimeType)) {
                    builder.setMimeType(source.mimeType);
                }
                if (!TextUtils.isEmpty(source.drmLicenseUrl)) {
                    // Widevine is the default scheme; "clearkey" or "playready", in any case,
                    // selects those schemes instead, and any other value keeps Widevine.
                    java.util.UUID scheme = C.WIDEVINE_UUID;
                    if ("clearkey".equalsIgnoreCase(source.drmScheme)) {
                        scheme = C.CLEARKEY_UUID;
                    } else if ("playready".equalsIgnoreCase(source.drmScheme)) {
                        scheme = C.PLAYREADY_UUID;
                    }
                    Map<String, String> licenseHeaders = new HashMap<>();
                    if (source.drmLicenseRequestHeaders != null) {
                        for (String header : source.drmLicenseRequestHeaders) {
                            // Licence request headers use the same "Name: value" parsing as
                            // extraHeaders, splitting at the first colon and skipping entries
                            // without a name.
                            int colon = header == null ? -1 : header.indexOf(':');
                            if (colon > 0) {
                                licenseHeaders.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                            }
                        }
                    }
                    builder.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(scheme)
                            .setLicenseUri(source.drmLicenseUrl)
                            .setLicenseRequestHeaders(licenseHeaders)
                            .build());
                }
                items.add(builder.build());
            }
        }
        // The page is fetched only when no direct source produced an item. A network or HTTP error
        // from Jsoup propagates to the caller.
        if (items.isEmpty() && !TextUtils.isEmpty(pageUrl)) {
            org.jsoup.Connection connection = Jsoup.connect(pageUrl).userAgent(userAgent).ignoreContentType(true).timeout(30000);
            if (!TextUtils.isEmpty(referer)) {
                connection.referrer(referer);
            }
            Document document = connection.get();
            for (Element element : document.select("video[src], source[src], a[href]")) {
                String url = element.hasAttr("src") ? element.absUrl("src") : element.absUrl("href");
                // With required parts given, a URL must contain all of them; with none given, any
                // HLS URL is taken, so the URL above would be kept with its label attribute as
                // tag.
                if (activity.matchesRequiredParts(url) || (activity.requiredUrlParts.isEmpty() && activity.isHlsUrl(url))) {
                    items.add(new MediaItem.Builder().setUri(url).setTag(element.attr("label")).build());
                }
            }
        }
        return items;
    }

    /**
     * Carries what a background stream lookup found (cookie, referer, user agent) back to the
     * activity it was started for.
     */
    public static class StreamLoader {
        /**
         * A weak reference, so a pending lookup does not keep a finished activity reachable;
         * resolve returns an empty list once it is gone.
         */
        public final WeakReference<VideoPlayerActivity> activityRef;
        public String cookie;
        public String referer;
        public String userAgent;

        public StreamLoader(VideoPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            // The header values are copied when the task is created, so the background work reads
            // this snapshot rather than the activity's fields.
            this.cookie = activity.cookie;
            this.referer = activity.referer;
            this.userAgent = activity.userAgent;
        }
    }

    /**
     * Works out the playable items of the activity's post off the main thread.
     */
    public static class StreamResolver extends StreamLoader {
        public final media.MediaItem data;
        public final String pageUrl;

        public StreamResolver(VideoPlayerActivity activity) {
            super(activity);
            this.data = activity.streamData;
            this.pageUrl = activity.sourceUrl;
        }

        /** The items to choose from, in the order the source lists them. Blocks. */
        public List<MediaItem> resolve() throws Exception {
            VideoPlayerActivity activity = activityRef.get();
            if (activity == null) {
                return Collections.emptyList();
            }
            List<MediaItem> items = buildSourceItems(activity, data, pageUrl, userAgent, referer);
            // Cookies the web view's store holds for the page replace this task's cookie copy
            // only; the activity's own cookie field is not touched here.
            String cookies = TextUtils.isEmpty(pageUrl) ? null : CookieManager.getInstance().getCookie(pageUrl);
            if (!TextUtils.isEmpty(cookies)) {
                cookie = cookies;
            }
            return items;
        }
    }

    /**
     * Plays a stream URL worked out off the main thread: posts it to the owner as an HLS item.
     */
    public static class MediaAdder implements Runnable {
        /**
         * Holds the activity strongly, unlike the other helpers, and checks isFinishing before
         * posting.
         */
        public final VideoPlayerActivity owner;
        public final String url;

        public MediaAdder(VideoPlayerActivity owner, String url) {
            this.owner = owner;
            this.url = url;
        }

        @Override
        public void run() {
            // An empty URL (resolveUrl passes an empty streamUrl through unchanged) or a finishing
            // owner ends the task without posting anything.
            if (TextUtils.isEmpty(url) || owner.isFinishing()) {
                return;
            }
            // The item is always marked as an HLS playlist, whatever the URL looks like.
            MediaItem item = new MediaItem.Builder().setUri(url).setMimeType(MimeTypes.APPLICATION_M3U8).build();
            owner.runOnUiThread(new DispatchTask(this, item));
        }
    }

    /**
     * Watches the hidden web view's requests and plays the first one that matches the required
     * parts, with the page's cookies.
     */
    public static class SourcePageClient extends WebViewClient {
        public final WeakReference<VideoPlayerActivity> activityRef;

        public SourcePageClient(VideoPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            VideoPlayerActivity activity = activityRef.get();
            // Runs on a WebView worker thread for every request the page makes, including scripts
            // and images; only URLs matching every required part are recorded.
            String url = request.getUrl().toString();
            if (activity != null && activity.matchesRequiredParts(url)) {
                activity.urlHints.add(url);
                // Only the first match starts playback; later matches are just appended, since the
                // size is no longer 1.
                if (activity.urlHints.size() == 1) {
                    // Cookies are read on the worker thread, then the playback work is posted to
                    // the UI thread, where views and the player may be touched.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    activity.runOnUiThread(() -> {
                        if (!TextUtils.isEmpty(cookies)) {
                            activity.cookie = cookies;
                        }
                        // Clearing the factory makes addMediaItem build a new one carrying the
                        // cookie just taken from the page.
                        activity.dataSourceFactory = null;
                        activity.streamUrl = url;
                        MediaItem.Builder builder = new MediaItem.Builder().setUri(url);
                        if (activity.isHlsUrl(url)) {
                            builder.setMimeType(MimeTypes.APPLICATION_M3U8);
                        }
                        activity.addMediaItem(builder.build(), activity.isLive(activity.streamData));
                        // The hidden page is destroyed once its stream URL is in hand, which stops
                        // its further requests.
                        activity.destroyWebView();
                    });
                }
            }
            // The request is never blocked or replaced; the page keeps loading normally while the
            // URL is recorded.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false keeps every navigation of the page inside the hidden web view.
            return false;
        }
    }
}
