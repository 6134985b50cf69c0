/*
 * Image-load callback that finishes a notification once its picture arrives or fails, then hands
 * it to FeedNotifier.showCtaNotification with the stored action data. On success the notification
 * gets a big-picture style. On failure it falls back to a big-text style built from the title and
 * description.
 */
package app.ads2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import androidx.work.Data;

import imagetarget.ImageTarget;
import imagetransition.ImageTransition;
import notification.NotificationBuilder;
import notification.PictureStyle;
import notification.TextStyle;

public class ImageNotificationTarget extends ImageTarget {
    public final FeedNotifier notifier;
    public final NotificationBuilder builder;
    public final Bitmap placeholder;
    public final String description;
    public final Data action;
    public final String title;

    public ImageNotificationTarget(FeedNotifier notifier, NotificationBuilder builder, Bitmap placeholder, String description, Data action, String title) {
        this.notifier = notifier;
        this.builder = builder;
        this.placeholder = placeholder;
        this.description = description;
        this.action = action;
        this.title = title;
    }

    @Override
    public void onImageReady(Object e, ImageTransition transition) {
        Bitmap b = (Bitmap) e;
        // A non-null placeholder bitmap takes the large-icon spot; otherwise the downloaded bitmap
        // fills it too. The picture style's own large icon is then set to null.
        builder.setLargeIcon(placeholder == null ? b : placeholder);
        PictureStyle s = new PictureStyle();
        s.picture = b;
        s.largeIcon(null);
        // The summary line is set only for a non-empty description, shortened by limitLength
        // first.
        if (!TextUtils.isEmpty(description)) {
            s.summaryText = NotificationBuilder.limitLength(description);
            s.summaryTextSet = true;
        }

        builder.setStyle(s);
        FeedNotifier.showCtaNotification(notifier, builder, action);
    }

    @Override
    public void onImageCleared(Drawable errorDrawable) {
    }

    @Override
    public void onImageFailed(Drawable placeholderDrawable) {
        TextStyle s = new TextStyle();
        s.bigContentTitle = NotificationBuilder.limitLength(title);
        // HTML puts the bold title on its own line above the description. Nougat and later use
        // fromHtml with flag 0, and older releases use the one-argument form.
        String description = String.format("<b>%s</b><br>%s", title, ImageNotificationTarget.this.description);
        String desc = String.valueOf(AppUtils.isNougatOrLater() ? Html.fromHtml(description, 0) : Html.fromHtml(description));
        // The plain text from that HTML becomes both the expanded text and a length-limited
        // summary.
        if (!TextUtils.isEmpty(desc)) {
            s.bigText(desc);
            s.summaryText = NotificationBuilder.limitLength(desc);
            s.summaryTextSet = true;
        }

        builder.setStyle(s);
        FeedNotifier.showCtaNotification(notifier, builder, action);
    }
}
