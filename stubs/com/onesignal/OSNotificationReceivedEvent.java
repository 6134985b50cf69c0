package com.onesignal;

// Stand-in for OneSignal's OSNotificationReceivedEvent (obfuscated: d the notification, a(n)
// complete) (SDK not served by any registry): records the notification the extension completes with.
public class OSNotificationReceivedEvent {
    public final OSNotification d;
    private boolean completed;
    private OSNotification shown;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.d = notification;
    }

    /** Completes the event; null means the notification is not shown. */
    public void a(OSNotification notification) {
        // Only records the outcome, while OneSignal's complete displays a non-null notification;
        // here a later call overwrites an earlier one.
        completed = true;
        shown = notification;
    }

    public boolean isCompleted() {
        return completed;
    }

    public OSNotification getShownNotification() {
        return shown;
    }
}
