/*
 * Packs many small single-purpose adapters into one class. Each constructor records a kind code
 * and the object that kind works on. Each interface method or helper casts value back to that
 * object and forwards to it. Kind 0 wraps the app database and offers DAO reads, updates and bulk
 * deletes. Other kinds feed a payload to a broadcast target, report load timings, update a p_2
 * under its lock D from connection callbacks, read config rows from a content provider, answer
 * single-segment index queries, copy a stream into a file through a pooled buffer, and drive a
 * Handler or a session-keyed logger map. Only the methods that match a holder's kind may be called
 * on it; transform and onComplete choose their branch from kind themselves.
 */
package app.data.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.facebook.appevents.w_2;
import com.facebook.i_2;
import com.facebook.internal.e0_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.api.internal.p_2;
import com.google.android.gms.internal.ads.x1_2;

import admedia.AdMediaContent;

import analytics.EventLogger;

import broadcast.Broadcaster;
import broadcast.Payload;
import broadcast.Receiver;

import callbacks.ResultListener;

import app.model2.CaptionItem;

import collection.SmallArrayMap;

import config.ConfigSupplier;
import config.ContentConfigLoader;

import connection.ConnectionListener;

import app.video.model.VideoDownloadItem;

import encoding.CodecOptions;
import encoding.DataEncoder;

import events.EventReceiver;

import html.HomeFragment;

import app.ads2.AppUtils;

import app.ipc.InitGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import listeners.ErrorListener;

import loading.LoadController;

import logging.AdLogger;

import manifest.SegmentLocation;

import measurement.MeasurementCallback;
import measurement.MeasurementScheduler;
import measurement.MeasurementService;

import messaging.BoundService;
import messaging.ServiceBinder;
import messaging.YouTubePlayerController;

import app.model.Entry;
import app.model.Feed;
import app.model.PagedItem;

import app.model3.NameEntry;

import nativeads.NativeAdHolder;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenmero.mauritania.db.AppDatabase;

import overlay.AdOverlay;

import app.feed.parser.ListenerSet;

import pool.BufferPool;

import resources.ResourceHandle;

import segments.SegmentLookup;

import settings.AppSettings;

import tasks.ConsentListener;
import tasks.ConsentResult;
import tasks.TaskListener;
import tasks.TaskResults;

import transcode.DrawableTranscoder;

import transform.DefaultTransform;

import wrappers.AdReadyCheck;
import wrappers.AdStateListener;
import wrappers.NativeAdDelegate;
import wrappers.NativeMediaContent;
import wrappers.VersionedTransform;

public class MultiHolder implements Broadcaster.Task, ListenerSet.Listener,
        DataEncoder, DrawableTranscoder, SegmentLookup, AdStateListener, AdReadyCheck, ResultListener, ConnectionListener, ConfigSupplier,
        MeasurementCallback, TaskListener, EventReceiver, ConsentListener {
    public static MultiHolder instance;
    // Selects which role this instance plays; value holds the object that role works on.
    public final int kind;
    public Object value;
    /** The AppDatabase of a database holder (kind 0), the same object as value; null otherwise. */
    public Object database;

    /**
     * Each typed constructor sets its own kind number, no two alike, and keeps its argument in
     * value. A method that casts value to another kind's type fails with ClassCastException.
     */
    public MultiHolder(Payload payload) {
        this.kind = 2;
        this.value = payload;
    }

    public MultiHolder(BufferPool pool) {
        this.kind = 7;
        this.value = pool;
    }

    public MultiHolder(Resources res) {
        this.kind = 8;
        this.value = res;
    }

    public MultiHolder(Handler handler) {
        this.kind = 5;
        this.value = handler;
    }

    public MultiHolder(SegmentLocation location) {
        this.kind = 11;
        this.value = location;
    }

    public MultiHolder(AdOverlay overlay) {
        this.kind = 13;
        this.value = overlay;
    }

    public MultiHolder(LoadController controller) {
        this.kind = 14;
        this.value = controller;
    }

    public MultiHolder(NativeAdHolder holder) {
        this.kind = 15;
        this.value = holder;
    }

    public MultiHolder(k_2 helper) {
        this.kind = 16;
        (this).value = helper;
    }

    public MultiHolder(p_2 helper) {
        int n = 17;
        (this).kind = n;
        (this).value = helper;
    }

    public MultiHolder(ContentConfigLoader loader) {
        this.kind = 18;
        this.value = loader;
    }

    public MultiHolder(com.google.android.gms.measurement.internal.d_2 measurementData) {
        this.kind = 19;
        this.value = measurementData;
    }

    public MultiHolder(MeasurementService service) {
        this.kind = 20;
        this.value = service;
    }

    public MultiHolder(MeasurementScheduler scheduler) {
        this.kind = 21;
        this.value = scheduler;
    }

    public MultiHolder(Collection items) {
        this.kind = 22;
        this.value = items;
    }

    public MultiHolder(EventLogger logger) {
        this.kind = 23;
        this.value = logger;
    }

    public MultiHolder(int kind) {
        this.kind = kind;
        // Picks an empty container by kind. For example, new MultiHolder(10) holds the HashMap
        // that peekLogger, getOrCreateLogger and getSessionKeys expect. Kind 9 gives an ArrayList,
        // 12 a SparseArray, and 24 leaves value null. Any other number, including ones the typed
        // constructors use, gets an empty ArrayDeque.
        if (kind != 9) {
            if (kind != 10) {
                if (kind != 12) {
                    if (kind != 24) {
                        this.value = new ArrayDeque();
                        return;
                    } else {
                        return;
                    }
                }
                this.value = new SparseArray();
                return;
            }

            this.value = new HashMap();
            return;
        }

        this.value = new ArrayList();
    }

    public MultiHolder(InitGuard guard) {
        this.kind = 25;
        this.value = guard;
    }

    public MultiHolder(YouTubePlayerController controller) {
        this.kind = 26;
        this.value = controller;
    }

    public MultiHolder(BoundService.Request request) {
        this.kind = 27;
        this.value = request;
    }

    public MultiHolder(ScheduledFuture future) {
        this.kind = 28;
        this.value = future;
    }

    public MultiHolder(Field field) {
        this.kind = 29;
        this.value = field;
    }

    /**
     * Kind 0 sets database as well as value, both to the same object.
     */
    public MultiHolder(AppDatabase appDatabase) {
        this.kind = 0;
        this.value = appDatabase;
        this.database = appDatabase;
    }

    /**
     * The database methods from here to removeList reach the database only by casting value to
     * AppDatabase, so they work only on a kind-0 holder. Each makes one DAO call, either directly
     * or through another method here, and returns that call's result unchanged. The DAO that is
     * called, not the method's own name, tells which rows are touched; for example, clearCache
     * empties the token DAO.
     */
    public void clearCache() {
        ((AppDatabase) this.value).getTokenDao().deleteAll();
    }

    public void vacuumDatabase() {
        ((AppDatabase) this.value).getBookmarkDao().deleteAll();
    }

    public void closeSession() {
        ((AppDatabase) this.value).getAlertDao().deleteAll();
    }

    public void resetIndex() {
        ((AppDatabase) this.value).getCategoryDao().deleteAll();
    }

    public void purgeStale() {
        ((AppDatabase) this.value).getReminderDao().deleteAll();
    }

    public void deleteByName(String name) {
        ((AppDatabase) this.value).getSettingsDao().deleteByName(name);
    }

    public List<Entry> listEntries() {
        return ((AppDatabase) this.value).getSourceDao().getAll();
    }

    /** The category with this orderNum (-1000000 is the default category), or null. */
    public Entry getEntry(int orderNum) {
        return ((AppDatabase) this.value).getSourceDao().getCategoryByOrder(orderNum);
    }

    public PagedItem findByKey(String cacheKey) {
        return ((AppDatabase) this.value).getCacheDao().getByKey(cacheKey);
    }

    public Feed getRecordById(int id) {
        return ((AppDatabase) this.value).getSettingsDao().getById(id);
    }

    public Feed findRecordByName(String name) {
        return ((AppDatabase) this.value).getSettingsDao().getByName(name);
    }

    /** Same as {@link #getRecordById(int)}. */
    public Feed getFeed(int id) {
        return getRecordById(id);
    }

    /** All feed categories. */
    public List<Entry> getCategories() {
        return ((AppDatabase) this.value).categoryDao().getAll();
    }

    public List<Feed> listRecords() {
        return ((AppDatabase) this.value).getSettingsDao().getAll();
    }

    /**
     * Calls loadAll on the same source DAO that listEntries queries with getAll; the two are
     * separate DAO queries.
     */
    public List<Entry> listAllEntries() {
        return ((AppDatabase) this.value).getSourceDao().loadAll();
    }

    public CaptionItem lookupByName(String name) {
        return ((AppDatabase) this.value).getHistoryDao().getByName(name);
    }

    public NameEntry lookupMapping(String name) {
        return ((AppDatabase) this.value).getAlertItemDao().getByName(name);
    }

    public int countByName(String name) {
        return ((AppDatabase) this.value).getSettingsDao().countByName(name);
    }

    public VideoDownloadItem lookupByTag(String tag) {
        return ((AppDatabase) this.value).getReminderItemDao().getByTag(tag);
    }

    /** The saved video post with this post id, or null: same as {@link #lookupByTag(String)}. */
    public VideoDownloadItem findPost(String postId) {
        return lookupByTag(postId);
    }

    /** The video post saved as a favourite, or null: same as {@link #lookupByTag(String)}. */
    public VideoDownloadItem getVideoFavorite(String postId) {
        return lookupByTag(postId);
    }

    /** The muv post saved as a favourite, or null: same as {@link #lookupMapping(String)}. */
    public NameEntry getMuvFavorite(String postId) {
        return lookupMapping(postId);
    }

    /** The bookmarked mub post, or null: same as {@link #lookupByName(String)}. */
    public CaptionItem getPostBookmark(String postId) {
        return lookupByName(postId);
    }

    /** Removes all related video posts: same as {@link #purgeStale()}. */
    public void clearRelatedVideos() {
        purgeStale();
    }

    /** Removes all related video posts before they are fetched again: same as {@link #purgeStale()}. */
    public void browseVideoPostsRelatedTask() {
        purgeStale();
    }

    /** Removes all stored video search results before a new search fills them. */
    public void searchResultsBgTask() {
        ((AppDatabase) this.value).getScheduleDao().deleteAll();
    }

    public void refreshState() {
        ((AppDatabase) this.value).getUserDao().deleteAll();
    }

    public void setStringAt(int index, String value) {
        ((AppDatabase) this.value).getQueueDao().update(index, value);
    }

    public void updateText(int id, String text) {
        ((AppDatabase) this.value).getProfileDao().update(id, text);
    }

    public void updateValue(int id, String value) {
        ((AppDatabase) this.value).getTokenDao().update(id, value);
    }

    /**
     * Sets isExisting on the explore topic feeds with this feed url (0 once the feed is
     * unsubscribed): same as {@link #updateText(int, String)}.
     */
    public void deleteFeedEntries(int isExisting, String feedUrl) {
        updateText(isExisting, feedUrl);
    }

    /**
     * Sets isExisting on the explore search results with this feed url (0 once the feed is
     * unsubscribed): same as {@link #updateValue(int, String)}.
     */
    public void deleteFeedHistory(int isExisting, String feedUrl) {
        updateValue(isExisting, feedUrl);
    }

    public void storeList(int id, List<String> list) {
        ((AppDatabase) this.value).getCacheDao().insertKeys(id, list);
    }

    public void removeList(int id, List<String> list) {
        ((AppDatabase) this.value).getCacheDao().deleteKeys(id, list);
    }

    /**
     * obj must be an ErrorListener, and value must be an Exception for the cast to succeed.
     */
    @Override
    public void dispatch(Object obj) {
        Exception exception = (Exception) this.value;
        ((ErrorListener) obj).onError(exception);
    }

    /**
     * Hands the payload held by a kind-2 holder to the target.
     */
    @Override
    public void applyTo(Receiver.Target target) {
        target.receive((Payload) this.value);
    }

    /**
     * time is a start stamp on the System.currentTimeMillis clock, and the reporter receives the
     * elapsed milliseconds. For example, a load started at 5000 that fails at 5750 reports 750,
     * followed by three nulls and the message str.
     */
    @Override
    public void onLoadFailed(int id, long time, String str) {
        ((LoadController) this.value).eventReporter.reportFailure(id, System.currentTimeMillis() - time, null, null, null, str);
    }

    /**
     * Alternates on flag C while holding D. When C is set, the method clears it, passes cause and
     * z to t.v, and nulls B and A. When C is clear, it sets C and passes only cause to u.k0. So
     * with no other change to C, the next call takes the other branch.
     */
    @Override
    public void onConnectionSuspended(int cause, boolean z) {
        ((p_2) this.value).D.lock();
        // The lock is taken before try and released in finally, so an exception in either branch
        // still unlocks D.
        try {
            p_2 helper = ((p_2) this.value);

            if (helper.C) {
                helper.C = false;
                helper.t.v(cause, z);
                ((p_2) this.value).B = null;
                ((p_2) this.value).A = null;
            } else {
                p_2 helper2 = ((p_2) this.value);
                helper2.C = true;
                helper2.u.k0(cause);
            }
        } finally {
            ((p_2) this.value).D.unlock();
        }
    }

    /**
     * Stores the failed result in B and then calls p_2.i while holding D; onConnected follows the
     * same order with the constant ConnectionResult.w.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

        ((p_2) this.value).D.lock();
        try {
            p_2 data = (p_2) value;
            data.B = result;
            p_2.i(data);
        } finally {
            ((p_2) this.value).D.unlock();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        ((p_2) this.value).D.lock();
        try {
            p_2 data = (p_2) value;
            data.B = ConnectionResult.w;
            p_2.i(data);
        } finally {
            ((p_2) this.value).D.unlock();
        }
    }

    /**
     * Kind 27 finishes the held bound-service request. Every other kind treats value as a
     * ScheduledFuture.
     */
    @Override
    public void onComplete(ConsentResult result) {
        switch (this.kind) {
            case 27:
                BoundService.Request request = (BoundService.Request) (this).value;
                int n = ServiceBinder.bindCount;
                request.finish();
                break;
            // cancel(false) stops a future that has not started yet but does not interrupt one
            // that is already running.
            default:
                ((ScheduledFuture) (this.value)).cancel(false);
                return;
        }
    }

    /**
     * Reads every row of the content URI, since the selection, arguments and sort order are all
     * null, into a map from column 0 to column 1.
     */
    @Override
    public Object load() {
        ContentConfigLoader loader = (ContentConfigLoader) this.value;
        Cursor cursor = loader.contentResolver.query(loader.contentUri, ContentConfigLoader.COLUMNS, null, null, null);
        // query can return null, for example when the provider is not available; this and an empty
        // cursor both yield an immutable empty map.
        if (cursor == null) {
            return Collections.emptyMap();
        } else {
            try {
                int count = cursor.getCount();
                if (count == 0) {
                    return Collections.emptyMap();
                } else {
                    // Small results use SmallArrayMap. Larger ones use a HashMap with load factor
                    // 1.0, so count entries never trigger a resize. For example, 300 rows gives a
                    // HashMap whose capacity is rounded up to 512 and never grows.
                    Map values = count <= 256 ? new SmallArrayMap(count) : new HashMap(count, 1.0F);

                    // A repeated key in a later row overwrites the earlier value. The finally
                    // block closes the cursor on every path, including both early returns.
                    while (cursor.moveToNext()) {
                        values.put(cursor.getString(0), cursor.getString(1));
                    }
                    return values;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * The changed flag is ignored; the overlay's callback is invoked only when it is non-null.
     */
    @Override
    public void onOverlayChanged(boolean changed) {
        x1_2 callback = ((AdOverlay) this.value).callback;
        if (callback != null) {
            callback.T();
        }
    }

    /**
     * Wraps the bitmap using the Resources of a kind-8 holder; options are not used.
     */
    @Override
    public ResourceHandle<BitmapDrawable> transcode(ResourceHandle<Bitmap> bitmap, CodecOptions options) {
        return AppUtils.wrapBitmap((Resources) this.value, bitmap);
    }

    /**
     * A kind-11 holder describes exactly one segment covering the whole period. Its index is 0, it
     * starts at 0 and lasts periodDuration, and every index maps to the one held location. For
     * example, with periodDuration 30000, count is 1, duration is 30000, and indexAt returns 0 for
     * any time.
     */
    @Override
    public long startTime(long index) {
        return 0L;
    }

    @Override
    public long duration(long index, long periodDuration) {
        return periodDuration;
    }

    @Override
    public long indexAt(long time, long periodDuration) {
        return 0L;
    }

    @Override
    public long nextAvailableTime(long periodDuration, long now) {
        // Returns the same constant, Long.MIN_VALUE + 1, whatever the arguments.
        return -9223372036854775807L;
    }

    @Override
    public SegmentLocation locationAt(long index) {
        return (SegmentLocation) this.value;
    }

    @Override
    public long firstAvailableIndex(long periodDuration, long now) {
        return 0L;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public long firstIndex() {
        return 0L;
    }

    @Override
    public long count(long periodDuration) {
        return 1L;
    }

    @Override
    public long availableCount(long periodDuration, long now) {
        return 1L;
    }

    /**
     * Forwards the event name and bundle to the held logger with the fixed first argument "clx".
     */
    @Override
    public void onEvent(String s, Bundle bundle) {
        ((EventLogger) value).logEvent("clx", s, bundle);
    }

    /**
     * Kind 22 combines the held tasks with TaskResults.whenAll. Every other kind reads a
     * registration result from the finished task's Bundle.
     */
    @Override
    public Object transform(ConsentResult task) {
        try {
            switch (this.kind) {
                case 22:
                    // The held collection is copied, so whenAll receives its own list and not the
                    // holder's collection.
                    ArrayList list = new ArrayList();
                    list.addAll((Collection) value);
                    return TaskResults.whenAll(list);
                default:
                    YouTubePlayerController controller = (YouTubePlayerController) this.value;
                    Objects.requireNonNull(controller);
                    // The task must be complete; any exception raised while reading its result is
                    // passed on unchanged through sneakyThrow.
                    Bundle bundle = (Bundle) task.getResult(IOException.class);
                    if (bundle == null) {
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    } else {
                        // Keys are tried in order: registration_id, then unregistered, then error.
                        // The first non-null string among the first two is returned as the result.
                        String registrationId = bundle.getString("registration_id");
                        if (registrationId == null) {
                            registrationId = bundle.getString("unregistered");
                            if (registrationId == null) {
                                String error = bundle.getString("error");
                                // The error value "RST" becomes INSTANCE_ID_RESET, and any other
                                // error text is thrown as the message. For example, {error: "RST"}
                                // throws IOException("INSTANCE_ID_RESET").
                                if ("RST".equals(error)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                }

                                if (error != null) {
                                    throw new IOException(error);
                                }

                                // A bundle with none of the three keys is logged with a stack
                                // trace and reported as SERVICE_NOT_AVAILABLE. The builder
                                // capacity adds 21, the length of "Unexpected response: ".
                                String so = String.valueOf(bundle);
                                int length = so.length();
                                Log.w("FirebaseMessaging",
                                        HomeFragment.buildString(new StringBuilder(length + 21), "Unexpected response: ", so),
                                        new Throwable());
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        }

                        return registrationId;
                    }

            }
        } catch (Throwable throwable) {
            // Catches everything so that the checked IOException can leave this method even though
            // transform declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean encode(Object obj, File file, CodecOptions options) {
        InputStream stream = (InputStream) obj;
        BufferPool pool = (BufferPool) this.value;
        // Borrows a 0x10000-byte (65536) buffer from the pool; the finally block always returns
        // it.
        byte[] arr = pool.get(0x10000, byte[].class);
        boolean written = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                // Copies until read returns -1, writing only the n bytes actually read each time.
                // The input stream is never closed here; the caller owns it.
                int n = stream.read(arr);
                if (n == -1) {
                    break;
                } else {
                    fileOutputStream.write(arr, 0, n);
                }
            }

            // Closing inside try means a failed flush on close counts as a failed write, because
            // written becomes true only after close succeeds.
            fileOutputStream.close();
            written = true;
        } catch (IOException theIo) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", theIo);
            }
        } finally {
            // Closes again if an exception skipped the first close; closing a FileOutputStream
            // that is already closed has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            pool.put(arr);
        }
        return written;
    }

    @Override
    public boolean isReady() {
        return ((k_2) this.value).a();
    }

    public void setMediaContent(AdMediaContent content) {
        NativeAdDelegate delegate = ((NativeAdHolder) this.value).delegate;
        // Without a delegate, the content is dropped silently.
        if (delegate == null) {
            return;
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            NativeMediaContent nativeContent = null;
            // null is not an instance of anything, so null content reaches the delegate as null.
            // Only a non-null object of another type is rejected with a warning and never passed
            // on.
            if (content instanceof NativeMediaContent) {
                nativeContent = Objects.requireNonNull((NativeMediaContent) content);
            } else if (content != null) {
                AdLogger.warn("Use MediaContent provided by NativeAd.getMediaContent");
                return;
            }
            delegate.setMediaContent(nativeContent);
        } catch (RemoteException e) {
            AdLogger.error("Unable to call setMediaContent on delegate", e);
            return;
        }
        return;
    }

    /**
     * Reports the elapsed milliseconds since time, measured the same way as in onLoadFailed.
     */
    @Override
    public void onLoadSucceeded(int id, long time) {
        ((LoadController) value).eventReporter.reportSuccess(id, System.currentTimeMillis() - time);
    }

    /**
     * All three logger-map methods lock on this holder. peek returns the stored logger for the
     * session, or null, and never creates one.
     */
    public synchronized w_2 peekLogger(com.facebook.appevents.a_2 session) {
        return (w_2) ((HashMap) value).get(session);
    }

    public synchronized w_2 getOrCreateLogger(com.facebook.appevents.a_2 session) {
        HashMap map = (HashMap) value;
        w_2 appEventsLogger = (w_2) map.get(session);

        // Only on a miss is a new w_2 built, from the context read from com.facebook.d_2.i.
        if (appEventsLogger == null) {
            HashSet<i_2> hashSet = com.facebook.d_2.a;
            e0_2.h();
            Context context = com.facebook.d_2.i;
            appEventsLogger = new w_2(com.facebook.internal.b_2.c(context), com.facebook.appevents.l_2.a(context));
        }
        // Runs on a hit as well; putting the same logger back under the same key leaves the map
        // unchanged.
        map.put(session, appEventsLogger);
        return appEventsLogger;
    }

    /**
     * HashMap.keySet is a live view backed by the map, not a copy, so later puts show up in it.
     */
    public synchronized Set<com.facebook.appevents.a_2> getSessionKeys() {
        return ((HashMap) value).keySet();
    }

    /**
     * obtainMessage only builds the Message, which may be reused from a pool; it is not queued
     * until it is sent.
     */
    public Message createMessage(int what, Object obj) {

        return ((Handler) (this).value).obtainMessage(what, obj);

    }

    /**
     * Removes every pending message with this what code from the handler's queue.
     */
    public void cancelMessages(int what) {
        ((Handler) value).removeMessages(what);
    }

    /**
     * Returns whether the empty message was placed in the queue; false usually means the looper is
     * quitting.
     */
    public boolean sendMessage(int what) {

        return ((Handler) (this).value).sendEmptyMessage(what);
    }

    /**
     * A missing settings_version throws JSONException before any transform is built.
     */
    public AppSettings parseSettings(JSONObject json) throws JSONException {
        int version = json.getInt("settings_version");

        // Version 3 uses VersionedTransform and every other value uses DefaultTransform, both
        // built with 4; for example, version 2 or 4 goes to DefaultTransform.
        AppSettings settings = (version != 3 ? new DefaultTransform(4) : new VersionedTransform(4))
                .toSettings((InitGuard) this.value, json);

        return settings;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler sees that path end.
        throw (T) thrown;
    }

}
