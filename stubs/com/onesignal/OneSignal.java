package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Stand-in for OneSignal's OneSignal entry point (obfuscated: A initWithContext, Q setAppId,
// n the notification handler, o whether set-up must be finished, i finish it, U a privacy flag)
// (SDK not served by any registry): keeps the app id and handlers; no push service runs, so the app's
// notification service extension gets only a notification handed to receive().
public class OneSignal {
    /** The manifest meta-data naming the app's notification service extension, as in OneSignal. */
    public static final String EXTENSION_META_DATA = "com.onesignal.NotificationServiceExtension";

    /** The handler the app sets. */
    public static u_2 n;
    /** Whether initialisation still waits for a final step; never, without a service. */
    public static boolean o;

    private static Context appContext;
    private static String appId;
    private static boolean flag;

    /** Keeps the application context. */
    public static void A(Context context) {
        // Keeps the context and starts nothing, while OneSignal begins its set-up here.
        appContext = context.getApplicationContext();
    }

    /** Keeps the app id. */
    public static void Q(String id) {
        appId = id;
    }

    /** Finishes a pending initialisation: nothing is pending. */
    public static void i() {
        o = false;
    }

    /** Keeps the flag the app sets. */
    public static void U(boolean value) {
        flag = value;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Delivers a notification to the app's notification service extension, the class named by
     * the {@link #EXTENSION_META_DATA} application meta-data, as OneSignal does for a received
     * push. Returns the event handed to the extension, or null when no extension is declared.
     */
    public static OSNotificationReceivedEvent receive(Context context, OSNotification notification) throws ReflectiveOperationException {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String extensionClass;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            extensionClass = metaData != null ? metaData.getString(EXTENSION_META_DATA) : null;
        } catch (PackageManager.NameNotFoundException e) {
            extensionClass = null;
        }
        if (extensionClass == null) {
            return null;
        }
        // A new instance is built on each call by its no-argument constructor; a class that cannot
        // be found or built throws ReflectiveOperationException, and one that is not a handler
        // throws ClassCastException.
        OSRemoteNotificationReceivedHandler handler = (OSRemoteNotificationReceivedHandler)
                Class.forName(extensionClass).getDeclaredConstructor().newInstance();
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        handler.remoteNotificationReceived(context, event);
        return event;
    }

    /** The app's notification service extension. */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    /** The notification-opened handler type (obfuscated u). */
    public interface u_2 {
    }
}
