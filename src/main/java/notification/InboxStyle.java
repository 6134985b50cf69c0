/*
 * d(line) adds a line at once, but the summary waits until NotificationBuilder.build calls
 * applyFields, which copies c into the style only while the flag d is true.
 */
package notification;

import androidx.core.app.NotificationCompat;

/**
 * Stands for androidx.core.app.NotificationCompat.InboxStyle (also named e0.o_2): d(line) adds a
 * line; the summary fields c and d are applied when the {@link NotificationBuilder} builds.
 */
public class InboxStyle extends NotificationCompat.InboxStyle {
    /** The summary text. */
    public CharSequence c;
    /** True when the summary text is set. */
    public boolean d;

    /** Same as addLine. */
    public InboxStyle d(CharSequence line) {
        addLine(line);
        return this;
    }

    void applyFields() {
        // With d false, the summary the style already has is left as it is.
        if (d) {
            setSummaryText(c);
        }
    }
}
