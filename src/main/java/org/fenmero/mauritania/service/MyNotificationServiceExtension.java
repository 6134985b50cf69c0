/*
 * Handles each incoming push notification by copying its fields into a map and choosing follow-up
 * work from its launch URL. If the URL's host appears in any stored Blogger or WordPress API base
 * URL, a one-time NotificationWorker is queued. That map is marked as a module notification and
 * flagged by the platform that matched. Other URLs queue the same worker only when a first action
 * button supplies a CTA value; otherwise, or when there is no launch URL, a periodic feed sync is
 * scheduled. The final call on the event sits in its own try block.
 */
package org.fenmero.mauritania.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import workimpl.RepositoryProvider;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.fenmero.mauritania.service.feed.FeedPeriodicSyncWorker;

import app.ads2.AppPrefs;

public class MyNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent receivedEvent) {
        String ctaId;
        try {
            OSNotification notification = receivedEvent.d;
            String notificationId = notification.d;
            String title = notification.g;
            String content = notification.h;
            String largeIcon = notification.k;
            String bigPicture = notification.l;
            String launchUrl = notification.n;
            List<OSNotification.ActionButton> actionButtons = notification.t;
            HashMap hashMap = new HashMap();
            hashMap.put("notificationId", notificationId);
            hashMap.put("title", title);
            hashMap.put("content", content);
            hashMap.put("bigPicture", bigPicture);
            hashMap.put("largeIcon", largeIcon);
            hashMap.put("launchURL", launchUrl);
            // Only the first action button counts. With no buttons, ctaId stays null and the map
            // gets no CTA key.
            if (actionButtons == null || actionButtons.size() <= 0) {
                ctaId = null;
            } else {
                ctaId = actionButtons.get(0).a;
                hashMap.put("CTA", ctaId);
            }
            if (!TextUtils.isEmpty(launchUrl)) {
                // A malformed launch URL makes the URL constructor throw; the outer catch then
                // drops all routing, so neither work nor sync is scheduled.
                String host = new URL(launchUrl).getHost();
                // Matching tests whether each stored base URL contains the host as a substring. A
                // host contained in both a Blogger and a WordPress base URL sets both flags.
                boolean isBlogger = AppPrefs.getBloggerVideoApiBaseUrl(context).contains(host) || AppPrefs.getBloggerMubApiBaseUrl(context).contains(host) || AppPrefs.getBloggerMuvApiBaseUrl(context).contains(host);
                boolean isWordpress = AppPrefs.getWpVideoApiBaseUrl(context).contains(host) || AppPrefs.getWpMubApiBaseUrl(context).contains(host) || AppPrefs.getWpMuvApiBaseUrl(context).contains(host);
                if (!isBlogger && !isWordpress) {
                    // For an unknown host, a notification with a CTA value gets its own worker
                    // with is_module_notification false; without a CTA value, only the periodic
                    // sync is scheduled.
                    if (TextUtils.isEmpty(ctaId)) {
                        FeedPeriodicSyncWorker.scheduleSync(context);
                    } else {
                        hashMap.put("is_module_notification", Boolean.FALSE);
                        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
                        Data data = new Data(hashMap);
                        // Serialising here checks the map against WorkManager's Data size limit;
                        // an oversized map throws, and the outer catch drops the request.
                        Data.toByteArrayInternal(data);
                        builder.setInputData(data);
                        WorkRequest workRequest = builder.build();
                        OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) workRequest;
                        // The single request is begun as a one-item chain and enqueued through
                        // RepositoryProvider's instance.
                        RepositoryProvider.getInstance(context).beginWith(oneTimeWorkRequest).enqueue();
                    }
                } else {
                    // A known host always queues the worker, whether or not a CTA value exists,
                    // and records which platform matched.
                    hashMap.put("is_module_notification", Boolean.TRUE);
                    hashMap.put("is_module_blogger", Boolean.valueOf(isBlogger));
                    hashMap.put("is_module_wordpress", Boolean.valueOf(isWordpress));
                    WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
                    Data data = new Data(hashMap);
                    Data.toByteArrayInternal(data);
                    builder.setInputData(data);
                    WorkRequest workRequest = builder.build();
                    OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) workRequest;
                    RepositoryProvider.getInstance(context).beginWith(oneTimeWorkRequest).enqueue();
                }
            } else {
                // A null or empty launch URL falls back to scheduling the periodic feed sync.
                FeedPeriodicSyncWorker.scheduleSync(context);
            }
        } catch (Exception unused) {
        }
        try {
            // Running in its own try means this call is reached even when the routing block above
            // throws.
            receivedEvent.a(null);
        } catch (Exception unused2) {
        }
    }
}
