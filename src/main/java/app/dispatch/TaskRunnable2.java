/*
 * Bundles three arguments and a case number into a Runnable, and run casts the arguments back and
 * picks the branch. Branches forward recent-post API responses to their worker handlers, pass DRM,
 * load and format events to listeners, update an RTSP session and a player's Scheduler builder,
 * deliver rewarded ad completions, fill a category spinner, and write fetched feed metadata into
 * two local caches. The video page case rebuilds a fetched HTML document around its video element.
 * It then posts a BackgroundTask to the activity's UI thread, where that class's case 8 loads the
 * result. The constructor used fixes caseId and the types run casts to.
 */
package app.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.common.collect.ImmutableList;
import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAdManager;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.player.BaseVideoActivity;
import analytics.Scheduler;
import app.data.database.MultiHolder;
import decoder.FormatDetails;
import app.model.TextItem;
import app.model.ImageItem;
import entities.FeedItemHolder;
import explore.DescriptionCallback;
import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import media.LoadInfo;
import models.FeedDescription;
import network.ApiResponse;
import network.CallAdapters.DelegatingCall.CallHandler;
import network.ResponseCallback;
import media.MediaItem;
import app.feed.ui2.FeedSettingsDialogFragment;
import sqlite.Result;
import app.ads2.AppUtils;
import validation.Checks;
import video.VideoListener;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.mub.MubPostRecentWorker;
import org.fenmero.mauritania.service.modules.muv.MuvPostRecentWorker;
import org.fenmero.mauritania.service.modules.video.VideoPostRecentWorker;

public final class TaskRunnable2 implements Runnable {
    /**
     * Hold the constructor's arguments in order as plain Objects. run casts them back according to
     * caseId, so each constructor must store exactly the types its branch expects.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Set by the constructors to a value from 2 to 14 and never changed. Value 14 has no case
     * label and goes to the default branch.
     */
    public final int caseId;

    /**
     * Cases 8, 9 and 10 take a recent-post worker's response handler, the repository and the
     * response, and run passes the last two to the handler's outer.handle.
     */
    public TaskRunnable2(MubPostRecentWorker.ResponseHandler handler, MultiHolder repository, ApiResponse response) {
        this.caseId = 8;
        this.first = handler;
        this.second = repository;
        this.third = response;
    }

    public TaskRunnable2(MuvPostRecentWorker.ResponseHandler handler, MultiHolder repository, ApiResponse response) {
        this.caseId = 9;
        this.first = handler;
        this.second = repository;
        this.third = response;
    }

    public TaskRunnable2(VideoPostRecentWorker.ResponseHandler handler, MultiHolder repository, ApiResponse response) {
        this.caseId = 10;
        this.first = handler;
        this.second = repository;
        this.third = response;
    }

    /**
     * Case 2: the builder's list replaces the Scheduler builder's items, and periodId becomes its
     * selected entry when that list is non-empty.
     */
    public TaskRunnable2(com.google.android.exoplayer2.p_2 playerImpl, ImmutableList.Builder listBuilder,
            com.google.android.exoplayer2.source.j_2.a_2 periodId) {
        this.caseId = 2;
        this.first = playerImpl;
        this.second = listBuilder;
        this.third = periodId;
    }

    public TaskRunnable2(com.google.android.exoplayer2.drm.e_2.a_2 dispatcher, com.google.android.exoplayer2.drm.e_2 listener,
            Exception error) {
        this.caseId = 3;
        this.first = dispatcher;
        this.second = listener;
        this.third = error;
    }

    public TaskRunnable2(com.google.android.exoplayer2.source.k_2.a_2 dispatcher, com.google.android.exoplayer2.source.k_2 listener,
            LoadInfo loadInfo) {
        this.caseId = 4;
        this.first = dispatcher;
        this.second = listener;
        this.third = loadInfo;
    }

    /**
     * Case 5: value is stored on the holder's target before the optional entry from rtspInfo is
     * registered.
     */
    public TaskRunnable2(com.google.android.exoplayer2.source.rtsp.b_2 rtspSource, String value,
            com.google.android.exoplayer2.source.rtsp.a_2 rtspInfo) {
        this.caseId = 5;
        this.first = rtspSource;
        this.second = value;
        this.third = rtspInfo;
    }

    /**
     * Case 6 mirrors BackgroundTask case 1 for video: onFormat runs first, then onFormatDetails
     * with the same format.
     */
    public TaskRunnable2(VideoListener.Dispatcher dispatcher, Format format, FormatDetails details) {
        this.caseId = 6;
        this.first = dispatcher;
        this.second = format;
        this.third = details;
    }

    /**
     * Case 7: adUnitId may be empty. run then reports completion for every ad unit the rewarded ad
     * manager associates with adAdapter.
     */
    public TaskRunnable2(AdAdapter adAdapter, MoPubReward reward, String adUnitId) {
        this.caseId = 7;
        this.first = adAdapter;
        this.second = reward;
        this.third = adUnitId;
    }

    /**
     * Case 12: feedItem may be null. The spinner then gets its adapter but no selection is made.
     */
    public TaskRunnable2(FeedSettingsDialogFragment fragment, String[] categoryNames, FeedItemHolder feedItem) {
        this.caseId = 12;
        this.first = fragment;
        this.second = categoryNames;
        this.third = feedItem;
    }

    /**
     * Case 13: description's fields are written into the cached profile and queue entries stored
     * under feedId.
     */
    public TaskRunnable2(DescriptionCallback callback, String feedId, FeedDescription description) {
        this.caseId = 13;
        this.first = callback;
        this.second = feedId;
        this.third = description;
    }

    /**
     * Stores caseId 14, handled by the default branch: a canceled call is reported as a failure,
     * otherwise the response is delivered.
     */
    public TaskRunnable2(CallHandler callHandler, ResponseCallback callback, ApiResponse response) {
        this.caseId = 14;
        this.first = callHandler;
        this.second = callback;
        this.third = response;
    }

    /**
     * Case 11: post supplies the page address, request data and CSS selectors, and context is used
     * to read the bundled stylesheet asset.
     */
    public TaskRunnable2(BaseVideoActivity activity, MediaItem post, Context context) {
        this.caseId = 11;
        this.first = activity;
        this.second = post;
        this.third = context;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                EventHolder eventHolder = (EventHolder)this.first;
                Result result = (Result)this.second;
                ResultHolder resultHolder = (ResultHolder)this.third;
                eventHolder.listener.onEvent(result.getData(), resultHolder.items);
                break;
            case 1:
                // Uses the same holder's listener as case 0, but passes an event name and argument
                // list instead of result data.
                EventHolder argsHolder = (EventHolder)this.first;
                String eventName = (String)this.second;
                List eventArgs = (List)this.third;
                argsHolder.listener.onEvent(eventName, eventArgs);
                break;
            case 2:
                com.google.android.exoplayer2.p_2 playerImpl = (com.google.android.exoplayer2.p_2)this.first;
                ImmutableList.Builder listBuilder = (ImmutableList.Builder)this.second;
                com.google.android.exoplayer2.source.j_2.a_2 periodId = (com.google.android.exoplayer2.source.j_2.a_2)this.third;
                Scheduler scheduler = playerImpl.c;
                // The built list replaces items. When it is non-empty, its first element becomes
                // current and periodId becomes selected. An empty list leaves current and selected
                // as they were.
                AbstractCollection collection = listBuilder.build();
                Scheduler.Builder builder = scheduler.builder;
                com.google.android.exoplayer2.r_2 player = scheduler.player;
                Objects.requireNonNull(player);
                Objects.requireNonNull(builder);
                builder.items = ImmutableList.copyOf(collection);
                if (!collection.isEmpty()) {
                    builder.current = (com.google.android.exoplayer2.source.j_2.a_2)((ImmutableList)collection).get(0);
                    // periodId is checked for null only on the non-empty path. An empty list
                    // accepts a null periodId.
                    Objects.requireNonNull(periodId);
                    builder.selected = periodId;
                }

                // resolved is computed once, from the player, items, current and base, and is kept
                // on later runs as long as it is non-null.
                if (builder.resolved == null) {
                    builder.resolved = Scheduler.Builder.resolve(player, builder.items, builder.current, builder.base);
                }

                builder.update(player.i());
                break;
            case 3:
                com.google.android.exoplayer2.drm.e_2.a_2 drmDispatcher = (com.google.android.exoplayer2.drm.e_2.a_2)this.first;
                com.google.android.exoplayer2.drm.e_2 drmListener = (com.google.android.exoplayer2.drm.e_2)this.second;
                Exception drmError = (Exception)this.third;
                drmListener.o(drmDispatcher.a, drmDispatcher.b, drmError);
                break;
            case 4:
                com.google.android.exoplayer2.source.k_2.a_2 sourceDispatcher = (com.google.android.exoplayer2.source.k_2.a_2)this.first;
                com.google.android.exoplayer2.source.k_2 sourceListener = (com.google.android.exoplayer2.source.k_2)this.second;
                LoadInfo loadInfo = (LoadInfo)this.third;
                sourceListener.Q(sourceDispatcher.a, sourceDispatcher.b, loadInfo);
                break;
            case 5:
                com.google.android.exoplayer2.source.rtsp.b_2 rtspSource = (com.google.android.exoplayer2.source.rtsp.b_2)this.first;
                String rtspValue = (String)this.second;
                com.google.android.exoplayer2.source.rtsp.a_2 rtspInfo = (com.google.android.exoplayer2.source.rtsp.a_2)this.third;
                com.google.android.exoplayer2.source.rtsp.f_2.d_2 rtspTarget = (com.google.android.exoplayer2.source.rtsp.f_2.d_2)((ListenerHolder)rtspSource.c).target;
                rtspTarget.c = rtspValue;
                // The entry is registered in the client's map under rtspInfo.f() and the flag L is
                // set only when k() returns non-null. The final g() call runs in either case,
                // after value has been stored.
                com.google.android.exoplayer2.source.rtsp.g_2.b_2 rtspEntry = rtspInfo.k();
                if (rtspEntry != null) {
                    com.google.android.exoplayer2.source.rtsp.RtspClient rtspClient = rtspTarget.this$0.v;
                    int rtspKey = rtspInfo.f();
                    rtspClient.A.u.put(rtspKey, rtspEntry);
                    rtspTarget.this$0.L = true;
                }

                rtspTarget.this$0.g();
                break;
            case 6:
                VideoListener.Dispatcher videoDispatcher = (VideoListener.Dispatcher)this.first;
                Format videoFormat = (Format)this.second;
                FormatDetails videoDetails = (FormatDetails)this.third;
                videoDispatcher.listener.onFormat(videoFormat);
                videoDispatcher.listener.onFormatDetails(videoFormat, videoDetails);
                break;
            case 7:
                AdAdapter adAdapter = (AdAdapter)this.first;
                MoPubReward reward = (MoPubReward)this.second;
                String adUnitId = (String)this.third;
                MoPubReward storedReward = MoPubRewardedAdManager.l.d.f.get(adAdapter);
                // A stored reward for the adapter replaces the incoming one only when the incoming
                // reward is successful. For example, incoming successful 5 coins with stored 10
                // gems gives 10 gems, while an unsuccessful incoming reward is passed on as is.
                MoPubReward finalReward = reward.isSuccessful() && storedReward != null ? storedReward : reward;
                HashSet adUnitIds = new HashSet();
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitIds.addAll(MoPubRewardedAdManager.l.d.b(adAdapter));
                } else {
                    adUnitIds.add(adUnitId);
                }

                // The reward is logged before the listener is called, so it is logged even when no
                // listener is registered.
                MoPubLog.log(MoPubLog.AdLogEvent.SHOULD_REWARD, new Object[]{finalReward.getAmount(), finalReward.getLabel()});
                MoPubRewardedAdListener rewardedListener = MoPubRewardedAdManager.l.e_4;
                // With no rewarded listener registered, logging is the only effect of this case.
                if (rewardedListener != null) {
                    rewardedListener.onRewardedAdCompleted(adUnitIds, finalReward);
                }
                break;
            case 8:
                MubPostRecentWorker.ResponseHandler mubHandler = (MubPostRecentWorker.ResponseHandler)this.first;
                MultiHolder mubRepository = (MultiHolder)this.second;
                ApiResponse mubResponse = (ApiResponse)this.third;
                mubHandler.outer.handle(mubRepository, mubResponse);
                break;
            case 9:
                MuvPostRecentWorker.ResponseHandler muvHandler = (MuvPostRecentWorker.ResponseHandler)this.first;
                MultiHolder muvRepository = (MultiHolder)this.second;
                ApiResponse muvResponse = (ApiResponse)this.third;
                muvHandler.outer.handle(muvRepository, muvResponse);
                break;
            case 10:
                VideoPostRecentWorker.ResponseHandler videoHandler = (VideoPostRecentWorker.ResponseHandler)this.first;
                MultiHolder videoRepository = (MultiHolder)this.second;
                ApiResponse videoResponse = (ApiResponse)this.third;
                videoHandler.outer.handle(videoRepository, videoResponse);
                break;
            case 11:
                BaseVideoActivity activity = (BaseVideoActivity)this.first;
                MediaItem post = (MediaItem)this.second;
                Context context = (Context)this.third;
                Objects.requireNonNull(activity);

                // The whole page rebuild sits in one try. Any exception ends the case without
                // posting anything to the UI thread.
                try {
                    // Each value falls back to "" when the post has no stream data or the field is
                    // empty. A post without stream data gives four empty strings, and
                    // fetchDocument then receives an empty pageUrl.
                    String pageUrl = activity.hasStreamData(post) && !TextUtils.isEmpty(post.xData.sourceUrl) ? post.xData.sourceUrl : "";
                    String requestData = activity.hasStreamData(post) && !TextUtils.isEmpty(post.xData.referer) ? post.xData.referer : "";
                    String videoSelector = activity.hasStreamData(post) && !TextUtils.isEmpty(post.xData.webCssQuery) ? post.xData.webCssQuery : "";
                    String removeSelector = activity.hasStreamData(post) && !TextUtils.isEmpty(post.xData.webCssRemove) ? post.xData.webCssRemove : "";
                    HtmlDocument document = activity.fetchDocument(pageUrl, requestData, activity.userAgent);
                    // skipStyle is true only when the post has stream data with isWebCss set.
                    // Otherwise the style_video.css asset is inlined into head inside a style tag.
                    boolean skipStyle = activity.hasStreamData(post) && post.xData.isWebCss;
                    if (!skipStyle) {
                        String css = AppUtils.readAsset(context, "style_" + "video" + ".css");
                        document.head().append("<style type='text/css'>" + css + "</style>");
                    }

                    // Body margin, padding and scrolling are zeroed on black. The bodywrap_x
                    // wrapper with its inner content_x is inserted as body's first child, and the
                    // later steps find both by class.
                    document.body().attr("style", "margin: 0 !important;padding:0 !important; overflow: hidden !important; background: #000 !important");
                    document.body().prepend("<div class='bodywrap_x'><div class='content_x'></div></div>");

                    try {
                        // Removal is best effort. An exception from select or remove, for example
                        // for an empty or unusable selector, is swallowed here so the rest of the
                        // rebuild still runs.
                        document.body().select(removeSelector).remove();
                    } catch (Exception ignored) {
                        ;
                    }

                    // With no match for videoSelector, no video box is built and the wrapper stays
                    // empty. After the sibling removal below, the page keeps only the wrapper and
                    // the scripts.
                    HtmlElement videoElement = document.body().selectFirst(videoSelector);
                    HtmlElement videoBox;
                    if (videoElement != null) {
                        // A div match keeps its classes, gains "videoBox widescreen vimeo" and
                        // goes straight into content_x, so class "player" becomes "player videoBox
                        // widescreen vimeo". Any other tag goes into a new div x_vid_box_x created
                        // inside content_x.
                        if (videoElement.tag.name.equals("div")) {
                            String videoBoxClass = "";
                            if (!TextUtils.isEmpty(videoElement.className())) {
                                videoBoxClass = videoElement.className();
                            }

                            if (!TextUtils.isEmpty(videoBoxClass)) {
                                videoElement.setClassName(String.format("%s %s", videoBoxClass, "videoBox widescreen vimeo"));
                            } else {
                                videoElement.setClassName("videoBox widescreen vimeo");
                            }

                            videoBox = document.body().selectFirst("div[class=content_x]");
                        } else {
                            document.body().selectFirst("div[class=content_x]").append("<div id='x_vid_box_x' class='videoBox widescreen vimeo'></div>");
                            videoBox = document.body().selectFirst("div[id=x_vid_box_x]");
                        }

                        Checks.checkNotNull(videoBox);
                        // Placing the match inside the wrapper lets it survive the removal of the
                        // wrapper's following siblings below.
                        videoBox.appendChild(videoElement);
                    }

                    // Move the scripts into the wrapper so they survive removal of the other body content
                    ArrayList scripts = document.body().select("script");
                    if (!scripts.isEmpty()) {
                        Iterator scriptIterator = scripts.iterator();

                        while(scriptIterator.hasNext()) {
                            HtmlElement script = (HtmlElement)scriptIterator.next();
                            HtmlElement bodyWrap = document.body().selectFirst("div[class=bodywrap_x]");
                            Checks.checkNotNull(bodyWrap);
                            bodyWrap.appendChild(script);
                        }
                    }

                    // The wrapper was prepended as body's first child, so removing its following
                    // siblings clears all original body content that was not moved into it.
                    document.body().selectFirst("div[class=bodywrap_x]").nextSiblings().remove();
                    // The scripts, now inside the wrapper, are appended to body after the wrapper
                    // in the order select returns them.
                    ArrayList movedScripts = document.body().select("script");
                    if (!movedScripts.isEmpty()) {
                        Iterator movedIterator = movedScripts.iterator();

                        while(movedIterator.hasNext()) {
                            HtmlElement movedScript = (HtmlElement)movedIterator.next();
                            HtmlElement body = document.body();
                            body.appendChild(movedScript);
                        }
                    }

                    String html = document.html();
                    // The rebuilt HTML goes to BackgroundTask case 8 on the UI thread, which loads
                    // it into the WebView. Nothing is posted if the activity is finishing.
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new BackgroundTask(activity, pageUrl, html));
                    }
                    break;
                } catch (Exception ignored) {
                    // Both the try and the catch end with break, so an exception here never falls
                    // through into case 12.
                    break;
                }
            case 12:
                FeedSettingsDialogFragment settingsFragment = (FeedSettingsDialogFragment)this.first;
                String[] categoryNames = (String[])this.second;
                FeedItemHolder feedItem = (FeedItemHolder)this.third;
                Objects.requireNonNull(settingsFragment);

                try {
                    // The adapter is built from categoryNames, but the selected position indexes
                    // categories. categoryNames must therefore list the categories in the same
                    // order for the shown label to match.
                    settingsFragment.categorySpinner.setAdapter(new FeedSettingsDialogFragment.CategoryAdapter(settingsFragment.requireContext(), categoryNames));
                    if (feedItem != null) {
                        // The loop does not stop at a match, so if several categories share the
                        // id, the last one is selected.
                        for(int position = 0; position < settingsFragment.categories.size(); ++position) {
                            if (Objects.equals(feedItem.categoryId, settingsFragment.categories.get(position).id)) {
                                settingsFragment.categorySpinner.setSelection(position);
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ;
                }
                break;
            case 13:
                DescriptionCallback descriptionCallback = (DescriptionCallback)this.first;
                String feedId = (String)this.second;
                FeedDescription description = (FeedDescription)this.third;
                Objects.requireNonNull(descriptionCallback);

                try {
                    // Caches are written only while the fragment is attached and not being
                    // removed. requireContext would throw on a detached fragment, and that
                    // exception would be swallowed.
                    if (descriptionCallback.fragment.isAdded() && !descriptionCallback.fragment.isRemoving()) {
                        MyApplication application = (MyApplication)descriptionCallback.fragment.requireContext().getApplicationContext();
                        MultiHolder repository = application.getRepository();
                        // The profile entry gets title, summary and link overwritten, while icon
                        // and cover change only for non-empty URLs, so a blank value never clears
                        // a stored image.
                        ImageItem feedCacheEntity = ((AppDatabase)repository.database).getProfileDao().getById(feedId);
                        if (feedCacheEntity != null) {
                            feedCacheEntity.title = description.title;
                            feedCacheEntity.description = description.summary;
                            feedCacheEntity.webUrl = description.link;
                            if (!TextUtils.isEmpty(description.iconUrl)) {
                                feedCacheEntity.iconUrl = description.iconUrl;
                            }

                            if (!TextUtils.isEmpty(description.imageUrl)) {
                                feedCacheEntity.coverUrl = description.imageUrl;
                            }

                            ((AppDatabase)repository.database).getProfileDao().update(feedCacheEntity);
                        }

                        // The queue entry is updated as in BackgroundTask case 9, but is looked up
                        // directly by feedId with getById instead of find.
                        TextItem cacheEntity = ((AppDatabase)repository.database).getQueueDao().getById(feedId);
                        if (cacheEntity != null) {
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
                break;
            default:
                CallHandler callHandler = (CallHandler)this.first;
                ResponseCallback responseCallback = (ResponseCallback)this.second;
                ApiResponse apiResponse = (ApiResponse)this.third;
                // A call canceled before delivery gets an IOException "Canceled" through
                // onFailure, so the callback never receives a response for a canceled call.
                if (callHandler.outer.delegate.isCanceled()) {
                    responseCallback.onFailure(callHandler.outer, new IOException("Canceled"));
                } else {
                    responseCallback.onResponse(callHandler.outer, apiResponse);
                }
        }

    }
}
