/*
 * Holds an expanded title and a summary until NotificationBuilder.build calls applyFields. A null
 * title leaves the style's title as it is, and summaryTextSet alone decides whether summaryText is
 * copied.
 */
package notification;

import androidx.core.app.NotificationCompat;

/**
 * Stands for androidx.core.app.NotificationCompat.BigTextStyle; the fields are applied when the
 * {@link NotificationBuilder} builds.
 */
public class TextStyle extends NotificationCompat.BigTextStyle {
    public CharSequence bigContentTitle;
    public CharSequence summaryText;
    public boolean summaryTextSet;

    void applyFields() {
        if (bigContentTitle != null) {
            setBigContentTitle(bigContentTitle);
        }
        if (summaryTextSet) {
            setSummaryText(summaryText);
        }
    }
}
