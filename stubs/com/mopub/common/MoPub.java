package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

// Stand-in for MoPub's MoPub entry point (SDK not served by any registry): initialisation completes and tells its listener.
public class MoPub {
    private static volatile boolean initialized;
    private static final PersonalInfoManager PERSONAL_INFO_MANAGER = new PersonalInfoManager();

    /** True once initializeSdk has been called. */
    public static boolean isSdkInitialized() {
        return initialized;
    }

    /** Marks the SDK initialised and tells the listener on the main thread. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // Becomes true at once, before the listener runs; in MoPub it becomes true only when setup
        // finishes.
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }

    /** The consent manager; consent stays unknown. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return PERSONAL_INFO_MANAGER;
    }
}
