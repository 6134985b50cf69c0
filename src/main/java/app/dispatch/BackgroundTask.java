/*
 * Packs three arguments and a case number into a Runnable, and run casts the arguments back and
 * carries out the action for that case. The actions forward audio format changes and config values
 * to listeners, write a byte payload, hand saved-post API responses to their worker, load
 * rewritten HTML into a video activity's WebView, refresh cached feed metadata for a locale from
 * one batch request, and report a failed call to its callback. TaskRunnable2 case 11 posts the
 * HTML case to the UI thread. The feed case makes a blocking request and database writes, then
 * posts a UiUpdateTask back to the fragment's activity. The constructor used fixes caseId and so
 * the types run expects.
 */
package app.dispatch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Format;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.player.BaseVideoActivity;
import app.search.api.FenriraClient;
import audio.AudioListener;
import config.ConfigValues;
import app.data.database.MultiHolder;
import decoder.FormatDetails;
import app.model.TextItem;
import explore.FeedListFragment;
import listeners.ValueListener;
import loading.LoadTracker;
import models.FeedDescription;
import network.ApiResponse;
import network.CallAdapters.DelegatingCall.CallHandler;
import network.ResponseCallback;
import sqlite.Result;

import org.json.JSONArray;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.mub.MubPostSavedWorker;
import org.fenmero.mauritania.service.modules.muv.MuvPostSavedWorker;
import org.fenmero.mauritania.service.modules.video.VideoPostSavedWorker;

public final class BackgroundTask implements Runnable {
    /**
     * first, second and third keep the constructor's arguments in order as plain Objects, and run
     * casts them back by caseId, so each constructor's parameter types must match the casts in its
     * branch.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Set once by the constructor to 1, 3, 4, 5, 6, 7, 8, 9 or 10, and never changed. Value 10 has
     * no case label and is handled by the default branch.
     */
    public final int caseId;

    /**
     * Cases 5, 6 and 7 share one shape: a worker's response handler, the repository and the
     * response. run passes the last two to the handler's outer.handle unchanged.
     */
    public BackgroundTask(MubPostSavedWorker.ResponseHandler handler, MultiHolder repository, ApiResponse response) {
        this.caseId = 5;
        this.first = handler;
        this.second = repository;
        this.third = response;
    }

    public BackgroundTask(MuvPostSavedWorker.ResponseHandler handler, MultiHolder repository, ApiResponse response) {
        this.caseId = 6;
        this.first = handler;
        this.second = repository;
        this.third = response;
    }

    public BackgroundTask(VideoPostSavedWorker.ResponseHandler handler, MultiHolder repository, ApiResponse response) {
        this.caseId = 7;
        this.first = handler;
        this.second = repository;
        this.third = response;
    }

    /**
     * Case 1: run reports the format to the dispatcher's listener first, then the same format
     * together with its details.
     */
    public BackgroundTask(AudioListener.Dispatcher dispatcher, Format format, FormatDetails details) {
        this.caseId = 1;
        this.first = dispatcher;
        this.second = format;
        this.third = details;
    }

    public BackgroundTask(com.google.android.exoplayer2.source.rtsp.g_2.g_3 sender, byte[] payload, List messageLines) {
        this.caseId = 3;
        this.first = sender;
        this.second = payload;
        this.third = messageLines;
    }

    /**
     * Case 4: run passes key and values to the listener's onValue as they are.
     */
    public BackgroundTask(ValueListener listener, String key, ConfigValues values) {
        this.caseId = 4;
        this.first = listener;
        this.second = key;
        this.third = values;
    }

    /**
     * Case 8: html is the rewritten page and pageUrl the address it was fetched from.
     * TaskRunnable2 case 11 builds this task and posts it with runOnUiThread, because run touches
     * the activity's WebView and views.
     */
    public BackgroundTask(BaseVideoActivity activity, String pageUrl, String html) {
        this.caseId = 8;
        this.first = activity;
        this.second = pageUrl;
        this.third = html;
    }

    /**
     * Case 9: the context supplies the application repository, and the arguments carry the locale
     * id under the key "bundle_locale_id".
     */
    public BackgroundTask(FeedListFragment fragment, Context context, Bundle arguments) {
        this.caseId = 9;
        this.first = fragment;
        this.second = context;
        this.third = arguments;
    }


    /**
     * Stores caseId 10, which no case label matches, so run handles it in the default branch by
     * passing the error to callback.onFailure together with the handler's outer call.
     */
    public BackgroundTask(CallHandler callHandler, ResponseCallback callback, Throwable error) {
        this.caseId = 10;
        this.first = callHandler;
        this.second = callback;
        this.third = error;
    }


    @Override
    public final void run() {
        // Each branch casts first, second and third back to the types its constructor took. A
        // caseId that does not match the stored objects would throw ClassCastException.
        switch (this.caseId) {
            // Passes the result's data and the holder's item list to the event holder's listener
            // in a single onEvent call.
            case 0:
                EventHolder eventHolder = (EventHolder)this.first;
                Result result = (Result)this.second;
                ResultHolder resultHolder = (ResultHolder)this.third;
                eventHolder.listener.onEvent(result.getData(), resultHolder.items);
                break;
            case 1:
                AudioListener.Dispatcher audioDispatcher = (AudioListener.Dispatcher)this.first;
                Format audioFormat = (Format)this.second;
                FormatDetails audioDetails = (FormatDetails)this.third;
                audioDispatcher.listener.onFormat(audioFormat);
                audioDispatcher.listener.onFormatDetails(audioFormat, audioDetails);
                break;
            case 2:
                LoadTracker.Listener loadListener = (LoadTracker.Listener)this.first;
                com.google.android.exoplayer2.source.j_2.a_2 periodId = (com.google.android.exoplayer2.source.j_2.a_2)this.second;
                IOException loadError = (IOException)this.third;
                Objects.requireNonNull(loadListener);
                throw null;
            case 3:
                com.google.android.exoplayer2.source.rtsp.g_2.g_3 sender = (com.google.android.exoplayer2.source.rtsp.g_2.g_3)this.first;
                byte[] payload = (byte[])this.second;
                List messageLines = (List)this.third;
                Objects.requireNonNull(sender);

                // An exception from the write is caught here, so a failed send never propagates
                // out of run.
                try {
                    sender.s.write(payload);
                } catch (Exception e) {
                    if (!sender.this$0.x) {
                        Objects.requireNonNull(sender.this$0.s);
                    }
                }
                break;
            case 4:
                ValueListener valueListener = (ValueListener)this.first;
                String key = (String)this.second;
                ConfigValues values = (ConfigValues)this.third;
                valueListener.onValue(key, values);
                break;
            case 5:
                MubPostSavedWorker.ResponseHandler mubHandler = (MubPostSavedWorker.ResponseHandler)this.first;
                MultiHolder mubRepository = (MultiHolder)this.second;
                ApiResponse mubResponse = (ApiResponse)this.third;
                mubHandler.outer.handle(mubRepository, mubResponse);
                break;
            case 6:
                MuvPostSavedWorker.ResponseHandler muvHandler = (MuvPostSavedWorker.ResponseHandler)this.first;
                MultiHolder muvRepository = (MultiHolder)this.second;
                ApiResponse muvResponse = (ApiResponse)this.third;
                muvHandler.outer.handle(muvRepository, muvResponse);
                break;
            case 7:
                VideoPostSavedWorker.ResponseHandler videoHandler = (VideoPostSavedWorker.ResponseHandler)this.first;
                MultiHolder videoRepository = (MultiHolder)this.second;
                ApiResponse videoResponse = (ApiResponse)this.third;
                videoHandler.outer.handle(videoRepository, videoResponse);
                break;
            case 8:
                // baseUrl stays null when pageUrl cannot be parsed as a URL, and the HTML is then
                // loaded with a null base.
                String baseUrl = null;
                BaseVideoActivity activity = (BaseVideoActivity)this.first;
                String pageUrl = (String)this.second;
                String html = (String)this.third;
                Objects.requireNonNull(activity);

                try {
                    URL url = new URL(pageUrl);
                    baseUrl = url.getProtocol() + "://" + url.getHost();
                } catch (Exception ignored) {
                    ;
                }

                try {
                    // Loading and hiding the progress overlay share one try. If
                    // loadDataWithBaseURL throws, the progress container stays visible.
                    activity.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", (String)null);
                    FrameLayout progressContainer = activity.progressContainer;
                    if (progressContainer != null) {
                        progressContainer.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                    ;
                }
                break;
            case 9:
                FeedListFragment feedListFragment = (FeedListFragment)this.first;
                Context context = (Context)this.second;
                Bundle arguments = (Bundle)this.third;
                Objects.requireNonNull(feedListFragment);

                try {
                    // The application context must be a MyApplication. Otherwise the cast throws
                    // and the catch below swallows it, which skips the cache update but still lets
                    // the UI refresh run.
                    MultiHolder repository = ((MyApplication)context.getApplicationContext()).getRepository();
                    String localeId = arguments.getString("bundle_locale_id");
                    List<TextItem> entities = ((AppDatabase)repository.database).getQueueDao().getByLocale(localeId);
                    // No entities for the locale means no request and also no UI refresh, because
                    // this return leaves run before the refresh check.
                    if (entities == null || entities.isEmpty()) {
                        return;
                    }

                    JSONArray feedIds = new JSONArray();
                    Iterator<TextItem> entityIterator = entities.iterator();

                    while(entityIterator.hasNext()) {
                        TextItem entity = entityIterator.next();
                        // The text after "feed/" is c, or d when k equals 1 and d is non-empty.
                        // For example, c "abc" gives the entry "feed/abc".
                        String sourceId = entity.c;
                        if (entity.k == 1 && !TextUtils.isEmpty(entity.d)) {
                            sourceId = entity.d;
                        }

                        feedIds.put(String.format("%s%s", "feed/", sourceId));
                    }

                    // isNull(0) is true when index 0 holds no value. This guards the request
                    // against an empty id array.
                    if (feedIds.isNull(0)) {
                        return;
                    }

                    // execute() performs the batch request synchronously and blocks the current
                    // thread until the response arrives.
                    ApiResponse response = FenriraClient.getService().fetchFeedsBatch(feedIds).execute();
                    if (!response.isSuccessful()) {
                        return;
                    }

                    List descriptions = (List)response.body;
                    if (descriptions == null || descriptions.isEmpty()) {
                        return;
                    }

                    for (FeedDescription description : (List<FeedDescription>)descriptions) {
                        String descriptionId = description.id;
                        // substring(5) drops the five characters of "feed/", so "feed/abc" becomes
                        // "abc" and matches the id stored in the queue table.
                        if (descriptionId.startsWith("feed/")) {
                            descriptionId = descriptionId.substring(5);
                        }

                        // find receives the stripped id for both parameters. Descriptions with no
                        // stored entity are skipped.
                        TextItem cacheEntity = ((AppDatabase)repository.database).getQueueDao().find(descriptionId, descriptionId);
                        if (cacheEntity != null) {
                            // b and e are overwritten even when the new values are null or empty.
                            // g and h change only for non-empty URLs, so a blank icon or image
                            // never clears a stored one.
                            cacheEntity.b = description.summary;
                            cacheEntity.e = description.link;
                            if (!TextUtils.isEmpty(description.iconUrl)) {
                                cacheEntity.g = description.iconUrl;
                            }

                            if (!TextUtils.isEmpty(description.imageUrl)) {
                                cacheEntity.h = description.imageUrl;
                            }

                            ((AppDatabase)repository.database).getQueueDao().update(cacheEntity);
                        }
                    }
                } catch (Exception ignored) {
                    ;
                }

                // The refresh is posted only while the fragment is attached, not being removed,
                // and its activity is not finishing. isAdded is checked first because
                // requireActivity throws on a detached fragment.
                if (feedListFragment.isAdded() && !feedListFragment.isRemoving() && !feedListFragment.requireActivity().isFinishing()) {
                    feedListFragment.requireActivity().runOnUiThread(new UiUpdateTask(feedListFragment));
                }
                break;
            default:
                // Handles caseId 10, the only stored value without a case label, by reporting the
                // error against the handler's outer call.
                CallHandler callHandler = (CallHandler)this.first;
                ResponseCallback responseCallback = (ResponseCallback)this.second;
                Throwable error = (Throwable)this.third;
                responseCallback.onFailure(callHandler.outer, error);
        }

    }
}
