/*
 * Sets up process-wide services when the application starts. It registers the foreground observer
 * with the process lifecycle, creates the shared executors and queues a startup task on the disk
 * executor. It then starts the ad and push-notification SDKs. It also hands out the single
 * repository, built over the database singleton. onCreate must set appExecutors before
 * getRepository is called, because the database is built with them.
 */
package org.fenmero.mauritania;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;

import app.admob.AdMobInitializer;

import app.dialog.AdsInitListener;

import app.data.database.MultiHolder;

import p2.DispatchTask;

import org.fenmero.mauritania.db.AppDatabase;

import app.ads2.AppExecutors;
import app.ads2.AppPrefs;

public class MyApplication extends Application {
    public static final int DEFAULT_VALUE = 0;

    public AppExecutors appExecutors;

    public MultiHolder getRepository() {
        // The database is fetched on every call, even when the repository already exists; after
        // the first build, getInstance returns the cached database.
        AppDatabase orCreate = AppDatabase.getInstance(this, this.appExecutors);
        // The unlocked check skips the lock once the holder exists. The second check inside the
        // lock stops two threads that both saw null from each building a holder.
        if (MultiHolder.instance == null) {
            synchronized (MultiHolder.class) {
                if (MultiHolder.instance == null) {
                    MultiHolder.instance = new MultiHolder(orCreate);
                }
            }
        }
        return MultiHolder.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
        AppExecutors appExecutors = new AppExecutors();
        this.appExecutors = appExecutors;
        // The startup task runs on the disk executor, so onCreate returns without waiting for it.
        appExecutors.diskIo.execute(new DispatchTask(this));
        // Audience Network is initialised only if it is not already initialised in this process;
        // the listener receives the result.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds.buildInitSettings(this).withInitListener(new AdsInitListener()).initialize();
        }
        boolean isInitializeAdmob = false;
        try {
            // The AdMob switch is read from default shared preferences and defaults to false; any
            // failure while reading also leaves it false, so AdMob is skipped.
            isInitializeAdmob = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_initialize_admob", false);
        } catch (Exception unused) {
        }
        if (isInitializeAdmob) {
            AdMobInitializer.initialize(this);
        }
        OneSignal.A(this);
        OneSignal.Q(AppPrefs.getOnesignalAppId(this));
        OneSignal.n = new NotificationHandler();
        if (OneSignal.o) {
            OneSignal.i();
        }
        OneSignal.U(true);
    }

    public class NotificationHandler implements OneSignal.u_2 {
        public NotificationHandler() {
        }
    }
}
