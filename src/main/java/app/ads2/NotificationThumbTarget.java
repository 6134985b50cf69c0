/*
 * Image-load callback for an entry notification. When the thumbnail loads, it builds small and
 * large custom RemoteViews with the bitmap and title. It then attaches a PendingIntent that opens
 * EntryDetailActivity for the PagedItem and posts the notification through FeedNotifier with a
 * null tag and id 5001. On failure it falls back to a plain text notification and hands it to
 * showOnlineNotification.
 */
package app.ads2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.Objects;

import app.model.PagedItem;
import imagetarget.ImageTarget;
import imagetransition.ImageTransition;
import notification.NotificationBuilder;
import notification.PlainStyle;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;

public class NotificationThumbTarget extends ImageTarget {
    public final FeedNotifier notifier;
    public final NotificationBuilder builder;
    public final String title;
    public final PagedItem item;
    public final String fallbackTitle;

    public NotificationThumbTarget(FeedNotifier notifier, NotificationBuilder builder, String title, String url, PagedItem item, String fallbackTitle) {
        this.notifier = notifier;
        this.builder = builder;
        this.title = title;
        this.item = item;
        this.fallbackTitle = fallbackTitle;
    }

    @Override
    public void onImageReady(Object e, ImageTransition transition) {
        Bitmap bitmap = (Bitmap) e;
        // FeedNotifier serves as the ContextWrapper here, and its package name tells RemoteViews
        // where to find the two layouts.
        ContextWrapper context = notifier;
        NotificationBuilder b = builder;
        String title = this.title;

        Objects.requireNonNull(context);
        RemoteViews smallView = new RemoteViews(context.getPackageName(), org.fenmero.mauritania.R.layout.notification_small);
        RemoteViews largeView = new RemoteViews(context.getPackageName(), org.fenmero.mauritania.R.layout.notification_large);
        smallView.setImageViewBitmap(org.fenmero.mauritania.R.id.notification_small_thumb, bitmap);
        largeView.setImageViewBitmap(org.fenmero.mauritania.R.id.notification_large_thumb, bitmap);
        // Only the small layout gets the app icon; the large layout shows just the thumbnail and
        // title.
        smallView.setImageViewResource(org.fenmero.mauritania.R.id.notification_small_icon, org.fenmero.mauritania.R.drawable.ic_notification_black);
        smallView.setTextViewText(org.fenmero.mauritania.R.id.notification_small_title, title);
        largeView.setTextViewText(org.fenmero.mauritania.R.id.notification_large_title, title);
        b.customContentView = smallView;
        b.customBigContentView = largeView;
        FeedNotifier notifier = this.notifier;
        NotificationBuilder b2 = builder;
        PagedItem item = this.item;
        Objects.requireNonNull(notifier);
        Bundle bundle = new Bundle();
        // The item's page index, post id, title, thumbnail URL and URL are packed under these keys
        // and sent as the i_bundle extra.
        bundle.putInt("entry_id", item.pageIndex);
        bundle.putString("post_id", item.postId);
        bundle.putString("title", item.title);
        bundle.putString("thumb_url", item.thumbUrl);
        bundle.putString("b_url", item.url);
        Intent intent = new Intent(notifier.appContext, EntryDetailActivity.class);
        intent.addFlags(335544320);
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", true);
        intent.putExtra("is_single_layout", true);
        // The request code is the int cast of System.nanoTime(), so it varies per call.
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent that matches, and FLAG_IMMUTABLE
        // fixes the intent's contents.
        PendingIntent p = PendingIntent.getActivity(notifier.appContext, (int) System.nanoTime(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        b2.contentIntent = p;
        Notification n = b2.build();
        notifier.postNotification(null, 5001, n);
    }

    @Override
    public void onImageCleared(Drawable errorDrawable) {
    }

    @Override
    public void onImageFailed(Drawable placeholderDrawable) {
        // The failure path sets no custom views and no content intent. The title becomes
        // fallbackTitle, and the item title, when non-empty, becomes the body text.
        builder.setContentTitle(fallbackTitle);
        PlainStyle s = new PlainStyle();
        if (!TextUtils.isEmpty(title)) {
            s.setText(title);
            builder.setContentText(title);
        }

        builder.setStyle(s);
        notifier.showOnlineNotification(builder);
    }
}
