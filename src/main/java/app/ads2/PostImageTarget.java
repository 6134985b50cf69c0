/*
 * Finishes a post notification once its thumbnail load ends. On success it puts the bitmap and
 * title into small and large RemoteViews layouts, picks a post detail screen from the extras
 * bundle, and posts under id 1001. On failure it passes the ticker to builder.e and falls back to
 * PostNotifier.showPostNotification, which opens OnlineActivity under id 1002. The builder passed
 * in is changed in place, because only its reference is stored.
 */
package app.ads2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailYoutubeActivity;

public class PostImageTarget extends imagetarget.ImageTarget {
    public final PostNotifier notifier;
    public final notification.NotificationBuilder builder;
    public final String title;
    /**
     * Read for routing keys on success, and also passed whole to the opened activity under
     * i_bundle.
     */
    public final Bundle extras;
    public final String ticker;
    /**
     * Used as the tag only on the failure path; the success path takes its tag from the
     * notificationId key in extras instead.
     */
    public final String notificationTag;

    public PostImageTarget(PostNotifier outerClass,
                           notification.NotificationBuilder mBuilder,
                           String mTitle,
                           String content,
                           Bundle mBundle,
                           String mTicker,
                           String notificationTag) {
        super();
        this.notifier = outerClass;
        this.builder = mBuilder;
        this.title = mTitle;
        this.extras = mBundle;
        this.ticker = mTicker;
        this.notificationTag = notificationTag;
    }

    @Override
    public void onImageCleared(@Nullable Drawable errorDrawable) {
        // do nothing
    }

    /**
     * Without an image the notification still goes out, posted by PostNotifier with this target's
     * notificationTag.
     */
    @Override
    public void onImageFailed(Drawable placeholder) {
        builder.e(ticker);
        notifier.showPostNotification(builder, notificationTag);
    }

    @Override
    public void onImageReady(@NonNull Object resource, imagetransition.ImageTransition transition) {
        Bitmap bitmap = (Bitmap) resource;
        // Both layouts get the same bitmap and title; only the small one also gets the black
        // notification icon.
        RemoteViews smallViews = new RemoteViews(notifier.getPackageName(), R.layout.notification_small);
        RemoteViews largeViews = new RemoteViews(notifier.getPackageName(), R.layout.notification_large);
        smallViews.setImageViewBitmap(R.id.notification_small_thumb, bitmap);
        largeViews.setImageViewBitmap(R.id.notification_large_thumb, bitmap);
        smallViews.setImageViewResource(R.id.notification_small_icon, R.drawable.ic_notification_black);
        smallViews.setTextViewText(R.id.notification_small_title, title);
        largeViews.setTextViewText(R.id.notification_large_title, title);
        // The small layout goes into the builder's s and the large one into its t.
        builder.s = smallViews;
        builder.t = largeViews;

        // Null when the key is missing; it is then passed as the tag when posting below.
        String tag = extras.getString("notificationId", null);
        String videoUrl = extras.getString("videoUrl", "");
        String format = extras.getString("format", "");
        boolean isWeb = extras.getBoolean("is_web", false);
        boolean isIframe = extras.getBoolean("is_iframe", false);
        Intent intent = new Intent();
        // CLEAR_TOP closes screens above an existing instance of the target activity in the task
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("i_bundle", extras);
        intent.putExtra("is_go_home", true);
        // Videos open in the native player unless they are web or iframe embeds
        Class<?> activityClass;
        // The format check ignores case. "Video" with both flags false opens
        // PostDetailExoActivity. "video" with is_iframe true and a URL that isYoutubeUrl accepts
        // opens PostDetailYoutubeActivity. Any other web or iframe video opens
        // PostDetailWebActivity, and every non-video format opens PostDetailActivity.
        if (format.equalsIgnoreCase("video")) {
            if (!isWeb && !isIframe) {
                activityClass = PostDetailExoActivity.class;
            } else if (AppUtils.isYoutubeUrl(videoUrl)) {
                activityClass = PostDetailYoutubeActivity.class;
            } else {
                activityClass = PostDetailWebActivity.class;
            }
        } else {
            activityClass = PostDetailActivity.class;
        }
        intent.setClass(notifier.context, activityClass);
        // A nanoTime-based request code keeps each post's PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT cannot overwrite the i_bundle extras of an earlier notification.
        builder.g = PendingIntent.getActivity(notifier.context, (int) System.nanoTime(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = builder.b();
        // Fills the notifier's own compatManager field when it is still empty, so this post and
        // showPostNotification share one instance.
        if (notifier.compatManager == null) {
            notifier.compatManager = new e0.s_2(notifier);
        }
        // Id 1001 here differs from the 1002 used by the fallback path.
        notifier.compatManager.b(tag, 1001, notification);
    }
}
