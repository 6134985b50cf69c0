/*
 * Sets up notification channels and posts feed and push notifications. The constructor registers
 * four channels on Android 8.0 and later. Callers fill a notification.NotificationBuilder and pass
 * it through applyDefaults for icon, time and theme colour. One of the show methods then attaches
 * a PendingIntent and hands the built notification to postNotification. The NotificationManager
 * and the e0.s_2 wrapper are each created on first use and then reused by the same instance.
 */
package app.ads2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.fenmero.mauritania.OnlineActivity;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.receiver.ActionReceiver;

public class FeedNotifier extends ContextWrapper {

    /**
     * Application context taken from the constructor argument; theme lookups, intents and
     * PendingIntents use it rather than the wrapped base context.
     */
    @NonNull
    public final Context appContext;
    /**
     * Stays null until the first getNotificationManager call fills it; read it through that
     * method.
     */
    public NotificationManager notificationManager;
    /**
     * Stays null until the first getNotificationManagerCompat call fills it; postNotification goes
     * through that method.
     */
    public e0.s_2 compatManager;

    public FeedNotifier(@NonNull Context context) {
        super(context);
        appContext = context.getApplicationContext();

        // Notification channels exist only from API 26, so older devices skip this whole block.
        if (AppUtils.isOreoOrLater()) {
            // The default notification tone and these attributes are used only by the push channel
            // below; both feed channels are set with no sound.
            Uri alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();

            // Both feed channels keep lights in the theme colour but turn off vibration and sound;
            // they differ only in importance, default versus high.
            NotificationChannel mChannelD = new NotificationChannel("new_feeds_channel_default", getString(R.string.notification_channel_new_feeds_default), NotificationManager.IMPORTANCE_DEFAULT);
            mChannelD.enableLights(true);
            mChannelD.setLightColor(getThemeColor());
            mChannelD.enableVibration(false);
            mChannelD.setSound(null, null);
            mChannelD.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists does not fail; Android then updates only
            // its name and description, so edits to lights, vibration or sound here do not reach
            // devices that already have the channel.
            getNotificationManager().createNotificationChannel(mChannelD);
            NotificationChannel mChannelH = new NotificationChannel("new_feeds_channel_high", getString(R.string.notification_channel_new_feeds_high), NotificationManager.IMPORTANCE_HIGH);
            mChannelH.enableLights(true);
            mChannelH.setLightColor(getThemeColor());
            mChannelH.enableVibration(false);
            mChannelH.setSound(null, null);
            mChannelH.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannelH);

            // PostNotifier registers channels with these same two resource ids and identical
            // settings, so whichever class runs first on a device fixes them.
            NotificationChannel mChannelPD = new NotificationChannel(getString(R.string.notification_channel_fcm_default),
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_HIGH);
            mChannelPD.enableLights(true);
            mChannelPD.setLightColor(getThemeColor());
            mChannelPD.enableVibration(true);
            mChannelPD.setSound(alarmTone, audioAttributes);
            mChannelPD.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannelPD);

            // With importance NONE, and lights, sound and vibration off, notifications posted to
            // this channel are not shown.
            NotificationChannel mChannelNS = new NotificationChannel(getString(R.string.notification_channel_one_signal_silent),
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_NONE);
            mChannelNS.enableLights(false);
            mChannelNS.setSound(null, null);
            mChannelNS.enableVibration(false);
            getNotificationManager().createNotificationChannel(mChannelNS);
        }
    }

    /**
     * Turns the theme name stored in ThemePrefs into colorRes through two v.f_2 calls, then passes
     * it with appContext to f0.a_2.b. The constructor uses the returned int as channel light
     * colour, and applyDefaults uses it as the builder colour.
     */
    public int getThemeColor() {
        int colorRes = v.f_2.r(v.f_2.org$fenmero$mauritania$ui$enums$Theme$s$valueOf(ThemePrefs.getThemeName(appContext)));
        return f0.a_2.b(appContext, colorRes);
    }

    /**
     * Prepares a builder before posting: ic_notification as the icon on its x, the current
     * wall-clock time as x.when, the theme colour in q, plus the f(-1) and g(16, true) calls.
     */
    public final void applyDefaults(notification.NotificationBuilder mBuilder) {
        mBuilder.f(-1);
        mBuilder.x.icon = R.drawable.ic_notification;
        mBuilder.x.when = System.currentTimeMillis();
        mBuilder.q = getThemeColor();
        mBuilder.g(16, true);
    }

    /**
     * Returns without posting when launchURL is missing or empty, since TextUtils.isEmpty also
     * treats null as empty. Otherwise it posts under the notificationId value as tag, which may be
     * null, and the fixed id 777.
     */
    public static void showCtaNotification(FeedNotifier notifier, notification.NotificationBuilder mBuilder, androidx.work.Data oneSignalData) {
        String notificationTag = oneSignalData.getString("notificationId");
        String urlToOpen = oneSignalData.getString("launchURL");
        String urlText = oneSignalData.getString("CTA");
        if (TextUtils.isEmpty(urlToOpen)) return;

        Intent intent = new Intent(notifier.appContext, ActionReceiver.class);
        // The extras repeat the tag and the id 777 used when posting below, so both places must
        // change together.
        intent.setAction("com.x_myapp_x.app.service.CTA");
        intent.putExtra("launchURL", urlToOpen);
        intent.putExtra("notificationTag", notificationTag);
        intent.putExtra("notificationId", 777);
        // A request code from System.nanoTime(), cast down to int, keeps each CTA PendingIntent
        // apart from earlier ones, so older notifications keep their own launchURL.
        PendingIntent openCTA = PendingIntent.getBroadcast(notifier.appContext, (int) System.nanoTime(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An action button is added only when CTA text is present; either way the same
        // PendingIntent goes into g, so a launchURL without CTA text still posts, just without a
        // button.
        if (!TextUtils.isEmpty(urlText)) mBuilder.a(0, urlText, openCTA);
        mBuilder.g = openCTA;
        notifier.postNotification(notificationTag, 777, mBuilder.b());
    }

    @NonNull
    public final e0.s_2 getNotificationManagerCompat() {
        if (compatManager == null) {
            compatManager = new e0.s_2(this);
        }
        return compatManager;
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Passes tag, id and notification unchanged to the wrapper's b; every FeedNotifier post goes
     * through here.
     */
    public final void postNotification(String tag, int id, Notification notification) {
        getNotificationManagerCompat().b(tag, id, notification);
    }
    /**
     * Posts with a null tag and the fixed id 5002 and opens OnlineActivity. Request code 5004 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
     */
    public final void showOnlineNotification(notification.NotificationBuilder mBuilder) {
        Intent intentOnline = new Intent(appContext, OnlineActivity.class);
        mBuilder.g = PendingIntent.getActivity(appContext,
                5004,
                intentOnline, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        postNotification(null,
                5002, mBuilder.b());
    }


    /** Same as {@link #applyDefaults(notification.NotificationBuilder)}. */
    public final void setupBuilder(notification.NotificationBuilder mBuilder) {
        applyDefaults(mBuilder);
    }
}
