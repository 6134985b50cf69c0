/*
 * Handles a notification's call-to-action broadcast: it opens the launch URL from the extras in a
 * viewing activity, then cancels the notification. It acts only on intents that have extras and
 * the matching action, and it swallows any exception.
 */
package org.fenmero.mauritania.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ads2.FeedNotifier;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                if ("com.x_myapp_x.app.service.CTA".equals(action)) {
                    String stringExtra = intent.getStringExtra("launchURL");
                    // The id defaults to 0 when the extra is absent.
                    int intExtra = intent.getIntExtra("notificationId", 0);
                    String stringExtra2 = intent.getStringExtra("notificationTag");
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(stringExtra));
                    intent2.addFlags(268435456);
                    context.startActivity(intent2);
                    // Cancels by id with no tag, then by the same id with the given tag. A
                    // notification with id 5 and tag T is removed by the second call; one posted
                    // with id 5 and no tag is removed by the first.
                    new FeedNotifier(context).getNotificationManagerCompat().notificationManager.cancel(null, intExtra);
                    new FeedNotifier(context).getNotificationManagerCompat().notificationManager.cancel(stringExtra2, intExtra);
                }
            }
        } catch (Exception unused) {
        }
    }
}
