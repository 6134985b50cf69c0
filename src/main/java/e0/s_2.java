/*
 * Wraps both notification managers for one context. Posting goes through the compat manager, while
 * cancelling goes through the system manager directly.
 */
package e0;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Stands for androidx.core.app.NotificationManagerCompat: b(tag, id, notification) posts,
 * notificationManager is the system manager (for cancel).
 */
public class s_2 {
    public final NotificationManager notificationManager;
    private final NotificationManagerCompat compat;

    public s_2(Context context) {
        compat = NotificationManagerCompat.from(context);
        // getSystemService may return null when the service is unavailable; the value is stored as
        // returned.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Same as NotificationManagerCompat.notify(tag, id, notification). */
    public void b(String tag, int id, Notification notification) {
        // A notification posted with the same tag and id replaces the one already shown.
        compat.notify(tag, id, notification);
    }
}
