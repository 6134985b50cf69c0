/*
 * Packages a deferred action as a Runnable. Each constructor records a fixed kind code with the
 * two objects that action needs, and run() switches on that code to cast them back and carry the
 * action out. Most actions read or write through the application repository on the running thread.
 * They then post a follow-up task to the UI thread, but only while the owning fragment or activity
 * is still attached and not finishing. Exceptions in those branches are caught and dropped, so a
 * failed step yields no follow-up, and running an instance twice repeats its side effects.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.dialog.AnalyticsEvents;
import checks.Checks;
import app.colors.AppConstants;
import app.data.database.MultiHolder;
import app.video.model.VideoDownloadItem;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntryPagerFragment;
import app.feed.ui2.EntrySearchFragment;
import events.EventSource;
import explore.BaseFragment;
import explore.FeedInfoSheet;
import explore.FeedPreviewDialog;
import app.feed.model.PostCounter;
import app.feed.model.PostSummary;
import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import media.MediaItem;
import app.model.BaseItem;
import app.model.Entry;
import app.model.Feed;
import app.model.PagedItem;
import app.model.TimedItem;
import app.model2.CaptionItem;
import app.model2.TitleItem;
import app.model3.NameEntry;
import app.mub.grid.PostDetailFragment;
import playback.PlayerException;
import app.player.BaseActivity;
import app.player.VideoPlayerActivity;
import app.ads2.AppPrefs;
import app.related.PostActionFragment;
import app.related.PostListFragment;
import render.RenderListener;
import render.RenderUpdate;
import app.util.ResourceUtils;
import state.StateChange;
import state.StateListener;
import stats.RenderStats;
import app.sync.DummyFragment;
import app.sync.PostCacheTask;
import app.sync.TabTitleConfigurator;
import app.sync.WebViewDialogFragment;
import app.tasks.BooleanTask;
import app.tasks.CastGuard;
import app.tasks.DispatchTask;
import tasks.MessageHost;
import updates.SpinnerUpdater;
import util.Logger;
import util.Platform;
import app.ui.videolist.VideoListFragment;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.fragments.modules.muv.MuvPostGridHomeViewPagerFrag;
import org.fenmero.mauritania.ui.fragments.modules.video.VideoPostListHomeViewPagerFrag;

// Runs one of several deferred actions, selected by kind, on a captured target and argument.
public final class DispatchTask2 implements Runnable
{
    /**
     * Case selector read by run(); each constructor sets it to a fixed value, covering 1 to 4 and
     * 6 to 25. Kind 25 has no case of its own, so it reaches the default branch and setupTabs().
     */
    public final int kind;
    /**
     * Object the action runs on or through. Its runtime type is fixed by the constructor that set
     * kind, and run() casts it back without checking, so kind and target must always come from the
     * same constructor.
     */
    public final Object target;
    /**
     * Second captured value: either the data for the action or the fragment or activity that must
     * still be alive before a result is posted. Like target, run() casts it according to kind.
     */
    public final Object argument;

    /**
     * Overloads are chosen from the static types of the arguments, so an activity passed as a
     * BaseActivity gets kind 10 even if its runtime class would match another Bundle constructor.
     * The bundle supplies the post fields that run() inserts.
     */
    public DispatchTask2(BaseActivity baseActivity, Bundle bundle) {
        this.kind = 10;
        this.target = baseActivity;
        this.argument = bundle;
    }

    /**
     * Kind 11 pairs the player activity with the media item that run() adds to it.
     */
    public DispatchTask2(VideoPlayerActivity videoPlayerActivity, com.google.android.exoplayer2.MediaItem mediaEntry) {
        this.kind = 11;
        this.target = videoPlayerActivity;
        this.argument = mediaEntry;
    }

    /**
     * Kind 2: the string is handed to the referenced host's setSource when run.
     */
    public DispatchTask2(MessageHost.MessageHostRef target, String argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 3: the format is used only if the outer object's state checked in run() allows it.
     */
    public DispatchTask2(com.google.android.exoplayer2.drm.b_2.e_2 drmTask, Format format) {
        this.kind = 3;
        this.target = drmTask;
        this.argument = format;
    }

    /**
     * Kind 4 stores the pair as target and the event object as argument. run() calls W on the
     * argument with the pair's a and b values.
     */
    public DispatchTask2(com.google.android.exoplayer2.drm.e_2.a_2 eventPair,
                         com.google.android.exoplayer2.drm.e_2 eventTarget) {
        this.kind = 4;
        this.target = eventPair;
        this.argument = eventTarget;
    }

    /**
     * Kind 1: run() delivers the message through the target and turns a PlayerException into a
     * RuntimeException.
     */
    public DispatchTask2(com.google.android.exoplayer2.k_2 playerInternal,
                         com.google.android.exoplayer2.s_2 message) {
        this.kind = 1;
        this.target = playerInternal;
        this.argument = message;
    }

    /**
     * Kinds 6 and 7 share the dispatcher type and differ only in the second parameter type. That
     * type decides whether the listener's onUpdate or onStats is called.
     */
    public DispatchTask2(RenderListener.Dispatcher dispatcher, RenderUpdate renderUpdate) {
        this.kind = 6;
        this.target = dispatcher;
        this.argument = renderUpdate;
    }

    public DispatchTask2(RenderListener.Dispatcher dispatcher, RenderStats renderStats) {
        this.kind = 7;
        this.target = dispatcher;
        this.argument = renderStats;
    }

    /**
     * Kind 8: the entry's key, not its value, is the listener that gets notified, and the value is
     * never read.
     */
    public DispatchTask2(Map.Entry entry, StateChange stateChange) {
        this.kind = 8;
        this.target = entry;
        this.argument = stateChange;
    }

    /**
     * Kind 9: the error code is forwarded to the adapter's interaction listener, if one is set.
     */
    public DispatchTask2(AdAdapter adAdapter, MoPubErrorCode moPubErrorCode) {
        this.kind = 9;
        this.target = adAdapter;
        this.argument = moPubErrorCode;
    }

    /**
     * Kind 13: the bundle's post_id decides whether run() inserts or deletes a stored row.
     */
    public DispatchTask2(MuvPostDetailExoActivity muvPostDetailExoActivity, Bundle bundle) {
        this.kind = 13;
        this.target = muvPostDetailExoActivity;
        this.argument = bundle;
    }

    /**
     * Kind 14: the download item may be null. run() treats null as absent and shows the outline
     * icon instead of the filled one.
     */
    public DispatchTask2(VideoDownloadItem videoDownloadItem,
                         VideoPostDetailExoActivity videoPostDetailExoActivity) {
        this.kind = 14;
        this.target = videoDownloadItem;
        this.argument = videoPostDetailExoActivity;
    }

    /**
     * Kind 15: the media item's extra data shapes the HTML page that run() builds for the dialog.
     */
    public DispatchTask2(WebViewDialogFragment webViewDialogFragment, MediaItem mediaItem) {
        this.kind = 15;
        this.target = webViewDialogFragment;
        this.argument = mediaItem;
    }

    /**
     * Kind 16: the fragment is only checked for being attached before the loader's result is
     * posted back.
     */
    public DispatchTask2(EntryDetailFragment.RelatedEntriesLoader relatedEntriesLoader,
                         EntryDetailFragment entryDetailFragment) {
        this.kind = 16;
        this.target = relatedEntriesLoader;
        this.argument = entryDetailFragment;
    }

    /**
     * Kind 17: same pattern as kind 16, with an int array of positions as the result.
     */
    public DispatchTask2(EntryPagerFragment.PositionLoader positionLoader,
                         EntryPagerFragment entryPagerFragment) {
        this.kind = 17;
        this.target = positionLoader;
        this.argument = entryPagerFragment;
    }

    /**
     * Kind 18: the item's url is the key used to copy a stored download into the cache table.
     */
    public DispatchTask2(EntrySearchFragment entrySearchFragment, TimedItem timedItem) {
        this.kind = 18;
        this.target = entrySearchFragment;
        this.argument = timedItem;
    }

    /**
     * Kind 19: the bundle describes a feed, and run() subscribes to it or removes it depending on
     * whether it already exists.
     */
    public DispatchTask2(BaseFragment baseFragment, Bundle bundle) {
        this.kind = 19;
        this.target = baseFragment;
        this.argument = bundle;
    }

    /**
     * Kind 20: the saver runs first, and the dialog is only checked before the follow-up is
     * posted.
     */
    public DispatchTask2(FeedPreviewDialog.FeedSaver feedSaver,
                         FeedPreviewDialog feedPreviewDialog) {
        this.kind = 20;
        this.target = feedSaver;
        this.argument = feedPreviewDialog;
    }

    /**
     * Kind 21: the task's own args, not the sheet, supply the feed_url that is counted.
     */
    public DispatchTask2(FeedInfoSheet.FeedPrefetchTask feedPrefetchTask,
                         FeedInfoSheet feedInfoSheet) {
        this.kind = 21;
        this.target = feedPrefetchTask;
        this.argument = feedInfoSheet;
    }

    /**
     * Kind 22: a null caption item selects the outline icon, a non-null one the filled icon.
     */
    public DispatchTask2(PostDetailFragment.PrefetchTask prefetchTask, CaptionItem captionItem) {
        this.kind = 22;
        this.target = prefetchTask;
        this.argument = captionItem;
    }

    /**
     * Kind 12: the bundle's post_id is looked up and the result, possibly null, is posted to the
     * activity.
     */
    public DispatchTask2(MubPostDetailExoActivity mubPostDetailExoActivity, Bundle bundle) {
        this.kind = 12;
        this.target = mubPostDetailExoActivity;
        this.argument = bundle;
    }

    /**
     * Kind 23: the reference is used for the query, while the passed fragment is used for the
     * posting check.
     */
    public DispatchTask2(MuvPostGridHomeViewPagerFrag.FragmentRef fragmentRef,
                         MuvPostGridHomeViewPagerFrag muvPostGridHomeViewPagerFrag) {
        this.kind = 23;
        this.target = fragmentRef;
        this.argument = muvPostGridHomeViewPagerFrag;
    }

    /**
     * Kind 24: the task is executed, then its follow-up is posted if the fragment is still
     * attached.
     */
    public DispatchTask2(PostActionFragment.FavoriteTask task, PostActionFragment fragment) {
        this.kind = 24;
        this.target = task;
        this.argument = fragment;
    }

    /**
     * Kind 25: the list is read as PostSummary items by setupTabs(), which the default branch
     * calls.
     */
    public DispatchTask2(VideoPostListHomeViewPagerFrag.FragmentRef fragmentRef, List list) {
        this.kind = 25;
        this.target = fragmentRef;
        this.argument = list;
    }


    /**
     * Casts target and argument by kind and performs one action. Every case returns or throws
     * except the default, which falls to setupTabs(). A kind paired with objects of the wrong
     * types fails with ClassCastException.
     */
    @Override
    public final void run() {
        Object obj = this.target;
        Object obj2 = this.argument;

        switch (kind) {
            // Reports an empty result list for the key to the holder's listener.
            case 0:
                final ListRequestTask resultHolder = (ListRequestTask) obj;
                final String resultKey = (String) obj2;
                resultHolder.listener.onResult(resultKey, new ArrayList<>(0));
                return;
            case 1:
                com.google.android.exoplayer2.k_2 playerInternal = (com.google.android.exoplayer2.k_2) obj;
                com.google.android.exoplayer2.s_2 functionInfo = (com.google.android.exoplayer2.s_2) obj2;
                // Fails with NullPointerException before delivery if the target is null.
                Objects.requireNonNull(playerInternal);
                try {
                    playerInternal.b(functionInfo);
                    return;
                } catch (PlayerException e) {
                    // run() cannot declare checked exceptions, so the error is logged and rethrown
                    // wrapped in a RuntimeException on whatever thread runs this task.
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 2:
                final MessageHost.MessageHostRef messageHostRef6 = (MessageHost.MessageHostRef) obj;
                final String urlString = (String) obj2;
                final MessageHost messageHost2 = messageHostRef6.host;
                final int i6 = Platform.SDK_LEVEL;
                messageHost2.setSource(urlString);
                return;
            case 3:
                final com.google.android.exoplayer2.drm.b_2.e_2 drmTask = (com.google.android.exoplayer2.drm.b_2.e_2) obj;
                final Format format = (Format) obj2;
                final com.google.android.exoplayer2.drm.b_2 external = drmTask.this$0;
                // Nothing happens unless the outer object's p is nonzero and the task's u flag is
                // clear.
                if (external.p != 0 && !drmTask.u) {
                    final Looper looper2 = external.t;
                    // An unset looper throws here, before f is called.
                    Objects.requireNonNull(looper2);
                    drmTask.t = external.f(looper2, drmTask.s, format, false);
                    // t is stored before the task is added to the outer n collection.
                    drmTask.this$0.n.add(drmTask);
                }
                return;
            case 4:
                final com.google.android.exoplayer2.drm.e_2.a_2 eventPair = (com.google.android.exoplayer2.drm.e_2.a_2) obj;
                ((com.google.android.exoplayer2.drm.e_2) obj2).W(eventPair.a, eventPair.b);
                return;
            case 5:
                CastGuard.rejectNonNull(obj);
                final EventSource.Event event = (EventSource.Event) obj2;
                throw null;
            case 6:
                final RenderListener.Dispatcher dispatcher = (RenderListener.Dispatcher) obj;
                final RenderUpdate renderUpdate = (RenderUpdate) obj2;
                final RenderListener listener = dispatcher.listener;
                final int i7 = Platform.SDK_LEVEL;
                listener.onUpdate(renderUpdate);
                return;
            case 7:
                final RenderListener.Dispatcher dispatcher2 = (RenderListener.Dispatcher) obj;
                final RenderStats renderStats = (RenderStats) obj2;
                final RenderListener listener2 = dispatcher2.listener;
                final int i8 = Platform.SDK_LEVEL;
                listener2.onStats(renderStats);
                return;
            case 8:
                final Map.Entry entry = (Map.Entry) obj;
                final StateChange stateChange = (StateChange) obj2;
                ((StateListener) entry.getKey()).onStateChanged(stateChange);
                return;
            case 9:
                final AdAdapter adAdapter2 = (AdAdapter) obj;
                final MoPubErrorCode moPubErrorCode = (MoPubErrorCode) obj2;
                final AdLifecycleListener.InteractionListener interactionListener = adAdapter2.A;
                // With no interaction listener set, the error code is dropped.
                if (interactionListener != null) {
                    interactionListener.onAdFailed(moPubErrorCode);
                }
                return;
            case 10:
                final BaseActivity baseActivity = (BaseActivity) obj;
                final Bundle bundle = (Bundle) obj2;

                // This check sits outside the try, so a null activity throws out of run() instead
                // of being swallowed below.
                Objects.requireNonNull(baseActivity);
                try {
                    // The cast fails if the application context is not MyApplication. That
                    // ClassCastException is caught below and the whole action is skipped.
                    final MultiHolder multiHolder = ((MyApplication) baseActivity.getApplicationContext()).getRepository();
                    // post_id and format have no default, so missing keys give null. The other
                    // strings default to an empty string, and the Bundle returns 0 for a missing
                    // date_millis.
                    String postId = bundle.getString("post_id");

                    TitleItem titleItem = new TitleItem();
                    titleItem.postId = postId;
                    titleItem.title = bundle.getString("title", "");
                    titleItem.date = bundle.getString("date", "");
                    titleItem.dateMillis = bundle.getLong("date_millis");
                    titleItem.content = bundle.getString("content", "");
                    titleItem.format = bundle.getString("format");
                    titleItem.posta = bundle.getString("posta", "");
                    titleItem.thumb = bundle.getString("thumb", "");
                    titleItem.thumbFull = bundle.getString("thumbFull", "");
                    titleItem.videoUrl = bundle.getString("videoUrl", "");
                    titleItem.streamData = bundle.getString("x_stream_data", "");
                    titleItem.url = bundle.getString("b_url", "");
                    titleItem.categories = bundle.getString("b_categories", "");
                    titleItem.tags = bundle.getString("b_tags", "");
                    // Missing flags read as false and are stored as 0; present true flags are
                    // stored as 1.
                    titleItem.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                    titleItem.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                    // timestamp records when the row was written, not the post's own date.
                    titleItem.timestamp = System.currentTimeMillis();

                    AppDatabase database = (AppDatabase) multiHolder.value;
                    database.getFeedItemDao()
                            .insert(titleItem);

                    // Reached only if the insert returns normally; any exception above skips the
                    // background task silently.
                    baseActivity.startBackgroundTask();

                } catch (Exception exception) {
                }
                return;

            case 11:
                final VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) obj;
                final com.google.android.exoplayer2.MediaItem mediaEntry = (com.google.android.exoplayer2.MediaItem) obj2;
                CookieManager cookieManager = VideoPlayerActivity.cookieManager;
                videoPlayerActivity.addMediaItem(mediaEntry, true);
                return;

            case 12:
                final MubPostDetailExoActivity mubPostDetailExoActivity = (MubPostDetailExoActivity) obj;
                final Bundle bundle3 = (Bundle) obj2;
                final int i27 = MubPostDetailExoActivity.startIndex;
                Objects.requireNonNull(mubPostDetailExoActivity);
                try {
                    final CaptionItem captionItem = ((MyApplication) mubPostDetailExoActivity.getApplicationContext())
                            .getRepository().lookupByName(bundle3.getString("post_id"));
                    // Posts the result only while the activity is not finishing. The UI-side task
                    // receives both the caption item and the activity.
                    if (!mubPostDetailExoActivity.isFinishing()) {
                        mubPostDetailExoActivity.runOnUiThread(new tasks.BackgroundTask(captionItem, mubPostDetailExoActivity));
                    }
                } catch (Exception ex) {
                }
                return;

            case 13:
                final MuvPostDetailExoActivity muvPostDetailExoActivity = (MuvPostDetailExoActivity) obj;
                final Bundle bundle5 = (Bundle) obj2;
                final int i29 = MuvPostDetailExoActivity.startIndex;
                Objects.requireNonNull(muvPostDetailExoActivity);
                try {
                    final MultiHolder multiHolder4 = ((MyApplication) muvPostDetailExoActivity.getApplicationContext()).getRepository();
                    String postId3 = bundle5.getString("post_id");

                    // Works as a toggle on post_id: an existing mapping deletes the row, otherwise
                    // a NameEntry is built from the bundle and inserted. For example, two runs for
                    // the same id insert and then delete.
                    if (multiHolder4.lookupMapping(postId3) != null) {
                        ((AppDatabase) multiHolder4.value).getAlertItemDao()
                                .deleteById(postId3);
                    } else {
                        NameEntry nameEntry = new NameEntry();
                        nameEntry.text = postId3;
                        nameEntry.title = bundle5.getString("title", "");
                        nameEntry.date = bundle5.getString("date", "");
                        nameEntry.dateMillis = bundle5.getLong("date_millis");
                        nameEntry.content = bundle5.getString("content", "");
                        nameEntry.format = bundle5.getString("format");
                        nameEntry.posta = bundle5.getString("posta", "");
                        nameEntry.thumb = bundle5.getString("thumb", "");
                        nameEntry.thumbFull = bundle5.getString("thumbFull", "");
                        nameEntry.videoUrl = bundle5.getString("videoUrl", "");
                        nameEntry.streamData = bundle5.getString("x_stream_data", "");
                        nameEntry.url = bundle5.getString("b_url", "");
                        nameEntry.categories = bundle5.getString("b_categories", "");
                        nameEntry.tags = bundle5.getString("b_tags", "");
                        nameEntry.isIFrame = bundle5.getBoolean("is_iframe") ? 1 : 0;
                        nameEntry.timestamp = System.currentTimeMillis();

                        AppDatabase database3 = (AppDatabase) multiHolder4.value;
                        database3.getAlertItemDao()
                                .insert(nameEntry);
                    }
                    // Runs after either branch and uses the activity's own arguments rather than
                    // this bundle.
                    muvPostDetailExoActivity.runBackgroundTask(muvPostDetailExoActivity.arguments);
                } catch (Exception exception2) {
                }
                return;

            case 14:
                final VideoDownloadItem downloadItem = (VideoDownloadItem) obj;
                final VideoPlayerActivity videoPostDetailExoActivity = (VideoPostDetailExoActivity) obj2;
                final int i24 = VideoPostDetailExoActivity.startIndex;
                try {
                    final Drawable drawable2;
                    // A non-null download item selects the filled icon; null selects the outline
                    // icon.
                    if (downloadItem != null) {
                        drawable2 = ResourceUtils.getDrawable(videoPostDetailExoActivity, R.drawable.ic_favorite_24dp);
                    } else {
                        drawable2 = ResourceUtils.getDrawable(videoPostDetailExoActivity, R.drawable.ic_favorite_outline_24dp);
                    }
                    // If getDrawable yields null, the current icon is left unchanged.
                    if (drawable2 != null) {
                        // Tinted white before it replaces the favorite icon.
                        drawable2.setTint(AppConstants.getColor(videoPostDetailExoActivity, android.R.color.white));
                        videoPostDetailExoActivity.favoriteIcon.setImageDrawable(drawable2);
                    }
                } catch (Exception ex6) {
                }
                return;
            case 15:
                final WebViewDialogFragment webViewDialogFragment = (WebViewDialogFragment) obj;
                final MediaItem mediaItem3 = (MediaItem) obj2;
                Objects.requireNonNull(webViewDialogFragment);
                try {
                    String baseUrl = "";
                    // hasValidData guards every read of xData. The referer becomes the base URL
                    // only when it is non-empty; otherwise the base stays an empty string.
                    if (webViewDialogFragment.hasValidData(mediaItem3)) {
                        final String baseUrl2 = mediaItem3.xData.referer;
                        if (!TextUtils.isEmpty(baseUrl2)) {
                            baseUrl = mediaItem3.xData.referer;
                        }
                    }

                    // Used below as the selector for selectFirst, to choose the element that is
                    // kept inside content_x.
                    final String preloadUrl = webViewDialogFragment.getPreloadUrl(mediaItem3);
                    // webCssQuery, when valid and non-empty, selects elements to strip from the
                    // body; otherwise it stays empty.
                    String selector = "";
                    if (webViewDialogFragment.hasValidData(mediaItem3)) {
                        final String selector2 = mediaItem3.xData.webCssQuery;
                        if (!TextUtils.isEmpty(selector2)) {
                            selector = mediaItem3.xData.webCssQuery;
                        }
                    }
                    // Builds the document from the fragment's url, the chosen base URL and its
                    // user agent. A viewport tag is then added so the page fits the device width
                    // without zooming.
                    final HtmlDocument config = webViewDialogFragment.buildRequest(webViewDialogFragment.url, baseUrl, webViewDialogFragment.userAgent);
                    config.head().append("<meta name='viewport' content='width=device-width, initial-scale=1.0, user-scalable=no'>");
                    // When isWebCss is true, the default stylesheet below is not injected; without
                    // valid data it counts as false and the default is used.
                    boolean b = false;
                    if (webViewDialogFragment.hasValidData(mediaItem3)) {
                        b = mediaItem3.xData.isWebCss;
                    }
                    if (!b) {
                        // Default stylesheet for the wrapper classes. It caps images, iframes,
                        // videos and embeds at 100% width and lets long words break.
                        final StringBuilder sb = new StringBuilder();
                        sb.append(".bodywrap_x{margin: 0;padding: 0;}");
                        sb.append(".bodywrap_x div{height: auto;max-width: 100%;margin: auto;}");
                        sb.append(".content_x{clear: both;display: block;word-wrap: break-word;}");
                        sb.append(".content_x img{display: block;height: auto;max-width: 100%;}");
                        sb.append(".content_x img{margin: 2% auto;overflow: hidden;}");
                        sb.append(".content_x div{height: auto;max-width: 100%;margin: auto;}");
                        sb.append(".content_x iframe,.content_x video,.content_x embed{max-width: 100%;}");
                        final String css = sb.toString();
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append("<style type='text/css'>");
                        sb2.append(css);
                        sb2.append("</style>");
                        final String string = sb2.toString();
                        config.head().append(string);
                    }
                    // Adds the empty wrapper pair that later steps fill. Content and scripts move
                    // into it, and everything else at the body's top level is dropped.
                    config.body().append("<div class='bodywrap_x'><div class='content_x'></div></div>");
                    // An empty or invalid selector may make select throw. That is ignored so the
                    // rest of the page is still built.
                    try {
                        config.body().select(selector).remove();
                    } catch (Exception ex7) {
                    }
                    // If nothing matches, content_x stays empty and the page shows only the
                    // wrapper and scripts.
                    final HtmlElement selectFirst = config.body().selectFirst(preloadUrl);
                    if (selectFirst != null) {
                        final HtmlElement selectFirst2 = config.body().selectFirst("div[class=content_x]");
                        // The wrapper was appended above, so this lookup is expected to find it.
                        Checks.notNull(selectFirst2);
                        selectFirst2.appendChild(selectFirst);
                    }
                    // Scripts are gathered under bodywrap_x first so they survive the next step,
                    // which removes every top-level body child other than the wrapper.
                    final ArrayList<HtmlElement> select = config.body().select("script");
                    if (!select.isEmpty()) {
                        for (final HtmlElement htmlParent : select) {
                            final HtmlElement selectFirst3 = config.body().selectFirst("div[class=bodywrap_x]");
                            Objects.requireNonNull(htmlParent);
                            Checks.notNull(selectFirst3);
                            selectFirst3.appendChild(htmlParent);
                        }
                    }
                    // Leaves only the bodywrap_x wrapper at the body's top level.
                    config.body().select("body > :not(div[class=bodywrap_x])").remove();
                    // Selects the scripts again, now inside the wrapper, and appends each one
                    // directly to the body after it.
                    final ArrayList<HtmlElement> select2 = config.body().select("script");
                    if (!select2.isEmpty()) {
                        for (final HtmlElement htmlElement4 : select2) {
                            final HtmlElement body = config.body();
                            Objects.requireNonNull(htmlElement4);
                            body.appendChild(htmlElement4);
                        }
                    }
                    // The finished HTML goes to the UI thread through DispatchTask. Any failure
                    // above posts PostCacheTask instead, and both are posted only while the
                    // activity is not finishing.
                    final String s4 = config.html();
                    if (!webViewDialogFragment.requireActivity().isFinishing()) {
                        webViewDialogFragment.requireActivity().runOnUiThread(new DispatchTask(webViewDialogFragment, s4));
                    }
                } catch (Exception ex9) {
                    if (!webViewDialogFragment.requireActivity().isFinishing()) {
                        webViewDialogFragment.requireActivity().runOnUiThread(new PostCacheTask(webViewDialogFragment));
                    }
                }
                return;
            case 16:
                final EntryDetailFragment.RelatedEntriesLoader relatedEntriesLoader = (EntryDetailFragment.RelatedEntriesLoader) obj;
                final EntryDetailFragment entryDetailFragment6 = (EntryDetailFragment) obj2;
                // Null check outside the try, so a null loader throws from run().
                Objects.requireNonNull(relatedEntriesLoader);
                try {
                    // Loads on the running thread. The result is posted only if the fragment is
                    // still added and its activity is not finishing, and any exception means no
                    // callback at all.
                    final List<PagedItem> relatedEntries = relatedEntriesLoader.loadRelatedEntries();
                    if (entryDetailFragment6.isAdded() && !entryDetailFragment6.requireActivity().isFinishing()) {
                        entryDetailFragment6.requireActivity().runOnUiThread(new DispatchTask(relatedEntriesLoader, relatedEntries));
                    }
                } catch (Exception ex10) {
                }
                return;
            case 17:
                final EntryPagerFragment.PositionLoader positionLoader = (EntryPagerFragment.PositionLoader) obj;
                final EntryPagerFragment entryPagerFragment = (EntryPagerFragment) obj2;
                Objects.requireNonNull(positionLoader);
                try {
                    // Same pattern as kind 16: load here, post the positions only while the
                    // fragment is attached.
                    final int[] loadPositions = positionLoader.loadPositions();
                    if (entryPagerFragment.isAdded() && !entryPagerFragment.requireActivity().isFinishing()) {
                        entryPagerFragment.requireActivity().runOnUiThread(new DispatchTask(positionLoader, loadPositions));
                    }
                } catch (Exception ex11) {
                }
                return;
            case 18:
                final EntrySearchFragment entrySearchFragment = (EntrySearchFragment) obj;
                final BaseItem timedItem = (TimedItem) obj2;
                final String tag = EntrySearchFragment.TAG;
                Objects.requireNonNull(entrySearchFragment);
                try {
                    final MultiHolder multiHolder5 = ((MyApplication) entrySearchFragment.requireContext()
                            .getApplicationContext()).getRepository();
                    // The search item's url keys the download lookup. If the lookup yields null,
                    // the field reads below throw, and that is swallowed with no UI update.
                    final String link = timedItem.url;

                    final BaseItem linkInfo = ((AppDatabase) multiHolder5.value).getDownloadDao()
                            .findByKey(link);

                    PagedItem pagedItem = new PagedItem();
                    pagedItem.id = linkInfo.id;
                    pagedItem.feedId = linkInfo.feedId;
                    pagedItem.feedTitle = linkInfo.feedTitle;
                    pagedItem.feedUrl = linkInfo.feedUrl;
                    pagedItem.title = linkInfo.title;
                    pagedItem.author = linkInfo.author;
                    pagedItem.date = linkInfo.date;
                    pagedItem.dateMillis = linkInfo.dateMillis;
                    pagedItem.thumbUrl = linkInfo.thumbUrl;
                    pagedItem.url = linkInfo.url;
                    pagedItem.excerpt = linkInfo.excerpt;
                    pagedItem.content = linkInfo.content;
                    // plainContent comes from sanitizeSnippet applied to the content. The copy is
                    // stored as both bookmarked and unread.
                    pagedItem.plainContent = entrySearchFragment.sanitizeSnippet(linkInfo.content);
                    pagedItem.isBookmarked = 1;
                    pagedItem.isUnread = 1;

                    // Any cached row with the same url is deleted first, so the insert below takes
                    // its place.
                    String sourceLink = linkInfo.url;
                    ((AppDatabase) multiHolder5.value).getCacheDao()
                            .deleteByKey(sourceLink);
                    final int i35 = (int) ((AppDatabase) multiHolder5.value).getCacheDao()
                            .insert(pagedItem);
                    // The insert returns a row id; only a positive id counts as success and leads
                    // to the reload.
                    if (i35 > 0) {
                        final PagedItem pagedItem2 = multiHolder5.findByKey(pagedItem.url);
                        final List listLinkItems = multiHolder5.listEntries();
                        // Reads the first entry's code. An empty list throws here, which skips the
                        // spinner update.
                        final int code = ((Entry) listLinkItems.get(0)).code;
                        if (!entrySearchFragment.requireActivity().isFinishing()) {
                            entrySearchFragment.requireActivity().runOnUiThread(new SpinnerUpdater(entrySearchFragment, code, pagedItem2));
                        }
                    }
                } catch (Exception ex12) {
                }
                return;
            case 19:
                final BaseFragment baseFragment3 = (BaseFragment) obj;
                final Bundle bundle13 = (Bundle) obj2;
                final int i36 = BaseFragment.STATE_IDLE;
                // Null check outside the try, so a null fragment escapes run().
                Objects.requireNonNull(baseFragment3);
                try {
                    final Context appContext3 = baseFragment3.requireContext().getApplicationContext();
                    final MultiHolder multiHolder6 = ((MyApplication) appContext3).getRepository();
                    String feedTitle = bundle13.getString("feed_title");
                    String feedUrl = bundle13.getString("feed_url");
                    String webUrl = bundle13.getString("web_url");
                    String googleBlogId = bundle13.getString("google_blog_id");
                    String thumb = bundle13.getString("thumb");
                    // Defaults for missing keys: order by date, 5 results, fetch, notify, show in
                    // home and visit websites on, JSON and search off.
                    String orderBy = bundle13.getString("is_order_by", "date");
                    int maxResults = bundle13.getInt("max_results", 5);
                    boolean isJson = bundle13.getBoolean("is_json", false);
                    boolean isFetch = bundle13.getBoolean("is_fetch", true);
                    boolean isNotify = bundle13.getBoolean("is_notify", true);
                    boolean isSearch = bundle13.getBoolean("is_search", false);
                    boolean isShowInHome = bundle13.getBoolean("is_show_in_home", true);
                    boolean isVisitWebsites = bundle13.getBoolean("is_visit_websites", true);

                    // Toggle keyed by feed_url: a feed that already exists is removed, otherwise a
                    // new one is inserted.
                    if (multiHolder6.countByName(feedUrl) > 0) {
                        final Feed categoryRecord3 = multiHolder6.findRecordByName(feedUrl);
                        // The stored record's feedUrl, not the bundle's, drives the delete and the
                        // three follow-up calls with index 0.
                        multiHolder6.deleteByName(categoryRecord3.feedUrl);
                        multiHolder6.updateText(0, categoryRecord3.feedUrl);
                        multiHolder6.setStringAt(0, categoryRecord3.feedUrl);
                        multiHolder6.updateValue(0, categoryRecord3.feedUrl);
                        final StringBuilder sb4 = new StringBuilder();
                        // Builds a per-feed preference key; for example, id 42 gives
                        // is_feed_refreshed_42. It is removed together with the feed.
                        sb4.append("is_feed_refreshed_");
                        sb4.append(categoryRecord3.id);
                        final String string3 = sb4.toString();
                        AppPrefs.removePref(appContext3, string3);
                    } else {
                        // A new feed takes its categoryId from this entry's code. If the lookup
                        // returns null, nothing is inserted and no error is reported.
                        final Entry link2 = multiHolder6.getEntry(-1_000_000);
                        if (link2 != null) {
                            Feed newFeed = new Feed();
                            newFeed.categoryId = link2.code;
                            newFeed.title = feedTitle;
                            newFeed.feedUrl = feedUrl;
                            newFeed.siteUrl = webUrl;
                            newFeed.googleBlogId = googleBlogId;
                            newFeed.orderBy = orderBy;
                            newFeed.maxResults = maxResults;
                            newFeed.isJson = isJson ? 1 : 0;
                            newFeed.isFetch = isFetch ? 1 : 0;
                            newFeed.isNotify = isNotify ? 1 : 0;
                            newFeed.isSearch = isSearch ? 1 : 0;
                            newFeed.isShowInHome = isShowInHome ? 1 : 0;
                            newFeed.isVisitWebsite = isVisitWebsites ? 1 : 0;

                            // An icon is recorded only for a non-empty thumb; otherwise iconUrl
                            // and hasIcon keep their defaults.
                            if (!TextUtils.isEmpty(thumb)) {
                                newFeed.iconUrl = thumb;
                                newFeed.hasIcon = 1;
                            }
                            final int i44 = (int) ((AppDatabase) multiHolder6.value).getSettingsDao()
                                    .insert(newFeed);
                            // Only a positive row id runs the three calls with index 1 and logs
                            // the subscription with the original bundle.
                            if (i44 > 0) {
                                multiHolder6.updateText(1, feedUrl);
                                multiHolder6.setStringAt(1, feedUrl);
                                multiHolder6.updateValue(1, feedUrl);
                                AnalyticsEvents.logFeedSubscription(appContext3, bundle13);
                            }
                        }
                    }
                } catch (Exception ex13) {
                }
                return;
            case 20:
                final FeedPreviewDialog.FeedSaver feedSaver = (FeedPreviewDialog.FeedSaver) obj;
                final FeedPreviewDialog feedPreviewDialog = (FeedPreviewDialog) obj2;
                Objects.requireNonNull(feedSaver);
                try {
                    // save runs on this thread. PostCacheTask is posted with the saver only if
                    // saving returns normally and the dialog is still attached.
                    feedSaver.save();
                    if (feedPreviewDialog.isAdded() && !feedPreviewDialog.requireActivity().isFinishing()) {
                        feedPreviewDialog.requireActivity().runOnUiThread(new PostCacheTask(feedSaver));
                    }
                } catch (Exception ex14) {
                }
                return;
            case 21:
                final FeedInfoSheet.FeedPrefetchTask feedPrefetchTask = (FeedInfoSheet.FeedPrefetchTask) obj;
                final FeedInfoSheet feedInfoSheet3 = (FeedInfoSheet) obj2;
                Objects.requireNonNull(feedPrefetchTask);
                try {
                    final MultiHolder multiHolder7 = ((MyApplication) feedInfoSheet3.requireActivity().getApplicationContext()).getRepository();
                    // A missing feed_url is counted as an empty string rather than null.
                    String prefetchUrl = feedPrefetchTask.args.getString("feed_url", "");

                    // True when at least one stored record matches the URL. The boolean goes back
                    // to the task on the UI thread through BooleanTask.
                    final boolean valueOf5 = multiHolder7.countByName(prefetchUrl) > 0;
                    if (feedInfoSheet3.isAdded() && !feedInfoSheet3.requireActivity().isFinishing()) {
                        feedInfoSheet3.requireActivity().runOnUiThread(new BooleanTask(feedPrefetchTask, valueOf5));
                    }
                } catch (Exception ex15) {
                }
                return;
            case 22:
                final PostDetailFragment.PrefetchTask prefetchTask = (PostDetailFragment.PrefetchTask) obj;
                final CaptionItem captionItem5 = (CaptionItem) obj2;
                Objects.requireNonNull(prefetchTask);
                try {
                    // The reference may yield null. The fragment is used only if it is present,
                    // added and not being removed.
                    final PostDetailFragment postDetailFragment8 = prefetchTask.activityRef.get();
                    if (postDetailFragment8 != null && postDetailFragment8.isAdded() && !postDetailFragment8.isRemoving()) {
                        final Drawable drawable4;
                        // A non-null caption item selects the filled icon, null selects the
                        // outline icon, tinted white in both cases.
                        if (captionItem5 != null) {
                            drawable4 = ResourceUtils.getDrawable(postDetailFragment8.requireContext(), R.drawable.ic_favorite_24dp);
                        } else {
                            drawable4 = ResourceUtils.getDrawable(postDetailFragment8.requireContext(), R.drawable.ic_favorite_outline_24dp);
                        }
                        if (drawable4 != null) {
                            drawable4.setTint(AppConstants.getColor(postDetailFragment8.requireContext(), android.R.color.white));
                            postDetailFragment8.favoriteIcon.setImageDrawable(drawable4);
                        }
                    }
                } catch (Exception ex16) {
                }
                return;
            case 23:
                final MuvPostGridHomeViewPagerFrag.FragmentRef fragmentRef = (MuvPostGridHomeViewPagerFrag.FragmentRef) obj;
                final MuvPostGridHomeViewPagerFrag muvPostGridHomeViewPagerFrag = (MuvPostGridHomeViewPagerFrag) obj2;
                Objects.requireNonNull(fragmentRef);
                // Starts null and stays null if the fragment is gone or the query throws.
                List<PostCounter> postCounters = null;
                try {
                    final MuvPostGridHomeViewPagerFrag muvPostGridHomeViewPagerFrag2 = fragmentRef.fragmentRef.get();
                    if (muvPostGridHomeViewPagerFrag2 != null && muvPostGridHomeViewPagerFrag2.isAdded() && !muvPostGridHomeViewPagerFrag2.isRemoving()) {
                        final MultiHolder multiHolder8 = ((MyApplication) muvPostGridHomeViewPagerFrag2.requireActivity()
                                .getApplicationContext()).getRepository();
                        postCounters = ((AppDatabase) multiHolder8.value).getVideoDao()
                                .listAll();
                    }
                } catch (Exception ex17) {
                }
                // A separate try, so the callback is still posted, with null, when loading fails.
                // The posting check uses the fragment passed as argument, not the referenced one.
                try {
                    if (muvPostGridHomeViewPagerFrag.isAdded() && !muvPostGridHomeViewPagerFrag.requireActivity().isFinishing()) {
                        muvPostGridHomeViewPagerFrag.requireActivity().runOnUiThread(new DispatchTask(fragmentRef, postCounters));
                    }
                } catch (Exception ex18) {
                }
                return;

            case 24:
                final PostActionFragment.FavoriteTask favoriteTask = (PostActionFragment.FavoriteTask) obj;
                final PostActionFragment postActionFragment = (PostActionFragment) obj2;
                Objects.requireNonNull(favoriteTask);
                try {
                    // execute runs here; the follow-up is posted only when it returns normally and
                    // the fragment is attached.
                    favoriteTask.execute();
                    if (postActionFragment.isAdded() && !postActionFragment.requireActivity().isFinishing()) {
                        postActionFragment.requireActivity().runOnUiThread(new PostCacheTask(favoriteTask));
                    }
                } catch (Exception ex20) {
                }
                return;

            // Kind 25 is the only kind set by a constructor that has no case, so it lands here.
            default:
                setupTabs();
        }

    }

    /**
     * Rebuilds the referenced fragment's pager from the summary list: one page per recognised
     * item, one title per item, and a placeholder page when there are none. It then shows or hides
     * the tab strip. Any exception is swallowed and stops the rebuild wherever it occurred.
     */
    private void setupTabs() {
        VideoPostListHomeViewPagerFrag.FragmentRef fragmentRef = (VideoPostListHomeViewPagerFrag.FragmentRef) target;
        List<PostSummary> summaryList = (List<PostSummary>) argument;

        Objects.requireNonNull(fragmentRef);

        try {
            // The reference may yield null. The rebuild runs only while the fragment is present,
            // added and not being removed.
            VideoPostListHomeViewPagerFrag fragment = fragmentRef.fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {

                ArrayList<String> tabTitles = new ArrayList<>();
                VideoPostListHomeViewPagerFrag.TabPagerAdapter pagerAdapter = new VideoPostListHomeViewPagerFrag.TabPagerAdapter(fragment);
                // Holds the last sub_module_youtube page built. A non-null value forces the tab
                // strip to be visible below.
                VideoListFragment youtubeFragment = null;

                if (summaryList != null && !summaryList.isEmpty()) {

                    for (PostSummary item : summaryList) {
                        // subModuleId is compared with equals, so a null id throws and aborts the
                        // rebuild before the adapter is set.
                        if (item.subModuleId.equals("sub_module_video")) {
                            // Pages for sub_module_video get module_id and cat_id taken from the
                            // item's id and uniqueId.
                            Bundle args = new Bundle();
                            args.putInt("module_id", item.id);
                            args.putString("cat_id", item.uniqueId);

                            PostListFragment videoPostListFragment = new PostListFragment();
                            videoPostListFragment.setArguments(args);
                            pagerAdapter.fragments.add(videoPostListFragment);
                        } else if (item.subModuleId.equals("sub_module_youtube")) {
                            int kindId = item.id;
                            String uniqueId = item.uniqueId;
                            int isChannel = item.isChannel;

                            youtubeFragment = new VideoListFragment();

                            // Pages for sub_module_youtube receive kind_id, unique_id and
                            // is_channel instead.
                            Bundle args = new Bundle();
                            args.putInt("kind_id", kindId);
                            args.putString("unique_id", uniqueId);
                            args.putInt("is_channel", isChannel);

                            youtubeFragment.setArguments(args);
                            pagerAdapter.fragments.add(youtubeFragment);
                        }

                        // Add tab title
                        String tabTitle = item.title;
                        // A title is added for every item, whether or not a page was built for it.
                        // For You, in any letter case, becomes the localized string, and a null or
                        // empty title becomes an empty string.
                        if (!TextUtils.isEmpty(tabTitle)) {
                            if (tabTitle.equalsIgnoreCase("For You")) {
                                tabTitle = fragment.getString(R.string.title_for_you);
                            }
                        } else {
                            tabTitle = "";
                        }

                        tabTitles.add(tabTitle);
                    }
                }

                // With no pages, a DummyFragment and an empty title are added so the pager never
                // gets an empty adapter.
                if (pagerAdapter.getItemCount() == 0) {
                    // Adding Dummy Fragment
                    DummyFragment dummyFragment = new DummyFragment();
                    pagerAdapter.fragments.add(dummyFragment);

                    // Adding Dummy Title
                    String dummyTitle = "";
                    tabTitles.add(dummyTitle);
                }

                // The adapter must be set before the mediator is attached, since the mediator
                // builds tabs from the pager's pages.
                fragment.viewPager.setAdapter(pagerAdapter);

                // Attach tab titles
                if(!tabTitles.isEmpty()) {
                    // The mediator creates one tab per page and labels it from tabTitles through
                    // TabTitleConfigurator.
                    new TabLayoutMediator(fragment.tabLayout, fragment.viewPager,
                            new TabTitleConfigurator(tabTitles, 3)).attach(); // attaching tab-layout to viewPager
                }

                // Worked cases: one sub_module_video item gives one tab, so the strip is hidden.
                // One sub_module_youtube item also gives one tab but shows the strip, since
                // youtubeFragment is set. An empty list gives one dummy tab, hidden.
                if (fragment.tabLayout.getTabCount() > 1 || youtubeFragment != null) {
                    fragment.tabLayout.setVisibility(View.VISIBLE); // for showing Tab-Layout Showing
                } else {
                    fragment.tabLayout.setVisibility(View.GONE); // for hiding Tab-Layout Showing
                }

            }
        } catch (Exception exception) {
        }
    }
}
