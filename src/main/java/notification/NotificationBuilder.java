/*
 * Collects notification settings through public fields as well as the inherited setters, and
 * copies the fields into the builder only inside build(). Each pair of aliases (priority and j,
 * contentIntent and g, customContentView and s, customBigContentView and t) is resolved there, and
 * the long name wins when both are set. setStyle records the style so that build can call its
 * applyFields. Flag bits chosen through setFlag are applied to the Notification after
 * super.build() returns, so they override whatever the builder set.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Stands for androidx.core.app.NotificationCompat.Builder (also named e0.m_2 and
 * compat.NotificationBuilder by its users). The public fields below are applied to the builder
 * when the notification is built; short names are the same values under the names some callers use.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    /** Icon and time: its icon and when are copied into the notification when set. */
    public final Notification notification = new Notification();
    /** The same object as {@link #notification}. */
    public final Notification x = notification;
    /**
     * 0 means unset: build keeps the builder's own priority unless this field or j is non-zero, so
     * a priority of 0 cannot be forced through these fields.
     */
    public int priority;
    /** Same as {@link #priority}. */
    public int j;
    public PendingIntent contentIntent;
    /** Same as {@link #contentIntent}. */
    public PendingIntent g;
    /** The accent colour; 0 leaves the default. */
    public int q;
    public RemoteViews customContentView;
    /** Same as {@link #customContentView}. */
    public RemoteViews s;
    public RemoteViews customBigContentView;
    /** Same as {@link #customBigContentView}. */
    public RemoteViews t;

    /**
     * Bits to force on in Notification.flags after building; setFlag keeps this set disjoint from
     * clearedFlags.
     */
    private int setFlags;
    /**
     * Bits to force off; they are applied last, so they win over any bit the builder itself set.
     */
    private int clearedFlags;
    /**
     * The last style passed to setStyle, kept so that build can reach its applyFields.
     */
    private NotificationCompat.Style style;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Sets (or clears) a Notification.flags bit on the built notification, e.g. 16 for auto-cancel. */
    public void setFlag(int mask, boolean value) {
        // Example: setFlag(16, true) followed by setFlag(16, false) leaves setFlags at 0 and
        // clearedFlags at 16, so the last call for a bit wins.
        if (value) {
            setFlags |= mask;
            clearedFlags &= ~mask;
        } else {
            clearedFlags |= mask;
            setFlags &= ~mask;
        }
    }

    /** Same as {@link #setFlag(int, boolean)}. */
    public void g(int mask, boolean value) {
        setFlag(mask, value);
    }

    /** Same as setDefaults. */
    public NotificationBuilder f(int defaults) {
        setDefaults(defaults);
        return this;
    }

    /** Same as setContentTitle. */
    public NotificationBuilder e(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    /** Same as setContentText. */
    public NotificationBuilder d(CharSequence text) {
        setContentText(text);
        return this;
    }

    /** Same as setStyle. */
    public NotificationBuilder k(NotificationCompat.Style style) {
        setStyle(style);
        return this;
    }

    /** Same as addAction. */
    public NotificationBuilder a(int icon, CharSequence title, PendingIntent intent) {
        addAction(icon, title, intent);
        return this;
    }

    /**
     * Overridden so that both k and direct setStyle calls record the style.
     */
    @Override
    public NotificationCompat.Builder setStyle(NotificationCompat.Style style) {
        this.style = style;
        return super.setStyle(style);
    }

    /** Same as {@link #build()}. */
    public Notification b() {
        return build();
    }

    /** Applies the public fields and the style's fields, then builds the notification. */
    @Override
    public Notification build() {
        // A zero icon and a zero when count as unset, so an earlier setSmallIcon or setWhen call
        // on the builder survives.
        if (notification.icon != 0) {
            setSmallIcon(notification.icon);
        }
        if (notification.when != 0) {
            setWhen(notification.when);
        }
        if (priority != 0 || j != 0) {
            // Example: priority 0 and j 1 gives setPriority(1); priority 2 and j 1 gives
            // setPriority(2).
            setPriority(priority != 0 ? priority : j);
        }
        if (contentIntent != null || g != null) {
            setContentIntent(contentIntent != null ? contentIntent : g);
        }
        if (q != 0) {
            setColor(q);
        }
        if (customContentView != null || s != null) {
            setCustomContentView(customContentView != null ? customContentView : s);
        }
        if (customBigContentView != null || t != null) {
            setCustomBigContentView(customBigContentView != null ? customBigContentView : t);
        }
        // Each style's fields are filled just before super.build renders it; a PlainStyle or any
        // other style has no fields to apply.
        if (style instanceof PictureStyle) {
            ((PictureStyle) style).applyFields();
        } else if (style instanceof TextStyle) {
            ((TextStyle) style).applyFields();
        } else if (style instanceof InboxStyle) {
            ((InboxStyle) style).applyFields();
        }
        Notification built = super.build();
        // Example: built flags 2, setFlags 16 and clearedFlags 2 give (2 | 16) & ~2 = 16.
        built.flags = (built.flags | setFlags) & ~clearedFlags;
        return built;
    }

    /** The text cut to the length a notification shows (5120 characters). */
    public static CharSequence limitLength(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    /** Same as {@link #limitLength(CharSequence)}. */
    public static CharSequence c(CharSequence text) {
        return limitCharSequenceLength(text);
    }
}
