package com.onesignal;

import java.util.List;

// Stand-in for OneSignal's OSNotification (obfuscated fields: d id, g title, h body, k large
// icon, l big picture, n launch URL, t action buttons) (SDK not served by any registry): holds what it is built with.
public class OSNotification {
    public String d;
    public String g;
    public String h;
    public String k;
    public String l;
    public String n;
    public List<ActionButton> t;

    public OSNotification(String notificationId, String title, String body, String largeIcon,
            String bigPicture, String launchUrl, List<ActionButton> actionButtons) {
        this.d = notificationId;
        this.g = title;
        this.h = body;
        this.k = largeIcon;
        this.l = bigPicture;
        this.n = launchUrl;
        this.t = actionButtons;
    }

    /** A notification button (obfuscated field a: its id). */
    public static class ActionButton {
        public String a;

        public ActionButton(String id) {
            this.a = id;
        }
    }
}
