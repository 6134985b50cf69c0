/*
 * Runs one of many small deferred actions on UI, player and storage objects, chosen by taskType.
 * Each constructor overload takes one target of a particular class and fixes the type, and run()
 * casts target back to that class and performs the matching action, so one Runnable class can be
 * posted for all of them. The actions include player and surface teardown, ad expiry, startup
 * routing with scheduling of the periodic feed sync, resetting stored JSON versions, purging old
 * history rows and loading banner ads. Most branches guard against finishing activities or null
 * members, and several swallow exceptions.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Surface;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseWebView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubFullscreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.video.model.ClickTarget;
import config.RemoteConfig;
import constraints.JobConstraints;
import app.data.database.MultiHolder;
import workimpl.RepositoryProvider;
import app.model3.NoteEntry;
import androidx.media2.player.MediaPlayer$z;
import app.feed.model.PostRecord;
import surface.SurfaceOwner;
import app.model2.TitleItem;
import app.player.BaseActivity;
import app.player.BaseVideoActivity;
import app.player.VideoPlayerActivity;
import app.ads2.AppPrefs;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.OnlineActivity;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.feed.FeedPeriodicSyncWorker;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.youtube.YoutubeFullscreenActivity;

public final class TaskRunnable implements Runnable {

    /**
     * Set only by the constructors, to values from 1 to 30; run() switches on it, so the value and
     * the class of target must match.
     */
    public final int taskType;

    /**
     * The object the task acts on; it is typed Object so one field serves every constructor, and
     * run() casts it back.
     */
    public final Object target;

    /**
     * Type 29 has no case label of its own and is handled by run()'s default branch, which
     * finishes this activity.
     */
    public TaskRunnable(YoutubeFullscreenActivity youtubeFullscreenActivity) {
        super();
        this.taskType = 29;
        this.target = youtubeFullscreenActivity;
    }

    public TaskRunnable(VideoPostDetailYoutubeActivity videoPostDetailYoutubeActivity) {
        super();
        this.taskType = 28;
        this.target = videoPostDetailYoutubeActivity;
    }

    public TaskRunnable(VideoPostDetailWebActivity videoPostDetailWebActivity) {
        super();
        this.taskType = 27;
        this.target = videoPostDetailWebActivity;
    }

    public TaskRunnable(VideoPostDetailExoActivity videoPostDetailExoActivity) {
        super();
        this.taskType = 26;
        this.target = videoPostDetailExoActivity;
    }

    public TaskRunnable(MubPostDetailYoutubeActivity mubPostDetailYoutubeActivity) {
        super();
        this.taskType = 25;
        this.target = mubPostDetailYoutubeActivity;
    }

    public TaskRunnable(MubPostDetailWebActivity mubPostDetailWebActivity) {
        super();
        this.taskType = 24;
        this.target = mubPostDetailWebActivity;
    }

    public TaskRunnable(MubPostDetailExoActivity mubPostDetailExoActivity) {
        super();
        this.taskType = 23;
        this.target = mubPostDetailExoActivity;
    }

    public TaskRunnable(BaseVideoActivity baseVideoActivity) {
        super();
        this.taskType = 22;
        this.target = baseVideoActivity;
    }

    public TaskRunnable(VideoPlayerActivity videoPlayerActivity) {
        super();
        this.taskType = 21;
        this.target = videoPlayerActivity;
    }

    public TaskRunnable(BaseActivity baseActivity) {
        super();
        this.taskType = 20;
        this.target = baseActivity;
    }

    public TaskRunnable(EntryDetailsActivity entryDetailsActivity) {
        super();
        this.taskType = 19;
        this.target = entryDetailsActivity;
    }

    public TaskRunnable(EntryDetailActivity entryDetailActivity) {
        super();
        this.taskType = 18;
        this.target = entryDetailActivity;
    }

    public TaskRunnable(MyWebViewActivity myWebViewActivity) {
        super();
        this.taskType = 17;
        this.target = myWebViewActivity;
    }

    public TaskRunnable(MyMainActivity myMainActivity) {
        super();
        this.taskType = 16;
        this.target = myMainActivity;
    }

    /**
     * Type 15 needs the application object, because run() also casts this Context to
     * MyApplication; a failed cast there is swallowed.
     */
    public TaskRunnable(Context context) {
        super();
        this.taskType = 15;
        this.target = context;
    }

    public TaskRunnable(OnlineActivity.StartupHelper startupHelper) {
        super();
        this.taskType = 14;
        this.target = startupHelper;
    }
    
    public TaskRunnable(MoPubFullscreen moPubFullscreen) {
        super();
        this.taskType = 13;
        this.target = moPubFullscreen;
    }
    
    public TaskRunnable(BaseWebView baseWebView) {
        super();
        this.taskType = 12;
        this.target = baseWebView;
    }
    
    public TaskRunnable(SurfaceOwner surfaceOwner) {
        super();
        this.taskType = 11;
        this.target = surfaceOwner;
    }
    
    public TaskRunnable(com.google.android.exoplayer2.ui.d_2 uiComponent) {
        super();
        this.taskType = 10;
        this.target = uiComponent;
    }
    
    public TaskRunnable(HandlerThread handlerThread) {
        super();
        this.taskType = 9;
        this.target = handlerThread;
    }
    
    public TaskRunnable(com.google.android.exoplayer2.source.rtsp.f_2 rtspComponent) {
        super();
        this.taskType = 8;
        this.target = rtspComponent;
    }
    
    public TaskRunnable(com.google.android.exoplayer2.source.hls.d_2.b_2 hlsCallback) {
        super();
        this.taskType = 7;
        this.target = hlsCallback;
    }
    
    public TaskRunnable(com.google.android.exoplayer2.source.hls.d_2 hlsComponent) {
        super();
        this.taskType = 6;
        this.target = hlsComponent;
    }
    
    public TaskRunnable(com.google.android.exoplayer2.source.o_2 sourceComponent) {
        super();
        this.taskType = 4;
        this.target = sourceComponent;
    }

    public TaskRunnable(com.google.android.exoplayer2.drm.a_2 drmComponent) {
        super();
        this.taskType = 3;
        this.target = drmComponent;
    }
    
    public TaskRunnable(DashMediaSource dashMediaSource) {
        super();
        this.taskType = 5;
        this.target = dashMediaSource;
    }

    public TaskRunnable(com.google.android.exoplayer2.v_2 playerComponent) {
        super();
        this.taskType = 2;
        this.target = playerComponent;
    }
    
    public TaskRunnable(MediaPlayer$z callbackSource) {
        super();
        this.taskType = 1;
        this.target = callbackSource;
    }

    /** Datatransport's upload start-up (WorkInitializer), run on its own executor. */
    public TaskRunnable(work.WorkSetup workSetup) {
        super();
        this.taskType = 30;
        this.target = workSetup;
    }
    
    @Override
    public final void run() {
        // A scratch variable reused by several branches to hold the cast target.
        Object obj;
        switch (this.taskType) {
            // Passes the name and argument list from QueryArgs to its listener unchanged.
            case 0:
                final QueryArgs queryArgs = (QueryArgs)this.target;
                final AppDatabase2.QueryListener source = queryArgs.source;
                final String name = queryArgs.name;
                final List<Object> args = queryArgs.args;
                source.onQuery(name, args);
                break;
            // Notifies the session player callback through the target's enclosing this$0 player,
            // handing it a new j0_2 built around the target.
            case 1:
                ((MediaPlayer$z)this.target).this$0.notifySessionPlayerCallback(new androidx.media2.player.j0_2((MediaPlayer$z)this.target));
                break;
            case 2:
                final com.google.android.exoplayer2.v_2 playerComponent = (com.google.android.exoplayer2.v_2)this.target;
                final int playerFlag = com.google.android.exoplayer2.v_2.c_2.b;
                playerComponent.d();
                break;
            case 3:
                ((com.google.android.exoplayer2.drm.a_2)this.target).d(null);
                break;
            case 4:
                final com.google.android.exoplayer2.source.o_2 sourceComponent = (com.google.android.exoplayer2.source.o_2)this.target;
                if (!sourceComponent.d0) {
                    com.google.android.exoplayer2.source.s_2.a_2 callback = sourceComponent.I;
                    Objects.requireNonNull(callback);
                    callback.d(sourceComponent);
                    break;
                }
                break;
            case 5:
                final DashMediaSource dashMediaSource = (DashMediaSource)this.target;
                final int dashFlag = 0;
                // Delegates to DashManifestCalls.processManifest and always passes false.
                DashManifestCalls.processManifest(dashMediaSource, false);
                break;
            case 6:
                final com.google.android.exoplayer2.source.hls.d_2 hlsComponent = (com.google.android.exoplayer2.source.hls.d_2)this.target;
                final Set<Integer> typeSet = com.google.android.exoplayer2.source.hls.d_2.p0;
                hlsComponent.D();
                break;
            // The target is cast past its declared d_2.b_2 type to hls.c_2, so this branch works
            // only when the object really is a c_2.
            case 7:
                ((com.google.android.exoplayer2.source.hls.c_2)(com.google.android.exoplayer2.source.hls.d_2.b_2)this.target).t();
                break;
            case 8:
                com.google.android.exoplayer2.source.rtsp.f_2.c((com.google.android.exoplayer2.source.rtsp.f_2)this.target);
                break;
            case 9:
                ((HandlerThread)this.target).quit();
                break;
            case 10:
                final com.google.android.exoplayer2.ui.d_2 uiComponent = (com.google.android.exoplayer2.ui.d_2)this.target;
                final int viewFlag = com.google.android.exoplayer2.ui.d_2.S0;
                uiComponent.q();
                break;
            case 11:
                // Teardown order matters: listeners receive onSurfaceDestroyed while the surface
                // is still valid, then the texture and the surface are released, and both fields
                // are cleared so a second run finds nulls and does nothing.
                final SurfaceOwner surfaceOwner = (SurfaceOwner)this.target;
                final Surface surface = surfaceOwner.surface;
                if (surface != null) {
                    final Iterator<SurfaceOwner.SurfaceListener> iterator = surfaceOwner.listeners.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onSurfaceDestroyed(surface);
                    }
                }
                final SurfaceTexture surfaceTexture = surfaceOwner.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceOwner.surfaceTexture = null;
                surfaceOwner.surface = null;
                break;
            case 12:
                BaseWebView.a((BaseWebView)this.target);
                break;
            case 13:
                obj = (MoPubFullscreen)this.target;
                Objects.requireNonNull(obj);
                // Logs the expiry, reports EXPIRED to the load listener if one is set, then
                // invalidates the ad.
                MoPubLog.log(MoPubLog.AdapterLogEvent.EXPIRED, MoPubFullscreen.ADAPTER_NAME, "time in seconds");
                final AdLifecycleListener.LoadListener loadListener = ((MoPubFullscreen)obj).b;
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(MoPubErrorCode.EXPIRED);
                }
                ((MoPubFullscreen)obj).onInvalidate();
                break;
            case 14:
                // When the activity reference is cleared or the activity is finishing, nothing is
                // scheduled and no screen is opened.
                final Activity activity = ((OnlineActivity.StartupHelper)this.target).activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    break;
                }
                final Context applicationContext = activity.getApplicationContext();
                // Periodic feed sync on a connected network, never more often than every 15 minutes
                final long syncInterval = RemoteConfig.getInstance().getLong("app_sync_interval_in_minutes");
                long min;
                // Configured values under 15 fall back to 60, not to 15: a value of 10 gives a
                // 60-minute interval, while 30 is kept as it is.
                if ((min = syncInterval) < 15L) {
                    min = 60L;
                }
                final TimeUnit minutes = TimeUnit.MINUTES;
                long min2 = min;
                // The second guard raises any interval shorter than 900000 ms, which is 15
                // minutes, to 15 minutes.
                if (minutes.toMillis(min) < 900000L) {
                    min2 = TimeUnit.MILLISECONDS.toMinutes(900000L);
                }
                // The request runs FeedPeriodicSyncWorker every min2 minutes, only on a connected
                // network, and carries the tag tag_periodic_refresh_work.
                final androidx.work.h_2.a_2 builder = new androidx.work.f_2.a_2(FeedPeriodicSyncWorker.class, min2, minutes);
                final JobConstraints.Builder constraintsBuilder = new JobConstraints.Builder();
                constraintsBuilder.requiredNetworkType = androidx.work.NetworkType.CONNECTED;
                builder.b.j = new JobConstraints(constraintsBuilder);
                builder.c.add("tag_periodic_refresh_work");
                final androidx.work.f_2 request = (androidx.work.f_2)builder.b();
                final RepositoryProvider manager = RepositoryProvider.getInstance(applicationContext);
                Objects.requireNonNull(manager);
                // The work is enqueued under the fixed unique name periodic_refresh_work_name,
                // with the policy argument 1 passed unchanged.
                manager.beginUniqueWork("periodic_refresh_work_name", 1, request).enqueue();
                // Opens the launchURL extra if present, otherwise the main screen
                launchUrlCheck: {
                    try {
                        // The intent and its extras are read again on each access; a null intent
                        // or null extras goes straight to the main screen.
                        if (activity.getIntent() != null) {
                            obj = activity.getIntent().getExtras();
                            if (obj != null) {
                                // Extras are scanned one key at a time. The first usable launchURL
                                // ends the loop, while running out of keys breaks out of the
                                // labeled block to the main-screen launch.
                                final Iterator<String> keys = activity.getIntent().getExtras().keySet().iterator();
                                String key;
                                Object value;
                                while (true) {
                                    if (!keys.hasNext()) {
                                        break launchUrlCheck;
                                    }
                                    key = keys.next();
                                    value = activity.getIntent().getExtras().get(key);
                                    // The key must equal launchURL exactly, and the value counts
                                    // only if its toString() is non-empty; otherwise scanning
                                    // moves on to the next key.
                                    if (!TextUtils.isEmpty((CharSequence)key) && key.equals("launchURL") && value != null && !TextUtils.isEmpty((CharSequence)value.toString())) {
                                        break;
                                    }
                                }
                                // A launch URL opens through ACTION_VIEW, and the return skips the
                                // main-screen launch. If startActivity throws, for example when no
                                // app handles the URI, the catch falls through to opening the main
                                // screen instead.
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(value.toString())));
                                activity.finish();
                                return;
                            }
                        }
                    }
                    catch (Exception ignored) {}
                }
                // Fallback route, reached when there are no extras, no usable launchURL or an
                // exception above: opens MyMainActivity and finishes this activity.
                final Intent intent = new Intent();
                intent.addFlags(335577088);
                intent.setClass((Context)activity, (Class)MyMainActivity.class);
                intent.setFlags(65536);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 15:
                obj = (Context)this.target;
                try {
                    // Overwrites the six stored JSON version keys, then repopulates the database
                    // from the application's repository. Any exception, including a failed
                    // MyApplication cast, silently skips the remaining steps.
                    PreferenceManager.getDefaultSharedPreferences((Context)obj).edit().putString("module_feeds_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences((Context)obj).edit().putString("module_video_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences((Context)obj).edit().putString("module_mub_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences((Context)obj).edit().putString("module_muv_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences((Context)obj).edit().putString("explore_suggestions_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences((Context)obj).edit().putString("explore_country_feeds_json_version", "").apply();
                    AppDatabase.populateDatabase((Context)obj, (AppDatabase)((MyApplication)obj).getRepository().value);
                }
                catch (Exception ex3) {}
                break;
            case 16:
                ((MyMainActivity)this.target).updateDrawerSelection(1);
                break;
            case 17:
                obj = (MyWebViewActivity)this.target;
                // Skipped when the activity is already finishing, so repeated runs call finish()
                // at most once from here.
                if (!((Activity)obj).isFinishing()) {
                    ((Activity)obj).finish();
                    break;
                }
                break;
            case 18:
                obj = (EntryDetailActivity)this.target;
                if (!((Activity)obj).isFinishing()) {
                    ((Activity)obj).finish();
                    break;
                }
                break;
            case 19:
                obj = (EntryDetailsActivity)this.target;
                if (!((Activity)obj).isFinishing()) {
                    final boolean temporaryHideBanner = AppPrefs.isTemporaryHideBanner((Context)obj);
                    // Banner ads load only for an activity that is not finishing and whose
                    // temporary banner-hide flag is off.
                    if (!temporaryHideBanner) {
                        ((EntryDetailsActivity)obj).loadBannerAds();
                    }
                    break;
                }
                break;
            case 20:
                obj = (BaseActivity)this.target;
                Objects.requireNonNull(obj);
                // History purge: one keepDays cutoff applies to four tables, each keyed by its own
                // field. Any exception in this try abandons the tables not yet processed, without
                // any report.
                try {
                    final MultiHolder repository = ((MyApplication)((BaseActivity)obj).getApplicationContext()).getRepository();
                    final long currentTimeMillis = System.currentTimeMillis();
                    final long expireDays = RemoteConfig.getInstance().getLong("recent_watched_expire_days");
                    long keepDays = expireDays;
                    // Zero or negative configured days become 1, so rows younger than one day
                    // always survive.
                    if (expireDays < 1L) {
                        keepDays = 1L;
                    }
                    final List<PostRecord> postRecords = ((AppDatabase)repository.value).getCategoryItemDao().getAll();
                    if (postRecords != null && !postRecords.isEmpty()) {
                        final ArrayList<String> list = new ArrayList<String>();
                        for (final PostRecord postRecord : postRecords) {
                            // A row expires once its age reaches keepDays. With keepDays 3, a row
                            // updated 4 days ago is deleted and one updated 2 days ago is kept; a
                            // row exactly 3 days old counts as expired because of >=.
                            if (currentTimeMillis >= postRecord.updatedAt + TimeUnit.DAYS.toMillis(keepDays)) {
                                list.add(postRecord.name);
                            }
                        }
                        ((AppDatabase)repository.value).getCategoryItemDao().deleteByIds(list);
                    }
                    // The same rule applies to the remaining tables, which collect postId for
                    // notes and feed items and text for channel items. deleteByIds may receive an
                    // empty list when nothing has expired.
                    final List<ClickTarget> clickTargets = ((AppDatabase)repository.value).getNoteItemDao().getAll();
                    if (clickTargets != null && !clickTargets.isEmpty()) {
                        final ArrayList<String> list2 = new ArrayList<String>();
                        for (final ClickTarget clickTarget : clickTargets) {
                            if (currentTimeMillis >= clickTarget.timestamp + TimeUnit.DAYS.toMillis(keepDays)) {
                                list2.add(clickTarget.postId);
                            }
                        }
                        ((AppDatabase)repository.value).getNoteItemDao().deleteByIds(list2);
                    }
                    final List<TitleItem> titleItems = ((AppDatabase)repository.value).getFeedItemDao().getAll();
                    if (titleItems != null && !titleItems.isEmpty()) {
                        final ArrayList<String> list3 = new ArrayList<String>();
                        for (final TitleItem titleItem : titleItems) {
                            if (currentTimeMillis >= titleItem.timestamp + TimeUnit.DAYS.toMillis(keepDays)) {
                                list3.add(titleItem.postId);
                            }
                        }
                        ((AppDatabase)repository.value).getFeedItemDao().deleteByIds(list3);
                    }
                    final List<NoteEntry> noteEntries = ((AppDatabase)repository.value).getChannelItemDao().getAll();
                    if (noteEntries != null && !noteEntries.isEmpty()) {
                        final ArrayList<String> list4 = new ArrayList<String>();
                        for (final NoteEntry noteEntry : noteEntries) {
                            if (currentTimeMillis >= noteEntry.timestamp + TimeUnit.DAYS.toMillis(keepDays)) {
                                list4.add(noteEntry.text);
                            }
                        }
                        ((AppDatabase)repository.value).getChannelItemDao().deleteByIds(list4);
                    }
                }
                catch (Exception ex4) {}
                break;
            case 21:
                obj = ((VideoPlayerActivity)this.target).swipeRefreshLayout;
                // Stops the pull-to-refresh spinner when the layout exists; type 22 does the same
                // for BaseVideoActivity.
                if (obj != null) {
                    ((SwipeRefreshLayout)obj).setRefreshing(false);
                    break;
                }
                break;
            case 22:
                obj = ((BaseVideoActivity)this.target).swipeRefreshLayout;
                if (obj != null) {
                    ((SwipeRefreshLayout)obj).setRefreshing(false);
                    break;
                }
                break;
            case 23:
                obj = (MubPostDetailExoActivity)this.target;
                // Types 23 to 28 share one rule: ads load only when the activity is not finishing
                // and its banner is not temporarily hidden.
                if (!((Activity)obj).isFinishing() && !AppPrefs.isTemporaryHideBanner((Context)obj)) {
                    ((MubPostDetailExoActivity)obj).loadAds();
                    break;
                }
                break;
            case 24:
                obj = (MubPostDetailWebActivity)this.target;
                if (!((Activity)obj).isFinishing() && !AppPrefs.isTemporaryHideBanner((Context)obj)) {
                    ((MubPostDetailWebActivity)obj).loadAds();
                    break;
                }
                break;
            case 25:
                obj = (MubPostDetailYoutubeActivity)this.target;
                if (!((Activity)obj).isFinishing() && !AppPrefs.isTemporaryHideBanner((Context)obj)) {
                    ((MubPostDetailYoutubeActivity)obj).loadAds();
                    break;
                }
                break;
            case 26:
                obj = (VideoPostDetailExoActivity)this.target;
                final int exoStartIndex = VideoPostDetailExoActivity.startIndex;
                if (!((Activity)obj).isFinishing() && !AppPrefs.isTemporaryHideBanner((Context)obj)) {
                    ((VideoPostDetailExoActivity)obj).loadAds();
                    break;
                }
                break;
            case 27:
                obj = (VideoPostDetailWebActivity)this.target;
                final int webStartIndex = VideoPostDetailWebActivity.startIndex;
                if (!((Activity)obj).isFinishing() && !AppPrefs.isTemporaryHideBanner((Context)obj)) {
                    ((VideoPostDetailWebActivity)obj).loadAds();
                    break;
                }
                break;
            case 30:
                // The upload start-up schedules the stored events' contexts; the datatransport
                // stand-in stores none, so there is nothing to schedule.
                break;
            case 28:
                obj = (VideoPostDetailYoutubeActivity)this.target;
                final int youtubeStartIndex = VideoPostDetailYoutubeActivity.startIndex;
                if (!((Activity)obj).isFinishing() && !AppPrefs.isTemporaryHideBanner((Context)obj)) {
                    ((VideoPostDetailYoutubeActivity)obj).loadAds();
                    break;
                }
                break;
            default:
                // Only type 29 reaches this branch, since every other value set by a constructor
                // has its own case; the activity is finished unless it already is finishing.
                obj = (YoutubeFullscreenActivity)this.target;
                if (!((Activity)obj).isFinishing()) {
                    ((Activity)obj).finish();
                    break;
                }
                break;
        }
    }
}
