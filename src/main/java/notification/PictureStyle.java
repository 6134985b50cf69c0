/*
 * Holds the picture and the summary in public fields until NotificationBuilder.build calls
 * applyFields. A null picture leaves any bigPicture already set, and the summary is copied only
 * while summaryTextSet is true, even when summaryText is null.
 */
package notification;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * Stands for androidx.core.app.NotificationCompat.BigPictureStyle; the fields are applied when
 * the {@link NotificationBuilder} builds.
 */
public class PictureStyle extends NotificationCompat.BigPictureStyle {
    public Bitmap picture;
    public CharSequence summaryText;
    public boolean summaryTextSet;

    /** Same as bigLargeIcon. */
    public PictureStyle largeIcon(Bitmap icon) {
        bigLargeIcon(icon);
        return this;
    }

    void applyFields() {
        if (picture != null) {
            bigPicture(picture);
        }
        if (summaryTextSet) {
            setSummaryText(summaryText);
        }
    }
}
