/*
 * Holds one object of several unrelated types behind many interfaces at once. Each constructor
 * sets kind and stores its object in value, and each interface method casts value to the single
 * type it needs. Callers must call only the methods that match the constructor used; any other
 * call throws ClassCastException, and only q checks kind. The method groups are a Bundle key/value
 * store, a CountDownLatch released by completion callbacks, a composite that merges load times
 * over an f0_2 array, reading of a Crashlytics settings file, events sent through a pd.i_2, and a
 * map of scheduling configs per o5.d_2 priority.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.ads.q1_2;
import com.onesignal.m3_2;

import e1.u_2;
import e1.v_2;
import e1.w_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.wrappers.ho;
import ads.wrappers.j6_2;
import ads.wrappers.jf_2;
import ads.wrappers.vo;
import ads.wrappers.w2_2;

import mf.b0_2;

import org.json.JSONObject;

import q9.l4_2;

import app.data.query.f0_2;

public class TypedHolder implements e1.a_2.b_2, g2.f_2.a_2, f0_2, pe.a_2, w2_2, ho, y9.m_2, com.onesignal.g_2, ke.b_2 {

    /**
     * Created lazily by getInstance inside its synchronized block.
     */
    public static TypedHolder instance;
    /**
     * Records the constructor used: 1 v_2, 2 listener module, 4 f0_2 array, 5 overlay, 6 pe.a_2, 7
     * q1_2, 8 p8.e_2, 9 telemetry, 10 latch, 11 Context, 12 pd.i_2, 14 jf_2, 15 qf.i_2; the int
     * constructor stores its own number.
     */
    public int kind;
    /**
     * Declared only as Object; its real type follows from kind, and every method casts it without
     * checking.
     */
    public Object value;

    public TypedHolder(int mKind) {
        kind = mKind;
        // Only 13 and 15 get special values; any other number, including 0 from getInstance,
        // stores a new b0_2.
        switch (mKind){
            case 13:
                value = new Bundle();
                break;
            case 15:
                // Gives the same qf.i_2 as the three-argument constructor called with 5, 5L and
                // MINUTES.
                value = new qf.i_2(pf.d_2.h, 5, 5L, TimeUnit.MINUTES);
                break;
            default:
                value = new b0_2(new b0_2.a_2());
        }
    }
    public TypedHolder(v_2 mVideoPlayer){
        kind = 1;
        value = mVideoPlayer;
    }

    public TypedHolder(e1.j_2.b_2 listenerModule){
        kind = 2;
        value = listenerModule;
    }

    public TypedHolder(final f0_2[] mComposite){
        kind = 4;
        value = mComposite;
    }

    public TypedHolder(final ViewGroup mOverlay){
        kind = 5;
        // Stores the group's overlay, not the group itself; removeOverlayView later casts it back.
        value = mOverlay.getOverlay();
    }

    public TypedHolder(final pe.a_2 mTarget){
        kind = 6;
        value = mTarget;
    }

    public TypedHolder(final q1_2 mTarget){
        kind = 7;
        value = mTarget;
    }
    public TypedHolder(p8.e_2 mNative){
        kind = 8;
        value = mNative;
    }

    public TypedHolder(TelemetryData telemetry) {
        kind = 9;
        value = telemetry;
    }
    /**
     * taskParams is not kept; the holder stores only a fresh latch with a count of one, released
     * by t, z or g.
     */
    public TypedHolder(final g1.l_2 taskParams){
        kind = 10;
        value = new CountDownLatch(1);
    }
    public TypedHolder(final Context context){
        kind = 11;
        value = context;
    }
    public TypedHolder(qf.i_2 route) {
        kind = 15;
        value = route;
    }

    /**
     * Delegates to the qf.i_2 constructor, so the result has kind 15.
     */
    public TypedHolder(final int maxRetries, final long delay, final TimeUnit timeUnit) {
        this(new qf.i_2(pf.d_2.h, maxRetries, delay, timeUnit));
    }
    public TypedHolder(final jf_2 sUtils) {
        kind = 14;
        value = sUtils;
    }

    public TypedHolder(pd.i_2 adSession) {
        kind = 12;
        value = adSession;
    }

    /**
     * Every call synchronizes on the class object, so concurrent first calls still create only one
     * kind 0 holder.
     */
    public static TypedHolder getInstance() {
        synchronized (TypedHolder.class) {
            if (instance == null) {
                instance = new TypedHolder(0);
            }
            return instance;
        }
    }

    @SuppressWarnings("unused")
    public void checkMediaDuration(float duration) {
        // Rejects zero as well as negative durations.
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
    }
    @SuppressWarnings("unused")
    public void checkMediaVolume(float volume) {
        // Both bounds are inclusive: 0.0 and 1.0 pass, while -0.1 or 1.01 throws.
        if ((double)volume < 0.0D || (double)volume > 1.0D) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }
    /**
     * Needs kind 12. Runs l_2.e on value first, then puts state under the key "state" and sends it
     * as a "playerStateChange" event to the session's f().
     */
    public void notifyPlayerState(qd.b_2 state) {
            androidx.appcompat.widget.l_2.e((pd.i_2) value);
            JSONObject jsonObject = new JSONObject();
            td.a_2.d(jsonObject, "state", state);
            vd.a_2 session = ((pd.i_2) value).e;
            rd.f_2.a.a(session.f(), "playerStateChange", jsonObject);
    }

    /**
     * Needs kind 11; places the settings file in the directory returned by l4_2(context, 1).a().
     */
    public File getSettingsFile() {
        return new File(new l4_2((Context)value, 1).a(), "com.crashlytics.settings.json");
    }

    public void setImageScaleType(@Nullable ImageView.ScaleType scaleType) {
        vo delegate = ((p8.e_2)value).t;
        // Does nothing when either the delegate or the scale type is null.
        if (delegate != null && scaleType != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The scale type is wrapped in i9.b_2 before it reaches the delegate; a
                // RemoteException from that call is logged, not thrown.
                delegate.h4(new i9.b_2<>(scaleType));
            } catch (RemoteException e) {
                d0.a_2.r("Unable to call setMediaViewImageScaleType on delegate", e);
            }
        }

    }

    public void notifySkipped() {
        androidx.appcompat.widget.l_2.e((pd.i_2) value);
        vd.a_2 session = ((pd.i_2) value).e;
        // Same path as notifyPlayerState but sends "skipped" with no payload.
        rd.f_2.a.a(session.f(), "skipped", null);
    }
    /**
     * Needs kind 5; value is the overlay captured at construction.
     */
    public void removeOverlayView(View overlayView) {
        ((ViewGroupOverlay) value).remove(overlayView);
    }

    public JSONObject readCachedSettings() {
        // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE, so these messages appear only when that
        // tag is enabled at those levels.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", (Throwable)null);
        }

        FileInputStream fis = null;
        JSONObject settingsJson = null;

        // Returns null when the file is missing or when reading or JSON parsing fails; failures
        // are logged, never rethrown.
        try {
            File settingsFile = this.getSettingsFile();
            if (settingsFile.exists()) {
                fis = new FileInputStream(settingsFile);
                settingsJson = new JSONObject(ub.e_2.n(fis));
            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", (Throwable)null);
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            // Runs even when fis is still null because the file was missing, so ub.e_2.a receives
            // null on that path.
            ub.e_2.a(fis, "Error while closing settings cache file.");
        }

        return settingsJson;
    }

    /**
     * t, z and g all count down the same latch; with a count of one, the first call releases any
     * waiter and later calls change nothing.
     */
    @Override
    public void t() {
        ((CountDownLatch)value).countDown();
    }

    @Override
    public void z(Exception exception) {
        ((CountDownLatch)value).countDown();
    }

    @Override
    public void g(@Nullable Object result) {
        ((CountDownLatch)value).countDown();
    }

    /**
     * Needs kind 7; hands the listener to the stored q1_2.
     */
    @Override
    public void p(j6_2 adListener) {
        ((q1_2)value).d(adListener);
    }

    @Override
    public void u(Object source) {
        androidx.media2.exoplayer.external.drm.a_2.a_3 mediaDrmSessionManager = (androidx.media2.exoplayer.external.drm.a_2.a_3) value;
        ((i1.a_2) source).r(mediaDrmSessionManager);
    }

    @Override
    public void q(w_2.b_2 listener) {
        // Kind 1 passes the stored v_2 to E. Every other kind is treated as kind 2 and reads the
        // listener module's s for the two arguments of z.
        switch (kind) {
            case 1:
                listener.E((v_2) value);
                break;
            default:
                u_2 mVideoRendererEventListener = ((e1.j_2.b_2) value).s;
                listener.z(mVideoRendererEventListener.h, (androidx.media2.exoplayer.external.trackselection.d_2)mVideoRendererEventListener.i.c);
                break;
        }
    }

    /**
     * Needs kind 4. Returns the earliest next load time among loaders, where Long.MIN_VALUE means
     * a loader has nothing to load. Next times {500, MIN_VALUE, 200} give 200. When all entries
     * are MIN_VALUE, or the array is empty, MAX_VALUE stays untouched and MIN_VALUE is returned.
     */
    @Override
    public long a() {
        long earliestNextLoadTimeUs = Long.MAX_VALUE;
        for (f0_2 loader : (f0_2[]) value) {
            long loaderNextLoadTimeUs = loader.a();
            if (loaderNextLoadTimeUs != Long.MIN_VALUE) {
                earliestNextLoadTimeUs = Math.min(earliestNextLoadTimeUs, loaderNextLoadTimeUs);
            }
        }
        return earliestNextLoadTimeUs == Long.MAX_VALUE ? Long.MIN_VALUE : earliestNextLoadTimeUs;
    }

    /**
     * Repeats passes until one makes no progress, recomputing the earliest time each pass. With
     * timeUs 1000 and loaders at 300, 800 and 1500, the first two load and 1500 waits. Returns
     * true if any pass made progress.
     */
    @Override
    public boolean b(final long timeUs) {
        boolean madeProgress = false;
        boolean madeProgressThisIteration;
        do {
            madeProgressThisIteration = false;
            long nextLoadTimeUs = a();
            // Stops as soon as no loader has anything left to load, returning what earlier passes
            // achieved.
            if (nextLoadTimeUs == Long.MIN_VALUE)
                return madeProgress;

            for (f0_2 loader : (f0_2[]) value) {
                long loaderNextLoadTimeUs = loader.a();
                // A loader at the earliest time always loads, even past timeUs; other loaders load
                // only once they have fallen to timeUs or earlier.
                boolean isLoaderBehind = loaderNextLoadTimeUs != Long.MIN_VALUE && loaderNextLoadTimeUs <= timeUs;
                if (loaderNextLoadTimeUs == nextLoadTimeUs || isLoaderBehind)
                    madeProgressThisIteration |= loader.b(timeUs);
            }
            madeProgress |= madeProgressThisIteration;
        } while (madeProgressThisIteration);
        return madeProgress;
    }

    /**
     * Applies the same minimum rule as a() to buffered positions: MIN_VALUE entries are skipped,
     * and MIN_VALUE comes back when none remain.
     */
    @Override
    public long e() {
        long bufferedPositionUs = Long.MAX_VALUE;
        for (f0_2 loader : (f0_2[]) value) {
            long loaderBufferedPositionUs = loader.e();
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs);
            }
        }
        return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
    }

    @Override
    public void f(final long positionUs) {
        // Forwards the same position to every loader, in array order.
        for (f0_2 loader : (f0_2[]) value) {
            loader.f(positionUs);
        }
    }

    /**
     * The methods c through v below need kind 13 and use the Bundle created by the int
     * constructor.
     */
    @Override
    public void c(String key, String val) {
        ((Bundle)value).putString(key, val);
    }

    @Nullable
    @Override
    public String x(String name) {
        return ((Bundle) value).getString(name);
    }

    @Override
    public boolean d(String name, boolean val) {
        return ((Bundle) value).getBoolean(name, val);
    }

    @Override
    public boolean y(String v) {
        return ((Bundle) value).containsKey(v);
    }

    @Override
    public Object s() {
        return (Bundle) value;
    }

    /**
     * val is unboxed for putLong, so a null Long throws NullPointerException.
     */
    @Override
    public void k(String url, Long val) {
        ((Bundle)value).putLong(url, val);
    }

    /**
     * A missing key yields 0, not null, because Bundle.getLong defaults to 0.
     */
    @Override
    public Long l(String name) {
        return ((Bundle) value).getLong(name);
    }

    /**
     * A missing key yields 0, because Bundle.getInt defaults to 0.
     */
    @Override
    public Integer v(String b) {
        return ((Bundle) value).getInt(b);
    }

    /**
     * Returns the PREFS_OS_LANGUAGE value that m3_2.f reads from m3_2.a, with "en" passed as its
     * default.
     */
    @Override
    public String r() {
        String language = m3_2.f(m3_2.a, "PREFS_OS_LANGUAGE", "en");
        return language;
    }

    /**
     * Needs kind 6: value supplies the clock, and the result is an a_2 built from that clock and
     * one config per priority.
     */
    @Override
    public Object get() {
        y5.a_2 clock = (y5.a_2)((pe.a_2)value).get();
        // Double-brace initialisation: each of the three instance blocks in this anonymous HashMap
        // subclass puts one priority entry.
        HashMap<o5.d_2, com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2> configs =
                new HashMap<o5.d_2, com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2>() {
            {
                final o5.d_2 priority = o5.d_2.DEFAULT;

                    final com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2.a_3 builder = com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2.a();
                    // DEFAULT gets b(30000); HIGHEST gets b(1000); VERY_LOW gets 86400000 for b.
                    // All three share c(86400000).
                    builder.b(30000);
                    builder.c(86400000);
                    put(priority, builder.a());
                }

                {
                    final o5.d_2 priority = o5.d_2.HIGHEST;

                    final com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2.a_3 builder = com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2.a();
                    builder.b(1000);
                    builder.c(86400000);
                    put(priority, builder.a());
                }

                {
                    final o5.d_2 priority = o5.d_2.VERY_LOW;

                    final com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2.a_3 builder = com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.a_2.a();
                    builder.b(86400000);
                    builder.c(86400000);
                    // Only VERY_LOW gets flags, NETWORK_UNMETERED and DEVICE_IDLE, held in an
                    // unmodifiable set that is written into the builder's c field through a cast.
                    final Set<com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.b_2> flags = Collections.unmodifiableSet(
                            new HashSet<>(
                                    Arrays.asList(
                                            com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.b_2.NETWORK_UNMETERED,
                                            com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2.b_2.DEVICE_IDLE)));

                    Objects.requireNonNull(flags, "Null flags");
                    ((com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3) builder)
                            .c = flags;
                    put(priority, builder.a());
                }
            };
        // A null clock from the provider fails here with this message.
        Objects.requireNonNull(clock, "missing required property: clock");
        // Throws unless the map has one entry per o5.d_2 constant; a constant without a matching
        // block above makes every call fail.
        if (configs.keySet().size() < o5.d_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(clock, configs);
    }
}
