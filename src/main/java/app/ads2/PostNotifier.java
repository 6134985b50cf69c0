/*
 * Registers the post notification channels and posts post notifications that open OnlineActivity.
 * The constructor creates four channels on Android 8.0 and later. Unlike the feed channels in
 * FeedNotifier, both post channels vibrate and play the default notification tone.
 * showPostNotification, and show, which only delegates to it, set the OnlineActivity PendingIntent
 * and post under id 1002. PostImageTarget reads context and compatManager directly for its own id
 * 1001 post.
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

import org.fenmero.mauritania.OnlineActivity;
import org.fenmero.mauritania.R;

public class PostNotifier extends ContextWrapper {

    /**
     * The base context exactly as passed, not its application context; PostImageTarget builds its
     * intents and PendingIntents with it.
     */
    public final Context context;
    /** The same context as {@link #context}. */
    public final Context appContext;
    /**
     * Stays null until the first getNotificationManager call fills it.
     */
    public NotificationManager notificationManager;
    /**
     * Shared with PostImageTarget, which creates it itself when still null; both paths wrap this
     * PostNotifier.
     */
    public e0.s_2 compatManager;

    public PostNotifier(Context base) {
        super(base);
        context = base;
        appContext = base;
        // Create channel to show notifications.
        if (AppUtils.isOreoOrLater()) {
            Uri alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();

            // The default and high post channels differ only in importance; both have lights,
            // vibration and the default tone.
            NotificationChannel mChannelD = new NotificationChannel("new_posts_channel_default", getString(R.string.notification_channel_new_posts_default), NotificationManager.IMPORTANCE_DEFAULT);
            mChannelD.enableLights(true);
            mChannelD.setLightColor(getThemeColor());
            mChannelD.enableVibration(true);
            mChannelD.setSound(alarmTone, audioAttributes);
            mChannelD.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannelD);
            NotificationChannel mChannelH = new NotificationChannel("new_posts_channel_high", getString(R.string.notification_channel_new_posts_high), NotificationManager.IMPORTANCE_HIGH);
            mChannelH.enableLights(true);
            mChannelH.setLightColor(getThemeColor());
            mChannelH.enableVibration(true);
            mChannelH.setSound(alarmTone, audioAttributes);
            mChannelH.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // An already existing channel id keeps its original sound, vibration and importance;
            // only name and description are updated.
            getNotificationManager().createNotificationChannel(mChannelH);

            // Same resource ids and settings as the push and silent channels in FeedNotifier.
            NotificationChannel mChannelPD = new NotificationChannel(getString(R.string.notification_channel_fcm_default),
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_HIGH);
            mChannelPD.enableLights(true);
            mChannelPD.setLightColor(getThemeColor());
            mChannelPD.enableVibration(true);
            mChannelPD.setSound(alarmTone, audioAttributes);
            mChannelPD.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(mChannelPD);

            NotificationChannel mChannelNS = new NotificationChannel(getString(R.string.notification_channel_one_signal_silent),
                    getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_NONE);
            mChannelNS.enableLights(false);
            mChannelNS.setSound(null, null);
            mChannelNS.enableVibration(false);
            getNotificationManager().createNotificationChannel(mChannelNS);
        }
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Same lookup as FeedNotifier.getThemeColor, but resolved against the base context instead of
     * the application context.
     */
    public int getThemeColor() {
        int colorRes = v.f_2.r(v.f_2.org$fenmero$mauritania$ui$enums$Theme$s$valueOf(ThemePrefs.getThemeName(context)));
        return f0.a_2.b(context, colorRes);
    }

    /**
     * Overwrites whatever PendingIntent the caller left in g with the OnlineActivity one, then
     * posts under the given tag, which may be null, and id 1002.
     */
    public final void showPostNotification(notification.NotificationBuilder mBuilder, String notificationTag) {
        Intent intentOnline = new Intent(context, OnlineActivity.class);
        mBuilder.g = PendingIntent.getActivity(context,
                1003,
                intentOnline, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = mBuilder.b();
        if (compatManager == null) {
            compatManager = new e0.s_2(this);
        }
        compatManager.b(notificationTag,
                1002, notification);
    }

    /** Opens OnlineActivity; the same PendingIntent (request code 1003) as showPostNotification. */
    public final PendingIntent createContentIntent() {
        Intent intentOnline = new Intent(context, OnlineActivity.class);
        return PendingIntent.getActivity(context, 1003, intentOnline, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Same as {@link #showPostNotification(notification.NotificationBuilder, String)}. */
    public final void show(notification.NotificationBuilder mBuilder, String notificationTag) {
        showPostNotification(mBuilder, notificationTag);
    }
}
