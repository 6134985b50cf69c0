/*
 * Runs one of thirty deferred actions, chosen by an integer code fixed when the dispatcher is
 * built, so one Runnable class can be posted for many unrelated targets. Each constructor stores
 * its argument in target and a distinct code from 0 to 29 in type. run() switches on that code,
 * casts target back to the matching class and performs that branch's step. Both fields are final,
 * so a given dispatcher takes the same branch every time it runs. The largest branches finish
 * preparing a media period once all track formats are known, and drain a reporting queue until
 * interrupted.
 */
package app.data.query;

import android.content.Context;
import android.os.Binder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.ads.x_2;
import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.metadata.Metadata;
import androidx.media2.exoplayer.external.metadata.icy.IcyHeaders;
import androidx.media2.exoplayer.external.source.TrackGroup;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

import com.google.android.gms.ads.internal.util.f_2;
import com.google.android.gms.cloudmessaging.a_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.i_2;
import com.google.android.gms.common.api.internal.n_2;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.b_2;
import com.google.android.gms.internal.ads.e2_2;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.ads.k_2;
import com.google.android.gms.internal.ads.m2_2;
import com.google.android.gms.internal.ads.n0_2;
import com.google.android.gms.internal.ads.o2_2;
import com.google.android.gms.internal.ads.p1_2;
import com.google.android.gms.internal.ads.s_2;
import com.google.android.gms.internal.ads.t1_2;
import com.google.android.gms.internal.ads.y1_2;
import com.google.android.gms.internal.ads.zzank;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import ads.wrappers.AdErrorInfo;
import ads.wrappers.AdEventListener;
import ads.wrappers.AdFlag;
import ads.wrappers.AdLifecycleListener2;
import ads.wrappers.AdLoadCallback;
import ads.wrappers.AdLoadListener;
import ads.wrappers.AdMediaPlayer;
import ads.wrappers.AdMediaSource;
import ads.wrappers.AdMediaSourceEvent;
import ads.wrappers.AdRenderer;
import ads.wrappers.AdResponse;
import ads.wrappers.AdResultCallback;
import ads.wrappers.AdTaskRunnable;
import ads.wrappers.AdTrackListener;
import ads.wrappers.AdViewHandler;
import ads.wrappers.AdVideoTask;
import ads.wrappers.FutureHolder;
import ads.wrappers.TrackGroupArray2;
import ads.wrappers.TrackGroupHolder;

import availability.AvailabilityNotifier;
import availability.GoogleApiClientHolder;
import cache.AdCacheTask;
import connection.ConnectionCallback;
import connection.ConnectionHolder;
import connection.ConnectionResultListener;
import core.AdsCoreServices;
import extractor.SeekMap;
import logging.AdLogger;
import overlay.AdOverlay;
import rpc.RpcTask;
import app.feed.parser.FeedParser;
import com.google.android.exoplayer2.util.MimeTypes;
import video.AdVideoView;

public final class TaskDispatcher implements Runnable {
    /**
     * Branch selector for run(). Each constructor sets a different value from 0 to 29; codes 0 to
     * 28 have explicit cases, and 29 reaches the default branch.
     */
    public final int type;
    /**
     * Object acted on, cast in run() to the class matching type. For code 28 it is a WeakReference
     * around the argument rather than the argument itself.
     */
    public final Object target;

    /**
     * Code 0: run() finishes preparing this media period once its seek map and every sample
     * queue's format are available.
     */
    public TaskDispatcher(MediaPeriod mediaPeriod) {
        this.type = 0;
        this.target = mediaPeriod;
    }

    public TaskDispatcher(AdVideoView adVideoView) {
        this.type = 1;
        this.target = adVideoView;
    }

    public TaskDispatcher(AdOverlay adOverlay) {
        this.type = 2;
        this.target = adOverlay;
    }

    public TaskDispatcher(AdCacheTask adCacheTask) {
        this.type = 3;
        this.target = adCacheTask;
    }

    public TaskDispatcher(f_2 adSettingsStore) {
        this.type = 4;
        this.target = adSettingsStore;
    }

    public TaskDispatcher(RpcTask rpcTask) {
        this.type = 5;
        this.target = rpcTask;
    }

    public TaskDispatcher(i_2 apiCallbackTask) {
        this.type = 6;
        this.target = apiCallbackTask;
    }

    public TaskDispatcher(n_2 apiReleaseTask) {
        this.type = 7;
        this.target = apiReleaseTask;
    }

    public TaskDispatcher(ConnectionHolder connectionHolder) {
        this.type = 8;
        this.target = connectionHolder;
    }

    /**
     * Code 9: the runnable is run after the executing thread's priority is reset.
     */
    public TaskDispatcher(Runnable runnable) {
        this.type = 9;
        this.target = runnable;
    }

    public TaskDispatcher(b_2 adCallbackTask) {
        this.type = 10;
        this.target = adCallbackTask;
    }

    public TaskDispatcher(AdTrackListener adTrackListener) {
        this.type = 11;
        this.target = adTrackListener;
    }

    public TaskDispatcher(AdMediaPlayer adMediaPlayer) {
        this.type = 12;
        this.target = adMediaPlayer;
    }

    public TaskDispatcher(k_2 appBackgroundListener) {
        this.type = 13;
        this.target = appBackgroundListener;
    }

    public TaskDispatcher(s_2 adUnitCallback) {
        this.type = 14;
        this.target = adUnitCallback;
    }

    public TaskDispatcher(AdLoadListener adLoadListener) {
        this.type = 15;
        this.target = adLoadListener;
    }

    public TaskDispatcher(j0_2 csiReporter) {
        this.type = 16;
        this.target = csiReporter;
    }

    public TaskDispatcher(AdViewHandler adViewHandler) {
        this.type = 17;
        this.target = adViewHandler;
    }

    public TaskDispatcher(AdRenderer adRenderer) {
        this.type = 18;
        this.target = adRenderer;
    }

    public TaskDispatcher(AdVideoTask adVideoTask) {
        this.type = 19;
        this.target = adVideoTask;
    }

    public TaskDispatcher(t1_2 surfaceAdView) {
        this.type = 20;
        this.target = surfaceAdView;
    }

    public TaskDispatcher(y1_2 surfaceCallbackTask) {
        this.type = 21;
        this.target = surfaceCallbackTask;
    }

    public TaskDispatcher(a2_2 adServiceHelper) {
        this.type = 22;
        this.target = adServiceHelper;
    }

    public TaskDispatcher(e2_2 adRequestTask) {
        this.type = 23;
        this.target = adRequestTask;
    }

    public TaskDispatcher(g2_2 adExecutorTask) {
        this.type = 24;
        this.target = adExecutorTask;
    }

    public TaskDispatcher(AdLoadCallback adLoadCallback) {
        this.type = 25;
        this.target = adLoadCallback;
    }

    public TaskDispatcher(AdFlag adFlag) {
        this.type = 26;
        this.target = adFlag;
    }

    public TaskDispatcher(FutureHolder futureHolder) {
        this.type = 27;
        this.target = futureHolder;
    }

    /**
     * The argument is held only weakly, so a queued dispatcher does not keep the view from being
     * garbage collected.
     */
    public TaskDispatcher(m2_2 adWebView) {
        this.type = 28;
        this.target = new WeakReference<>(adWebView);
    }

    /**
     * Code 29 has no case label in run() and is handled by the default branch.
     */
    public TaskDispatcher(AdTaskRunnable adTaskRunnable) {
        this.type = 29;
        this.target = adTaskRunnable;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MediaPeriod mediaPeriod = (MediaPeriod) this.target;
                SeekMap seekMap = mediaPeriod.seekMap;
                // Preparation happens at most once: a released or already prepared period is
                // skipped, and the queues must be built and a seek map present. If any queue still
                // lacks an upstream format, run() returns with nothing changed; running the task
                // again repeats these checks.
                if (!mediaPeriod.released && !mediaPeriod.prepared && mediaPeriod.sampleQueuesBuilt && seekMap != null) {
                    for (SampleQueue sampleQueue : mediaPeriod.sampleQueues) {
                        if (sampleQueue.getUpstreamFormat() == null) {
                            return;
                        }
                    }
                    FeedParser feedParser = mediaPeriod.feedParser;
                    // isRss is cleared while holding the parser's monitor.
                    synchronized (feedParser) {
                        feedParser.isRss = false;
                    }
                    int trackCount = mediaPeriod.sampleQueues.length;
                    TrackGroup[] trackGroups = new TrackGroup[trackCount];
                    boolean[] trackIsAudioVideo = new boolean[trackCount];
                    // The duration is stored before the tracks are built and later reported to the
                    // listener along with the seek map's seekability.
                    mediaPeriod.durationUs = seekMap.getDurationUs();
                    for (int i = 0; i < trackCount; i++) {
                        Format format = mediaPeriod.sampleQueues[i].getUpstreamFormat();
                        String str = format.A;
                        // A track counts as audio/video when MimeTypes classifies format.A as
                        // audio or video. Because of the |=, haveAudioVideoTracks turns true once
                        // any track qualifies and is never reset here.
                        boolean isAudio = MimeTypes.isAudio(str);
                        boolean isAudioVideo;
                        if (isAudio || MimeTypes.isVideo(str)) {
                            isAudioVideo = true;
                        } else {
                            isAudioVideo = false;
                        }
                        trackIsAudioVideo[i] = isAudioVideo;
                        mediaPeriod.haveAudioVideoTracks |= isAudioVideo;
                        IcyHeaders icyHeaders = mediaPeriod.icyHeaders;
                        // With ICY headers present, audio tracks and tracks whose id is flagged
                        // isIcyTrack get the headers as metadata: a new one-entry Metadata when
                        // format.y is null, otherwise the result of metadata2.a called with the
                        // headers. The format is then replaced through format.a.
                        if (icyHeaders != null) {
                            if (isAudio || mediaPeriod.trackIds[i].isIcyTrack) {
                                Metadata metadata;
                                Metadata metadata2 = format.y;
                                if (metadata2 == null) {
                                    Metadata.Entry[] entryArr = new Metadata.Entry[]{icyHeaders};
                                    metadata = new Metadata(entryArr);
                                } else {
                                    metadata = metadata2.a(icyHeaders);
                                }
                                format = format.a(format.D, metadata);
                            }
                            // Only audio formats with format.w of -1 take the header value, and
                            // only when that value is not -1. Example: w is -1 and s is 128000, so
                            // the Format is rebuilt with 128000 as its fifth argument; if s is -1
                            // the format is kept as is.
                            if (isAudio && format.w == -1) {
                                int bitrate = icyHeaders.s;
                                if (bitrate != -1) {
                                    format = new Format(format.s, format.t, format.u, format.v, bitrate, format.x, format.y, format.z, format.A, format.B, format.C, format.D, format.E, format.F, format.G, format.H, format.I, format.J, format.L, format.K, format.M, format.N, format.O, format.P, format.Q, format.R, format.S, format.T, format.U);
                                }
                            }
                        }
                        // Each queue becomes its own single-format group, so group i, queue i and
                        // trackIsAudioVideo[i] refer to the same track.
                        trackGroups[i] = new TrackGroup(new Format[]{format});
                    }
                    int dataType;
                    // dataType is 7 only when the length is -1 and the seek map returns that exact
                    // duration constant; if either value differs it is 1.
                    if (mediaPeriod.length == -1L && seekMap.getDurationUs() == -9223372036854775807L) {
                        dataType = 7;
                    } else {
                        dataType = 1;
                    }
                    mediaPeriod.dataType = dataType;
                    TrackGroupArray trackGroupArray = new TrackGroupArray(trackGroups);
                    mediaPeriod.trackResult = new MediaPeriod.TrackResult(seekMap, trackGroupArray, trackIsAudioVideo);
                    // Results are stored and prepared is set before the listener and callback are
                    // notified. A later run of this task therefore stops at the prepared check
                    // instead of preparing twice.
                    mediaPeriod.prepared = true;
                    ((EventDispatcher) mediaPeriod.listener).onSourceInfoRefreshed(mediaPeriod.durationUs, seekMap.isSeekable());
                    MediaPeriodBase.Callback callback = mediaPeriod.callback;
                    Objects.requireNonNull(callback);
                    callback.onPrepared(mediaPeriod);
                    return;
                } else {
                    return;
                }
            case 1:
                AdVideoView adVideoView = (AdVideoView) this.target;
                // pendingUpdate is already true when update() is called.
                adVideoView.pendingUpdate = true;
                adVideoView.update();
                return;
            case 2:
                ((AdOverlay) this.target).close();
                return;
            case 3:
                AdCacheTask adCacheTask = (AdCacheTask) this.target;
                Thread currentThread = Thread.currentThread();
                Objects.requireNonNull(adCacheTask);
                ((AdCacheTask) this.target).execute();
                return;
            case 4:
                ((f_2) this.target).g();
                return;
            case 5:
                RpcTask rpcTask = (RpcTask) this.target;
                int rpcState = a_2.h;
                // The "No response" warning is logged only when trySetException returns true.
                if (rpcTask.trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                return;
            case 6:
                i_2 apiCallbackTask = (i_2) this.target;
                GoogleApiClientHolder googleApiClient = apiCallbackTask.d;
                Context context = apiCallbackTask.c;
                Objects.requireNonNull(googleApiClient);
                // googleApiClient is only null-checked. The cancellation itself uses the task's
                // context field.
                AvailabilityNotifier.cancelAvailabilityErrorNotifications(context);
                return;
            case 7:
                ((n_2) this.target).a();
                return;
            case 8:
                ConnectionHolder connectionHolder = (ConnectionHolder) this.target;
                ConnectionCallback connectionCallback = connectionHolder.callback;
                ((ConnectionResultListener) connectionCallback).onConnectionFailed(new ConnectionResult(4));
                return;
            case 9:
                // Priority 0 is the Android default, so the wrapped runnable does not inherit a
                // raised or lowered priority left on a pooled thread.
                Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                return;
            case 10:
                b_2 adCallbackTask = (b_2) this.target;
                // The event is delivered only while a0 is false; requireNonNull makes a missing
                // listener fail before onAdEvent is reached.
                if (!adCallbackTask.a0) {
                    AdEventListener eventListener = adCallbackTask.F;
                    Objects.requireNonNull(eventListener);
                    eventListener.onAdEvent(adCallbackTask);
                    return;
                }
                return;
            case 11:
                return;
            case 12:
                AdMediaPlayer adMediaPlayer = (AdMediaPlayer) this.target;
                // Same gating as code 0. Here sampleQueues is read by position through valueAt,
                // and any queue without a format defers preparation.
                if (!(adMediaPlayer.released || adMediaPlayer.prepared || adMediaPlayer.seekMap == null || !adMediaPlayer.tracksBuilt)) {
                    int size = adMediaPlayer.sampleQueues.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        if (adMediaPlayer.sampleQueues.valueAt(i2).getUpstreamFormat() == null) {
                            return;
                        }
                    }
                    // Cleared under the parser's monitor, as in code 0.
                    FeedParser feedParser2 = adMediaPlayer.feedParser;
                    synchronized (feedParser2) {
                        feedParser2.isRss = false;
                    }
                    TrackGroupArray2[] formatGroups = new TrackGroupArray2[size];
                    // Both flag arrays are reallocated on a successful run, and trackEnabledStates
                    // is left all false. Unlike code 0, formats are used unchanged and no ICY
                    // metadata is merged.
                    adMediaPlayer.trackIsAudioVideoFlags = new boolean[size];
                    adMediaPlayer.trackEnabledStates = new boolean[size];
                    adMediaPlayer.durationUs = adMediaPlayer.seekMap.getDurationUs();
                    for (int i3 = 0; i3 < size; i3++) {
                        zzank adFormat = adMediaPlayer.sampleQueues.valueAt(i3).getUpstreamFormat();
                        formatGroups[i3] = new TrackGroupArray2(new zzank[]{adFormat});
                        String str2 = adFormat.x;
                        boolean audioVideo;
                        if (p1_2.h(str2) || p1_2.e(str2)) {
                            audioVideo = true;
                        } else {
                            audioVideo = false;
                        }
                        adMediaPlayer.trackIsAudioVideoFlags[i3] = audioVideo;
                        adMediaPlayer.haveAudioVideoTracks |= audioVideo;
                    }
                    adMediaPlayer.tracks = new TrackGroupHolder(formatGroups);
                    // prepared is set before the media source and callback are notified, so a
                    // repeated run returns early.
                    adMediaPlayer.prepared = true;
                    AdMediaSource mediaSource = adMediaPlayer.mediaSource;
                    Object defaultEvent = AdMediaSourceEvent.DEFAULT;
                    long durationUs = adMediaPlayer.durationUs;
                    adMediaPlayer.seekMap.isSeekable();
                    mediaSource.onSourceInfoRefreshed(new AdMediaSourceEvent(durationUs), null);
                    adMediaPlayer.callback.onPrepared(adMediaPlayer);
                    return;
                } else {
                    return;
                }
            case 13:
                k_2 appBackgroundListener = (k_2) this.target;
                // The check of v and w and the clearing of v happen under the lock u as one step.
                // Trace: v and w both true, so v becomes false and listeners hear false; a second
                // run finds v false and only logs that the app is still foreground.
                synchronized (appBackgroundListener.u) {
                    k_2 appBackgroundListener2 = (k_2) this.target;
                    if (appBackgroundListener2.v && appBackgroundListener2.w) {
                        appBackgroundListener2.v = false;
                        AdLogger.debug("App went background");
                        for (AdLifecycleListener2 adLifecycleListener2 : ((k_2) this.target).x) {
                            try {
                                // Each listener gets its own try block, so an exception from one
                                // is logged and the remaining listeners are still notified.
                                adLifecycleListener2.onForegroundChanged(false);
                            } catch (Exception e) {
                                AdLogger.error("", e);
                            }
                        }
                    } else {
                        AdLogger.debug("App is still foreground");
                    }
                }
                return;
            case 14:
                s_2.d((s_2) this.target);
                return;
            case 15:
                AdLoadListener adLoadListener = (AdLoadListener) this.target;
                // Nothing is sent when the adapter has no callback. A RemoteException from the
                // call is logged and swallowed, so run() still returns normally.
                if (adLoadListener.adapter.callback != null) {
                    try {
                        ((AdLoadListener) this.target).adapter.callback.onAdFailedToLoad(1);
                        return;
                    } catch (RemoteException e2) {
                        AdLogger.warn("Could not notify onAdFailedToLoad event.", e2);
                        return;
                    }
                } else {
                    return;
                }
            case 16:
                j0_2 csiReporter = (j0_2) this.target;
                Objects.requireNonNull(csiReporter);
                // Loops indefinitely, holding the running thread until an InterruptedException,
                // which is logged and ends the task. Any other exception propagates out of run().
                while (true) {
                    try {
                        n0_2 event = csiReporter.a.take();
                        x_2 params = event.b();
                        // TextUtils.isEmpty treats null like "", so events whose params.t is null
                        // or empty are skipped without being sent.
                        if (!TextUtils.isEmpty((String) params.t)) {
                            LinkedHashMap<String, String> baseParams = csiReporter.b;
                            Map<String, String> eventParams;
                            // Only the settings check and the read of event.b happen under
                            // event.c's lock. The calls to csiReporter.a with the base and event
                            // parameters, then csiReporter.b with that result and params, run
                            // after the lock is released.
                            synchronized (event.c) {
                                AdsCoreServices.instance.appSettings.ensureLoaded();
                                eventParams = event.b;
                            }
                            csiReporter.b(csiReporter.a(baseParams, eventParams), params);
                        }
                    } catch (InterruptedException e3) {
                        AdLogger.warn("CsiReporter:reporter interrupted", e3);
                        return;
                    }
                }
            case 17:
                AdViewHandler adViewHandler = (AdViewHandler) this.target;
                // With no remote listener this branch does nothing. After notifying,
                // Binder.flushPendingCommands sends any binder commands queued on this thread
                // right away instead of waiting.
                if (adViewHandler.remoteListener != null) {
                    adViewHandler.remoteListener.notifyEvent();
                    Binder.flushPendingCommands();
                    return;
                }
                return;
            case 18:
                ((AdRenderer) this.target).execute();
                return;
            case 19:
                ((AdVideoTask) this.target).execute();
                return;
            case 20:
                t1_2 surfaceAdView = (t1_2) this.target;
                int surfaceState = t1_2.K;
                // Passes the name "surfaceDestroyed" with an empty argument array.
                surfaceAdView.c("surfaceDestroyed", new String[0]);
                return;
            case 21:
                y1_2 surfaceCallbackTask = (y1_2) this.target;
                // s0() always runs first. The overlay is changed only when K() returns one: its
                // content view is removed from the container, then finish(true) is called.
                surfaceCallbackTask.s.s0();
                AdOverlay overlay = surfaceCallbackTask.s.K();
                if (overlay != null) {
                    overlay.container.removeView(overlay.contentView);
                    overlay.finish(true);
                    return;
                }
                return;
            case 22:
                a2_2.S((a2_2) this.target);
                return;
            case 23:
                e2_2 adRequestTask = (e2_2) this.target;
                Objects.requireNonNull(adRequestTask);
                AdsCoreServices adsCoreServices = AdsCoreServices.instance;
                f_2 settings = (f_2) adsCoreServices.appSettings.get();
                // d() is called before each guarded read. enabled and x are both read while
                // holding settings.a.
                settings.d();
                boolean enabled;
                synchronized (settings.a) {
                    enabled = settings.w;
                }
                // When the flag is false no validation happens. When it is true and the validator
                // rejects the request's values against the stored string, b(false) and c("") are
                // called on the settings.
                if (enabled) {
                    f_2 settings2 = (f_2) adsCoreServices.appSettings.get();
                    settings2.d();
                    String storedValue;
                    synchronized (settings2.a) {
                        storedValue = settings2.x;
                    }
                    if (!adsCoreServices.settingsValidator.isValid(adRequestTask.s, storedValue, adRequestTask.t.s)) {
                        ((f_2) adsCoreServices.appSettings.get()).b(false);
                        ((f_2) adsCoreServices.appSettings.get()).c("");
                    }
                }
                return;
            case 24:
                g2_2 adExecutorTask = (g2_2) this.target;
                // The work is not done on this thread; a ReleaseTask wrapping the task is handed
                // to the executor t.
                adExecutorTask.t.execute(new ReleaseTask(adExecutorTask));
                return;
            case 25:
                ((AdLoadCallback) this.target).onFailure(new AdErrorInfo(3));
                return;
            case 26:
                AdFlag adFlag = (AdFlag) this.target;
                // Only the flag is cleared; no lock is taken.
                adFlag.pending = false;
                return;
            case 27:
                FutureHolder futureHolder = (FutureHolder) this.target;
                // The done check and the set both happen under the holder's monitor, so repeated
                // or concurrent runs set the future to TRUE at most once through this path.
                synchronized (futureHolder) {
                    if (!futureHolder.future.isDone()) {
                        futureHolder.future.set(Boolean.TRUE);
                    }
                }
                return;
            case 28:
                // The web view is held weakly; it may already have been collected.
                o2_2 webView = (m2_2) ((WeakReference) this.target).get();
                if (webView != null) {
                    // J receives a callback that hands each AdResponse to AdResponse.dispatch.
                    webView.J((AdResultCallback<AdResponse>) AdResponse::dispatch);
                    return;
                }
                return;
            default:
                ((AdTaskRunnable) this.target).execute();
                return;
        }
    }
}
