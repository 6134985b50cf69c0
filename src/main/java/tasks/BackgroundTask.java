/*
 * Runs one of many small jobs as a Runnable, picked by taskType, which the chosen constructor
 * fixes together with a typed pair stored in target and argument. run() switches on taskType,
 * casts the pair back and either forwards one call (finishing a scheduled job, reporting a failure
 * or a status, delivering an ad reward, completing a ResultProvider once) or does real work. Much
 * of that work reads or writes the app database through the MultiHolder repository and then posts
 * the result to the UI thread through MainThreadTask, PostCacheTask or DispatchTask2, after
 * checking that the fragment or activity is still attached and not finishing. One branch parses an
 * RTSP response into headers and body and drives the owning RtspClient. Many branches swallow
 * exceptions, so a failure there ends the job silently and skips every later step.
 */
package tasks;

import app.related.PostActionFragment;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import callbacks.Result;
import app.callback.ResultCallback;

import app.model2.CaptionItem;

import chunks.ChunkSource;

import app.colors.AppConstants;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.rtsp.RtspClient;
import com.google.android.exoplayer2.source.rtsp.RtspHeaders;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMessageUtil;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;

import app.data.database.MultiHolder;

import p2.DispatchTask;
import app.dispatch.DispatchTask2;
import app.dispatch.MainThreadTask;

import explore.ExploreFragment;

import app.feed.ui2.AddLinkDialogFragment;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.FeedSettingsDialogFragment;

import handlers.TaskResultHandler;

import helpers.Assertions;
import helpers.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import media.ParserException;
import media.Util;

import app.model.Entry;
import app.model.Feed;
import app.model.Note;
import app.model.PagedItem;

import app.mub.grid.PostDetailFragment;
import app.mub.grid.PostGridFragment;
import app.mub.grid.TabTitleBinder;
import app.mub.grid.VideoListFragment;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.DeepLinkActivity;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import org.fenmero.mauritania.ui.fragments.feed.EntryListViewPagerFragment;
import org.fenmero.mauritania.ui.fragments.modules.mub.MubPostListHomeViewPagerFrag;

import app.player.BaseActivity;
import app.player.VideoPlayerActivity;

import providers.ProviderState;
import providers.ResultProvider;

import app.feed.model.PostCounter;
import app.feed.model.PostStats;
import app.feed.model.PostSummary;


import reporting.StatusReporter;

import app.util.ResourceUtils;

import responses.DescribeResponse;

import app.model3.NameEntry;
import app.model3.NoteEntry;

import app.schema.AggregateRating;
import app.schema.VideoObject;

import app.detail.VideoContextSheet;

import streaming.RtpInfoParser;
import streaming.RtspRange;
import streaming.RtspRequest;
import streaming.SessionDescription;
import streaming.SessionDescriptionParser;

import app.sync.DummyFragment;
import app.sync.PostCacheTask;

import text.Joiner;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

import app.video.model.VideoDownloadItem;

public final class BackgroundTask implements Runnable {
    /**
     * Set only by a constructor and never changed afterwards; run() switches on it. Values 0 to 2
     * and 4 to 25 each have exactly one constructor, and 25 reaches run() through the default
     * branch.
     */
    public final int taskType;
    /**
     * Typed as Object so one class can carry every job; each branch casts it back to the type its
     * constructor took, so target and argument must always come in the pairs the constructors fix
     * or the cast throws ClassCastException.
     */
    public final Object target;
    /**
     * Second half of the pair. In several UI jobs it is the fragment or activity checked for
     * attachment before the result is posted; in others it is the data handed on.
     */
    public final Object argument;

    /**
     * Renames a feed, maps the spinner's selected label back to a category code, saves the feed,
     * rewrites the feed title on all of its cached items and toggles the global refresh flag. Any
     * exception ends the job silently and skips the remaining writes.
     */
    private final void updateFeedUrl() {
        FeedSettingsDialogFragment frag = (FeedSettingsDialogFragment) this.target;
        String newTitle = (String) this.argument;

        try {
            Context context = frag.requireActivity().getApplicationContext();
            MultiHolder repository = ((MyApplication) context).getRepository();
            // Loaded before the feed so the selected spinner label can be turned back into an
            // Entry code in the loop below.
            List<Entry> sourceList = repository.listAllEntries();
            // The feed id comes from the fragment's arguments under feed_id; Bundle.getInt yields
            // 0 when that key is absent.
            Feed feed = repository.getRecordById(frag.requireArguments().getInt("feed_id"));
            feed.title = newTitle;

            if (sourceList != null && !sourceList.isEmpty()) {
                for (Entry source : sourceList) {
                    // Compares the selected spinner item with each entry's title. Every match
                    // overwrites categoryId, so with duplicate titles the last match wins, and
                    // with no match the feed keeps its old category.
                    if (frag.categorySpinner.getSelectedItem().equals(source.title)) {
                        feed.categoryId = source.code;
                    }
                }
            }

            ((AppDatabase) repository.value).getSettingsDao().updateFeed(feed);
            int feedId = feed.id;
            // Every cached item of this feed gets the new title so lists built from the cache show
            // the renamed feed without a refetch; the changed items are written back in one
            // insertAll call.
            List<PagedItem> existingItems = ((AppDatabase) repository.value).getCacheDao().listByFeedId(feedId);
            ArrayList itemsToInsert = new ArrayList();

            for (PagedItem item : existingItems) {
                item.feedTitle = newTitle;
                itemsToInsert.add(item);
            }

            ((AppDatabase) repository.value).getCacheDao().insertAll(itemsToInsert);
            // Reached only when both database writes above succeeded, because any earlier
            // exception jumps straight to the empty catch.
            AppPrefs.toggleGlobalRefresh(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Fetches the country list from the loader and hands it with the loader to MainThreadTask on
     * the UI thread. The result is dropped when the fragment is detached or its activity is
     * finishing, and an exception from the fetch means nothing is posted.
     */
    private final void showList() {
        ExploreFragment.FeedLoader loader = (ExploreFragment.FeedLoader) this.target;
        ExploreFragment frag = (ExploreFragment) this.argument;

        try {
            List<Note> categories = loader.fetchCountries();

            // isAdded is checked first so that requireActivity, which throws on a detached
            // fragment, is only reached for an attached one.
            if (frag.isAdded() && !frag.requireActivity().isFinishing()) {
                frag.requireActivity().runOnUiThread(new MainThreadTask(loader, categories));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the rating badge only when the weakly held sheet is still attached and not being
     * removed, the video is non-null and its rating is above zero; otherwise the badge view is
     * left as it was. Example: ratingValue 4.5 fills R.string.badge_rating with "4.5" and makes
     * the view visible, while 0 or a missing rating leaves it untouched.
     */
    private final void showRating() {
        VideoContextSheet.RatingFetcher loader = (VideoContextSheet.RatingFetcher) this.target;
        VideoObject video = (VideoObject) this.argument;

        try {
            // sheetRef is a weak reference, so get() returns null once the sheet has been
            // collected, and that case returns early.
            VideoContextSheet sheet = loader.sheetRef.get();

            if (sheet == null || !sheet.isAdded() || sheet.isRemoving() || video == null) {
                return;
            }

            AggregateRating rating = video.aggregateRating;

            if (rating != null && rating.ratingValue > 0f) {
                String ratingText = sheet.getString(R.string.badge_rating, String.valueOf(rating.ratingValue));
                sheet.rating.setVisibility(View.VISIBLE);
                sheet.rating.setText(ratingText);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs saveOrRemovePost first and only then, if the fragment is still attached and its
     * activity not finishing, posts a PostCacheTask built from the same save task to the UI
     * thread. If saving throws, nothing is posted.
     */
    private final void refreshPosts() {
        PostDetailFragment.ArticleSaveTask saveTask = (PostDetailFragment.ArticleSaveTask) this.target;
        PostDetailFragment postFrag = (PostDetailFragment) this.argument;

        try {
            saveTask.saveOrRemovePost();

            if (postFrag.isAdded() && !postFrag.requireActivity().isFinishing()) {
                postFrag.requireActivity().runOnUiThread(new PostCacheTask(saveTask));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds one pager page per PostStats entry together with a matching tab title, so the
     * adapter's fragment list and tabTitles grow together and always have the same length, which
     * keeps each title on its own page.
     */
    private final void setupTabs() {
        MubPostListHomeViewPagerFrag.FragmentRef fragRef = (MubPostListHomeViewPagerFrag.FragmentRef) this.target;
        List<PostStats> postStatsList = (List<PostStats>) this.argument;

        try {
            // The home fragment is held weakly; a collected, detached or removing fragment ends
            // the job before any view is touched.
            MubPostListHomeViewPagerFrag homeFrag = fragRef.fragmentRef.get();

            if (homeFrag == null || !homeFrag.isAdded() || homeFrag.isRemoving()) {
                return;
            }

            ArrayList tabTitles = new ArrayList();
            MubPostListHomeViewPagerFrag.PageAdapter adapter = new MubPostListHomeViewPagerFrag.PageAdapter(homeFrag);

            if (postStatsList != null && !postStatsList.isEmpty()) {
                for (PostStats stats : postStatsList) {
                    Bundle args = new Bundle();
                    // Each page gets the entry's id as module_id and its uniqueId as cat_id in its
                    // arguments.
                    args.putInt("module_id", stats.id);
                    String catId = stats.uniqueId;
                    args.putString("cat_id", catId);
                    Fragment tabFrag;

                    // isLinear equal to 1 picks VideoListFragment; any other value, including 0,
                    // gets PostGridFragment.
                    if (stats.isLinear == 1) {
                        tabFrag = new VideoListFragment();
                        tabFrag.setArguments(args);
                    } else {
                        tabFrag = new PostGridFragment();
                        tabFrag.setArguments(args);
                    }

                    adapter.fragments.add(tabFrag);
                    String title = stats.title;

                    // An empty or null title still adds an empty string so titles stay aligned
                    // with pages by index. The title For You, in any letter case, is replaced by
                    // the localized R.string.title_for_you.
                    if (!TextUtils.isEmpty(title)) {
                        if (title.equalsIgnoreCase("For You")) {
                            tabTitles.add(homeFrag.getString(R.string.title_for_you));
                        } else {
                            tabTitles.add(title);
                        }
                    } else {
                        tabTitles.add("");
                    }
                }
            }

            // Keep the pager non-empty with a placeholder page
            if (adapter.getItemCount() == 0) {
                DummyFragment dummyFrag = new DummyFragment();
                adapter.fragments.add(dummyFrag);
                tabTitles.add("");
            }

            // The adapter is set before the mediator attaches, because TabLayoutMediator requires
            // the ViewPager2 to have an adapter when attach() runs.
            homeFrag.viewPager2.setAdapter(adapter);

            // After the placeholder step tabTitles holds at least one entry, so this check passes
            // here and the mediator is always attached.
            if (!tabTitles.isEmpty()) {
                new TabLayoutMediator(homeFrag.tabLayout, homeFrag.viewPager2, new TabTitleBinder(tabTitles, 0)).attach();
            }

            // One page, including the placeholder case, hides the tab strip; two or more pages
            // show it. Example: two PostStats entries give two tabs and a visible strip, an empty
            // list gives one placeholder page and a hidden strip.
            if (homeFrag.tabLayout.getTabCount() > 1) {
                homeFrag.tabLayout.setVisibility(View.VISIBLE);
            } else {
                homeFrag.tabLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Looks up the NameEntry for the loader's post_id argument and posts it with the loader
     * through MainThreadTask. Lookup and posting sit in separate try blocks, so a failed lookup
     * still delivers null to the UI thread instead of posting nothing.
     */
    private final void loadPost() {
        app.muv.ui.PostDetailFragment.RelatedPostLoader loader = (app.muv.ui.PostDetailFragment.RelatedPostLoader) this.target;
        app.muv.ui.PostDetailFragment frag = (app.muv.ui.PostDetailFragment) this.argument;
        NameEntry mapping = null;

        try {
            // Two fragments are checked: the one held weakly by the loader guards the database
            // lookup, the one passed as argument guards the posting.
            app.muv.ui.PostDetailFragment detailFrag = loader.fragmentRef.get();

            if (detailFrag != null && detailFrag.isAdded() && !detailFrag.isRemoving()) {
                Context context = detailFrag.requireContext().getApplicationContext();
                MultiHolder repository = ((MyApplication) context).getRepository();
                String postId = loader.args.getString("post_id");
                mapping = repository.lookupMapping(postId);
            }
        } catch (Exception ignored) {
            // Resetting to null here makes sure a partial failure never posts a stale value.
            mapping = null;
        }

        try {
            if (frag.isAdded() && !frag.requireActivity().isFinishing()) {
                frag.requireActivity().runOnUiThread(new MainThreadTask(loader, mapping));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reached from the default branch, which only the taskType 25 constructor selects. A non-null
     * download record picks the filled favorite icon and null picks the outline one; either is
     * tinted white before being set on fabFavorite.
     */
    private final void updateFavoriteIcon() {
        PostActionFragment.BackgroundTask favoriteLoader = (PostActionFragment.BackgroundTask) this.target;
        VideoDownloadItem download = (VideoDownloadItem) this.argument;

        try {
            PostActionFragment actionFrag = favoriteLoader.activityRef.get();

            // activityRef holds the fragment weakly; a collected, detached or removing fragment
            // keeps its current icon.
            if (actionFrag == null || !actionFrag.isAdded() || actionFrag.isRemoving()) {
                return;
            }

            Drawable d;

            if (download != null) {
                d = ResourceUtils.getDrawable(actionFrag.requireContext(), R.drawable.ic_favorite_24dp);
            } else {
                d = ResourceUtils.getDrawable(actionFrag.requireContext(), R.drawable.ic_favorite_outline_24dp);
            }

            // When no drawable comes back the button keeps its current image.
            if (d != null) {
                d.setTint(AppConstants.getColor(actionFrag.requireContext(), android.R.color.white));
                actionFrag.fabFavorite.setImageDrawable(d);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void run() {
        // Every case ends in return or throw, so a single job runs per call; values with no case
        // of their own fall to the default branch.
        switch (taskType) {
            // ===== JobInfoSchedulerService =====
            case 0: {
                JobInfoSchedulerService jobSchedulerService = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;
                // Passing false to JobService.jobFinished tells the JobScheduler that this job
                // does not need to be rescheduled.
                jobSchedulerService.jobFinished(params, false);
                return;
            }

            // ===== TaskResultHandler =====
            case 1: {
                TaskResultHandler.Holder taskHolder = (TaskResultHandler.Holder) this.target;
                Exception error = (Exception) this.argument;
                TaskResultHandler taskResultHandler = taskHolder.handler;
                // Hands the stored exception to the handler held by the holder, on whatever thread
                // runs this task.
                taskResultHandler.handleFailure(error);
                return;
            }

            // ===== DRM event dispatch =====
            case 2: {
                com.google.android.exoplayer2.drm.e_2.a_2 eventDispatcher = (com.google.android.exoplayer2.drm.e_2.a_2) this.target;
                com.google.android.exoplayer2.drm.e_2 drmListener = (com.google.android.exoplayer2.drm.e_2) this.argument;
                // Passes the dispatcher's a and b fields to the listener's L method, on whatever
                // thread runs this task.
                drmListener.L(eventDispatcher.a, eventDispatcher.b);
                return;
            }

            // ===== ChunkSource =====
            case 3: {
                // No constructor creates this task type; it always throws.
                ChunkSource.Holder chunkHolder = (ChunkSource.Holder) this.target;
                com.google.android.exoplayer2.source.j_2.a_2 sample = (com.google.android.exoplayer2.source.j_2.a_2) this.argument;
                throw null;
            }

            // ===== RtspClient.MessageListener =====
            case 4: {
                RtspClient.MessageListener msgListener = (RtspClient.MessageListener) this.target;
                List<String> lines = (List<String>) this.argument;
                // The first line is the status line; it must match RtspMessageUtil.b or checkState
                // throws, and group 1 of the match is parsed as the status code. A non-numeric
                // group throws NumberFormatException, which the ParserException handler further
                // down does not catch.
                Matcher responseMatcher = RtspMessageUtil.b.matcher((CharSequence) lines.get(0));
                Assertions.checkState(responseMatcher.matches());
                String groupValue = responseMatcher.group(1);
                Objects.requireNonNull(groupValue);
                int statusCode = Integer.parseInt(groupValue);
                // The first empty line separates headers from body and must come after the status
                // line, so a missing blank line (-1) or one at index 0 fails the check. Example:
                // ["S", "CSeq: 3", "", "v=0"] gives endIndex 2, header lines ["CSeq: 3"] and body
                // lines ["v=0"].
                int endIndex = lines.indexOf("");
                Assertions.checkState(endIndex > 0);
                List<String> headerLines = lines.subList(1, endIndex);
                RtspHeaders.Builder headersBuilder = new RtspHeaders.Builder();

                for (int i = 0; i < headerLines.size(); i++) {
                    String line = headerLines.get(i);
                    // Each header line is split on a colon followed by at most one space; only
                    // lines giving exactly two parts are kept, so "CSeq: 3" becomes name CSeq and
                    // value 3, and a line without a colon is dropped.
                    String[] parts = Strings.split(line, ":\\s?");

                    if (parts.length == 2) {
                        headersBuilder.add(parts[0], parts[1]);
                    }
                }

                RtspHeaders responseHeaders = headersBuilder.build();
                // Everything after the blank line is the body, rejoined with RtspMessageUtil.h as
                // separator; it is empty when the blank line is the last line.
                String message = new Joiner(RtspMessageUtil.h).join(lines.subList(endIndex + 1, lines.size()));
                String cSeqValue = responseHeaders.get("CSeq");
                Objects.requireNonNull(cSeqValue);
                // A response without a CSeq header fails requireNonNull, and a non-numeric value
                // throws NumberFormatException; both happen outside the ParserException handler.
                int sequenceNumber = Integer.parseInt(cSeqValue);
                // this$0 is the RtspClient that owns the listener
                RtspRequest pendingRequest = msgListener.this$0.y.get(sequenceNumber);

                // A response whose sequence number has no pending entry in y is ignored. The entry
                // is removed before any handling, so a repeated response with the same CSeq is
                // ignored as well.
                if (pendingRequest != null) {
                    msgListener.this$0.y.remove(sequenceNumber);
                    int requestMethod = pendingRequest.method;

                    try {
                        // Any status other than 200 ends here, either through the single 401 retry
                        // below or through an error reported with RtspClient.a.
                        if (statusCode != 200) {
                            if (statusCode == 401) {
                                RtspClient rtspClient = msgListener.this$0;

                                // The retry needs v to be non-null and happens at most once: F
                                // becomes true after the first retry, so a second 401 falls
                                // through to the error path.
                                if (rtspClient.v != null && !rtspClient.F) {
                                    String authHeader = responseHeaders.get("WWW-Authenticate");

                                    // A 401 without WWW-Authenticate becomes a ParserException,
                                    // which the handler at the end turns into a playback error.
                                    if (authHeader == null) {
                                        throw ParserException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                    }

                                    // The header value is parsed into D and z.b() is called before
                                    // F is set, so F only turns true once the retry was actually
                                    // issued.
                                    msgListener.this$0.D = RtspMessageUtil.d(authHeader);
                                    msgListener.this$0.z.b();
                                    msgListener.this$0.F = true;
                                    return;
                                }
                            }

                            RtspClient rtspClient = msgListener.this$0;
                            String methodName = RtspMessageUtil.e(requestMethod);
                            // The error text is the method name, a space and the status code; for
                            // a method named X and status 404 it reads "X 404". The extra 12
                            // characters of capacity cover the space and the digits.
                            String errorMessage = new StringBuilder(methodName.length() + 12).append(methodName).append(" ").append(statusCode).toString();
                            RtspClient.a(rtspClient, new RtspMediaSource.RtspPlaybackException(errorMessage));
                            return;
                        }

                        RtspClient.MessageSender messageSender;
                        Uri uri;
                        // Successful responses for these method codes need no further handling and
                        // end the job.
                        switch (requestMethod) {
                            case 1:
                            case 3:
                            case 7:
                            case 8:
                            case 9:
                            case 11:
                            case 12:
                                return;

                            case 2: {
                                // The body is parsed as a session description and handed with the
                                // status to msgListener.a; a malformed body throws
                                // ParserException, reported by the handler at the end.
                                SessionDescription sessionDescription = SessionDescriptionParser.parse(message);
                                msgListener.a(new DescribeResponse(statusCode, sessionDescription));
                                return;
                            }

                            case 4: {
                                // The Public header lists the methods the server accepts. Only
                                // while C is null does anything happen: a non-empty list without
                                // method 2 reports the DESCRIBE error through s, while an empty
                                // list, or one that contains 2, sends a request with code 2
                                // carrying B and the URI u through z.
                                ImmutableList<Integer> supportedMethods = ImmutableList.copyOf(RtspMessageUtil.c(responseHeaders.get("Public")));

                                if (msgListener.this$0.C == null) {
                                    if (!supportedMethods.isEmpty() && !supportedMethods.contains(2)) {
                                        ((com.google.android.exoplayer2.source.rtsp.f_2.b_2) msgListener.this$0.s).a("DESCRIBE not supported.", null);
                                        return;
                                    }

                                    RtspClient rtspClient = msgListener.this$0;
                                    messageSender = rtspClient.z;
                                    uri = rtspClient.u;
                                    messageSender.c(messageSender.a(2, rtspClient.B, ImmutableMap.of(), uri));
                                }
                                return;
                            }

                            case 5: {
                                RtspClient rtspClient = msgListener.this$0;
                                long pendingSeekTime = rtspClient.G;

                                // Only a G value different from this constant calls B with the
                                // value converted by Util.toMicros; with the constant nothing is
                                // done.
                                if (pendingSeekTime != -9223372036854775807L) {
                                    rtspClient.B(Util.toMicros(pendingSeekTime));
                                }

                                return;
                            }

                            case 6: {
                                // A missing Range header falls back to RtspRange.DEFAULT and a
                                // missing RTP-Info header to an empty list, so msgListener.b
                                // always receives both; present headers are parsed, RTP-Info
                                // against the URI u.
                                String rangeHeader = responseHeaders.get("Range");
                                RtspRange rtspRange;
                                if (rangeHeader == null) {
                                    rtspRange = RtspRange.DEFAULT;
                                } else {
                                    rtspRange = RtspRange.parse(rangeHeader);
                                }
                                String rtpInfoHeader = responseHeaders.get("RTP-Info");
                                ImmutableList rtpInfoList;
                                if (rtpInfoHeader == null) {
                                    rtpInfoList = ImmutableList.of();
                                } else {
                                    rtpInfoList = RtpInfoParser.parse(rtpInfoHeader, msgListener.this$0.u);
                                }
                                msgListener.b(new com.facebook.internal.a_2(statusCode, rtspRange, rtpInfoList));
                                return;
                            }

                            case 10: {
                                String sessionHeader = responseHeaders.get("Session");
                                String transportHeader = responseHeaders.get("Transport");

                                // Session and Transport are both required: missing either throws
                                // ParserException with a fixed message, and a Session value that
                                // does not match RtspMessageUtil.d throws with the header text as
                                // message.
                                if (sessionHeader != null && transportHeader != null) {
                                    Matcher sessionMatcher = RtspMessageUtil.d.matcher(sessionHeader);

                                    if (sessionMatcher.matches()) {
                                        String actualSessionId = sessionMatcher.group(1);
                                        Objects.requireNonNull(actualSessionId);
                                        // Group 2 is optional; when present it must parse as an
                                        // integer or ParserException is thrown with the Session
                                        // header as message, and the parsed number is only
                                        // checked.
                                        String timeoutGroup = sessionMatcher.group(2);

                                        if (timeoutGroup != null) {
                                            try {
                                                Integer.parseInt(timeoutGroup);
                                            } catch (NumberFormatException e) {
                                                throw ParserException.create(sessionHeader, e);
                                            }
                                        }

                                        RtspClient rtspClient = msgListener.this$0;
                                        // Group 1 is stored in the client's B before c() is
                                        // called, so the call runs with the new value already in
                                        // place.
                                        rtspClient.B = actualSessionId;
                                        rtspClient.c();
                                        return;
                                    }

                                    throw ParserException.create(sessionHeader, null);
                                }

                                throw ParserException.create("Missing mandatory session or transport header", null);
                            }

                            default:
                                // Any other method code throws IllegalStateException, which is not
                                // a ParserException and so escapes this handler.
                                throw new IllegalStateException();
                        }
                    } catch (ParserException parserException) {
                        // Every ParserException from the switch and from the 401 path is wrapped
                        // in RtspPlaybackException and reported through RtspClient.a, then the job
                        // ends.
                        RtspClient.a(msgListener.this$0, new RtspMediaSource.RtspPlaybackException(parserException));
                        return;
                    }
                }

                return;
            }

            // ===== StatusReporter.Holder =====
            case 5: {
                StatusReporter.Holder statusHolder = (StatusReporter.Holder) this.target;
                String statusMessage = (String) this.argument;
                StatusReporter statusReporter = statusHolder.reporter;
                // Forwards the stored message to the reporter held by the holder.
                statusReporter.report(statusMessage);
                return;
            }

            // ===== ResultProvider =====
            case 6: {
                ResultProvider resultProvider = (ResultProvider) this.target;
                Result result = (Result) this.argument;

                // A provider accepts one result: only while it is PENDING is the listener detached
                // and the result stored; any later call throws IllegalStateException.
                if (resultProvider.result == ProviderState.PENDING) {
                    ResultCallback.ResultListener resultListener;

                    // The listener is read and cleared and the result stored together under the
                    // provider's lock; the listener is called after the lock is released.
                    synchronized (resultProvider) {
                        resultListener = resultProvider.listener;
                        resultProvider.listener = null;
                        resultProvider.result = result;
                    }

                    resultListener.onResult(result);
                    return;
                }

                throw new IllegalStateException("provide() can be called only once.");
            }

            // ===== AdAdapter =====
            case 7: {
                AdAdapter adAdapter = (AdAdapter) this.target;
                MoPubReward reward = (MoPubReward) this.argument;
                AdLifecycleListener.InteractionListener interactionListener = adAdapter.A;

                // When A is null the reward is not delivered and the job ends quietly.
                if (interactionListener != null) {
                    interactionListener.onAdComplete(reward);
                }

                return;
            }

            // Disk IO
            case 8: {
                Context context = (Context) this.target;
                MultiHolder repository = (MultiHolder) this.argument;

                // Resets stored paging state and caches in a fixed order: preferences first, then
                // per-module paging keys, then database tables, and finally DispatchTask on a new
                // three-thread pool. An exception at any step silently skips every later step,
                // including DispatchTask.
                try {
                    // Global paging state returns to its start: page tokens become empty strings,
                    // page numbers become 1, and refreshed or searching flags become false.
                    AppPrefs.setModuleApiBaseUrl(context, "");
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("auth_access_token", "").apply();
                    AppPrefs.setBloggerVideoSearchNextPageToken(context, "");
                    AppPrefs.setWpVideoSearchPageNumber(context, 1);
                    AppPrefs.setBloggerMubSearchNextPageToken(context, "");
                    AppPrefs.setWpMubSearchPageNumber(context, 1);
                    AppPrefs.setBloggerMuvSearchNextPageToken(context, "");
                    AppPrefs.setWpMuvSearchPageNumber(context, 1);
                    AppPrefs.setBloggerVideoRelatedNextPageToken(context, "");
                    AppPrefs.setWpVideoRelatedPageNumber(context, 1);
                    AppPrefs.setBloggerMubRelatedNextPageToken(context, "");
                    AppPrefs.setWpMubRelatedPageNumber(context, 1);
                    AppPrefs.setBloggerMuvRelatedNextPageToken(context, "");
                    AppPrefs.setWpMuvRelatedPageNumber(context, 1);
                    AppPrefs.setBloggerRelatedNextPageToken(context, "");
                    AppPrefs.setWordpressPageNumberRelated(context, 1);
                    AppPrefs.setRecentVideoRefreshed(context, false);
                    AppPrefs.setSavedVideoRefreshed(context, false);
                    AppPrefs.setRecentMubRefreshed(context, false);
                    AppPrefs.setSavedMubRefreshed(context, false);
                    AppPrefs.setRecentMuvRefreshed(context, false);
                    AppPrefs.setSavedMuvRefreshed(context, false);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_kinds_updated", false).apply();
                    AppPrefs.setYoutubeNextPageToken(context, "");
                    AppPrefs.setYoutubeSearching(context, false);
                    // Per-module keys are reset for each module id tagged sub_module_video: token
                    // empty, page 1, loading false. A null or empty list skips the loop.
                    List<PostSummary> videoTags = ((AppDatabase) repository.value).getTagDao().findByName("sub_module_video");

                    if (videoTags != null && !videoTags.isEmpty()) {
                        for (PostSummary tag : videoTags) {
                            int moduleId = tag.id;
                            AppPrefs.setBloggerVideoNextPageToken(context, moduleId, "");
                            AppPrefs.setWpVideoPageNumber(context, moduleId, 1);
                            AppPrefs.setCurrentVideoPageLoading(context, moduleId, false);
                        }
                    }

                    // Modules tagged sub_module_youtube only have a page token and a searching
                    // flag to reset.
                    List<PostSummary> youtubeTags = ((AppDatabase) repository.value).getTagDao().findByName("sub_module_youtube");

                    if (youtubeTags != null && !youtubeTags.isEmpty()) {
                        for (PostSummary tag : youtubeTags) {
                            int moduleId = tag.id;
                            AppPrefs.setIndexedYoutubeNextPageToken(context, moduleId, "");
                            AppPrefs.setIndexedYoutubeSearching(context, moduleId, false);
                        }
                    }

                    // The same three per-module keys are reset for every playlist row, keyed by
                    // its id.
                    List<PostStats> mubItems = ((AppDatabase) repository.value).getPlaylistDao().listAll();

                    if (mubItems != null && !mubItems.isEmpty()) {
                        for (PostStats stat : mubItems) {
                            int moduleId = stat.id;
                            AppPrefs.setBloggerMubNextPageToken(context, moduleId, "");
                            AppPrefs.setWpMubPageNumber(context, moduleId, 1);
                            AppPrefs.setCurrentMubPageLoading(context, moduleId, false);
                        }
                    }

                    // And again for every row of the video table, keyed by its id.
                    List<PostCounter> muvItems = ((AppDatabase) repository.value).getVideoDao().listAll();

                    if (muvItems != null && !muvItems.isEmpty()) {
                        for (PostCounter counter : muvItems) {
                            int moduleId = counter.id;
                            AppPrefs.setBloggerMuvNextPageToken(context, moduleId, "");
                            AppPrefs.setWpMuvPageNumber(context, moduleId, 1);
                            AppPrefs.setCurrentMuvPageLoading(context, moduleId, false);
                        }
                    }

                    // Only the cached items of the feed stored under the deep-link address are
                    // deleted; the feed row itself is kept.
                    Feed deepLinkFeed = ((AppDatabase) repository.value).getSettingsDao().findByUrl("https://deeplink.co2.fake");

                    if (deepLinkFeed != null) {
                        ((AppDatabase) repository.value).getCacheDao().deleteByFeedId(deepLinkFeed.id);
                    }

                    ((AppDatabase) repository.value).getDownloadDao().clear();
                    // Repository calls are interleaved with the table clears in this order, so an
                    // exception partway leaves the later tables untouched.
                    repository.refreshState();
                    repository.clearCache();
                    ((AppDatabase) repository.value).getSubscriptionDao().clear();
                    repository.purgeStale();
                    ((AppDatabase) repository.value).getSearchItemDao().clear();
                    ((AppDatabase) repository.value).getSearchDao().clear();
                    ((AppDatabase) repository.value).getChannelDao().clear();
                    repository.closeSession();
                    ((AppDatabase) repository.value).getAlertStateDao().clear();
                    ((AppDatabase) repository.value).getFeedCacheDao().clear();
                    repository.vacuumDatabase();
                    ((AppDatabase) repository.value).getModuleDao().clear();
                    repository.resetIndex();
                    Executor executor = Executors.newFixedThreadPool(3);
                    Looper mainLooper = Looper.getMainLooper();
                    new Handler(mainLooper);
                    // DispatchTask receives the context and runs on the new pool rather than on
                    // the thread running this job.
                    executor.execute(new DispatchTask(context));
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== DeepLinkActivity.DeepLinkLoader =====
            case 9: {
                DeepLinkActivity.DeepLinkLoader deepLinkLoader = (DeepLinkActivity.DeepLinkLoader) this.target;
                Bundle data = (Bundle) this.argument;
                // The loader holds the activity weakly; a collected or finishing activity gets no
                // routing at all.
                DeepLinkActivity activity = deepLinkLoader.activityRef.get();

                if (activity != null && !activity.isFinishing()) {
                    if (activity.progressBar != null) {
                        // The progress bar is hidden first, whatever route follows.
                        activity.progressBar.setVisibility(View.GONE);
                    }

                    try {
                        // A non-empty bundle is routed to a detail screen; an empty or null bundle
                        // is routed by the loader's own url and type flags.
                        if (data != null && !data.isEmpty()) {
                            boolean isMuv = data.getBoolean("is_muv", false);

                            // Routing to a detail screen happens unless the bundle marks a muv
                            // item while the muv module is disabled; that case moves on to the
                            // trailer check.
                            if (!(isMuv && !AppPrefs.isMuvModuleEnabled(activity))) {
                                String format = data.getString("format", "");
                                String videoUrl = data.getString("videoUrl", "");
                                boolean isWeb = data.getBoolean("is_web", false);
                                boolean isIframe = data.getBoolean("is_iframe", false);
                                Intent intent = new Intent();
                                // The whole bundle travels as i_bundle, with is_go_home set to
                                // true for the opened screen.
                                intent.putExtra("i_bundle", data);
                                intent.putExtra("is_go_home", true);
                                Class<?> activityClass;

                                // Example: isTypeOne with format Video (case ignored) and both
                                // is_web and is_iframe false opens PostDetailExoActivity; with
                                // is_web true and a YouTube videoUrl it opens
                                // PostDetailYoutubeActivity. Neither type flag set opens
                                // EntryDetailActivity with is_single_layout.
                                if (deepLinkLoader.isTypeOne || deepLinkLoader.isTypeTwo) {
                                    if (format.equalsIgnoreCase("video")) {
                                        if (isWeb || isIframe) {
                                            if (AppUtils.isYoutubeUrl(videoUrl)) {
                                                activityClass = PostDetailYoutubeActivity.class;
                                            } else {
                                                activityClass = PostDetailWebActivity.class;
                                            }
                                        } else {
                                            activityClass = PostDetailExoActivity.class;
                                        }
                                    } else {
                                        activityClass = PostDetailActivity.class;
                                    }
                                } else {
                                    intent.putExtra("is_single_layout", true);
                                    activityClass = EntryDetailActivity.class;
                                }

                                intent.setClass(activity, activityClass);
                                activity.startActivity(intent);
                                // This screen finishes right after starting the chosen one.
                                activity.finish();
                                return;
                            }

                            // A disabled muv item opens its trela value in the YouTube player from
                            // position 0 when that is a YouTube link; otherwise control reaches
                            // openOnlineActivity below.
                            String trailer = data.getString("trela", "");

                            if (!TextUtils.isEmpty(trailer) && AppUtils.isYoutubeUrl(trailer)) {
                                String videoId = AppUtils.extractVideoId(trailer);
                                AppUtils.openYoutubeVideo(activity, videoId, 0);
                                return;
                            }
                        } else if (!deepLinkLoader.isTypeOne && !deepLinkLoader.isTypeTwo) {
                            // An empty or null bundle with neither type flag opens the loader's
                            // url directly: YouTube links in the YouTube player from position 0,
                            // anything else through openInBrowser. With a type flag set, an empty
                            // bundle goes to openOnlineActivity.
                            if (!AppUtils.isYoutubeUrl(deepLinkLoader.url)) {
                                if (AppConfig.isUseCustomWebview()) {
                                    AppUtils.openInBrowser(activity, deepLinkLoader.url);
                                    return;
                                }

                                AppUtils.openInBrowser(activity, deepLinkLoader.url);
                                return;
                            }

                            String videoId = AppUtils.extractVideoId(deepLinkLoader.url);
                            AppUtils.openYoutubeVideo(activity, videoId, 0);
                            return;
                        }

                        activity.openOnlineActivity(activity);
                    } catch (Exception ignored) {
                        // Any exception during routing also ends in openOnlineActivity.
                        activity.openOnlineActivity(activity);
                    }
                }

                return;
            }

            // ===== BaseActivity =====
            case 10: {
                BaseActivity baseActivity = (BaseActivity) this.target;
                Bundle bundle = (Bundle) this.argument;

                try {
                    // Copies the post's bundle fields into a NoteEntry stamped with the current
                    // time, inserts it, then calls startBackgroundTask; an exception before or
                    // during the insert skips that call.
                    MultiHolder repository = ((MyApplication) baseActivity.getApplicationContext()).getRepository();
                    String postId = bundle.getString("post_id");
                    NoteEntry item = new NoteEntry();
                    item.text = postId;
                    item.title = bundle.getString("title", "");
                    item.date = bundle.getString("date", "");
                    // getLong without a default yields 0 when date_millis is missing, and format
                    // becomes null when absent because it has no default.
                    item.dateMillis = bundle.getLong("date_millis");
                    item.content = bundle.getString("content", "");
                    item.format = bundle.getString("format");
                    item.posta = bundle.getString("posta", "");
                    item.thumb = bundle.getString("thumb", "");
                    item.thumbFull = bundle.getString("thumbFull", "");
                    item.videoUrl = bundle.getString("videoUrl", "");
                    item.streamData = bundle.getString("x_stream_data", "");
                    item.url = bundle.getString("b_url", "");
                    item.categories = bundle.getString("b_categories", "");
                    item.tags = bundle.getString("b_tags", "");
                    // The two booleans are stored as 1 or 0.
                    item.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                    item.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                    item.timestamp = System.currentTimeMillis();
                    ((AppDatabase) repository.value).getChannelItemDao().insert(item);
                    baseActivity.startBackgroundTask();
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== VideoPlayerActivity.StreamResolver =====
            case 11: {
                VideoPlayerActivity.StreamResolver streamResolver = (VideoPlayerActivity.StreamResolver) this.target;
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) this.argument;

                try {
                    // resolve runs before the finishing check, so a result that arrives after the
                    // activity started closing is dropped; an exception from resolve means nothing
                    // is posted.
                    List<MediaItem> mircoSecond = streamResolver.resolve();

                    if (videoPlayerActivity.isFinishing()) {
                        return;
                    }

                    videoPlayerActivity.runOnUiThread(new MainThreadTask(streamResolver, mircoSecond));
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== CaptionItem =====
            case 12: {
                CaptionItem captionItem = (CaptionItem) this.target;
                MubPostDetailExoActivity exoActivity = (MubPostDetailExoActivity) this.argument;

                try {
                    Drawable d;

                    // A non-null captionItem picks the filled favorite icon and null the outline
                    // one; the icon is tinted white either way.
                    if (captionItem != null) {
                        d = ResourceUtils.getDrawable(exoActivity, R.drawable.ic_favorite_24dp);
                    } else {
                        d = ResourceUtils.getDrawable(exoActivity, R.drawable.ic_favorite_outline_24dp);
                    }

                    if (d != null) {
                        d.setTint(AppConstants.getColor(exoActivity, android.R.color.white));
                        exoActivity.favoriteIcon.setImageDrawable(d);
                    }
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== VideoPostDetailExoActivity =====
            case 13: {
                VideoPostDetailExoActivity videoDetailActivity = (VideoPostDetailExoActivity) this.target;
                Bundle videoBundle = (Bundle) this.argument;

                try {
                    MultiHolder repository = ((MyApplication) videoDetailActivity.getApplicationContext()).getRepository();
                    String videoId = videoBundle.getString("post_id");
                    // The entry looked up by post_id is passed to DispatchTask2 on the UI thread
                    // unless the activity is finishing by then.
                    VideoDownloadItem entry = repository.lookupByTag(videoId);

                    if (videoDetailActivity.isFinishing()) {
                        return;
                    }

                    videoDetailActivity.runOnUiThread(new DispatchTask2(entry, videoDetailActivity));
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== NavigationDrawerFragment =====
            case 14: {
                NavigationDrawerFragment navFrag = (NavigationDrawerFragment) this.target;
                Entry source = (Entry) this.argument;

                try {
                    Context context = navFrag.requireActivity().getApplicationContext();
                    MultiHolder repository = ((MyApplication) context).getRepository();
                    // Every feed in the source's category moves to the default category (orderNum
                    // -1000000) before the source itself is deleted.
                    int catCode = source.code;
                    // When feeds exist but no category has the default order, reading its code
                    // throws and the job ends before anything is deleted.
                    List<Feed> feeds = ((AppDatabase) repository.value).getSettingsDao().listByCategory(catCode);
                    Entry defaultCategory = ((AppDatabase) repository.value).getSourceDao().getCategoryByOrder(-1000000);

                    if (feeds != null && !feeds.isEmpty()) {
                        for (Feed feed : feeds) {
                            feed.categoryId = defaultCategory.code;
                            ((AppDatabase) repository.value).getSettingsDao().updateFeed(feed);
                        }
                    }

                    ((AppDatabase) repository.value).getSourceDao().delete(source);
                    // The per-category flag key is the prefix plus the code; code 7 gives
                    // is_category_refreshed_7.
                    AppPrefs.removePref(context, "is_category_refreshed_" + source.code);
                    AppPrefs.toggleGlobalRefresh(context);
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== AddLinkDialogFragment =====
            case 15: {
                AddLinkDialogFragment linkFrag = (AddLinkDialogFragment) this.target;
                String title = (String) this.argument;

                try {
                    Context context = linkFrag.requireActivity().getApplicationContext();
                    MultiHolder repository = ((MyApplication) context).getRepository();
                    // Renames the source whose id is in the cat_id argument; getInt yields 0 when
                    // that key is absent.
                    int id = linkFrag.requireArguments().getInt("cat_id");
                    Entry source = ((AppDatabase) repository.value).getSourceDao().getById(id);
                    source.title = title;
                    ((AppDatabase) repository.value).getSourceDao().save(source);
                    // The global refresh flag is toggled only after the save succeeds.
                    AppPrefs.toggleGlobalRefresh(context);
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== EntryDetailFragment.EntryLoader =====
            case 16: {
                EntryDetailFragment.EntryLoader entryLoader = (EntryDetailFragment.EntryLoader) this.target;
                EntryDetailFragment entryFrag = (EntryDetailFragment) this.argument;
                // Starts as null so the UI thread still gets a call when the weakly held fragment
                // is gone, detached or the cache read throws.
                PagedItem item = null;

                try {
                    EntryDetailFragment fragment = entryLoader.fragmentRef.get();

                    if (fragment != null && fragment.isAdded()) {
                        Context context = fragment.requireActivity().getApplicationContext();
                        MultiHolder repository = ((MyApplication) context).getRepository();
                        int entryId = entryLoader.entryIdValue;
                        // entryIdValue picks the cached PagedItem by id.
                        item = ((AppDatabase) repository.value).getCacheDao().getById(entryId);
                    }
                } catch (Exception ignored) {
                }

                // The posting has its own try block, so it runs even after a failed read and is
                // guarded only by the argument fragment's state.
                try {
                    if (entryFrag.isAdded() && !entryFrag.requireActivity().isFinishing()) {
                        entryFrag.requireActivity().runOnUiThread(new MainThreadTask(entryLoader, item));
                    }
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== EntryDetailFragment.UrlEntryLoader =====
            case 17: {
                EntryDetailFragment.UrlEntryLoader urlEntryLoader = (EntryDetailFragment.UrlEntryLoader) this.target;
                EntryDetailFragment urlEntryFrag = (EntryDetailFragment) this.argument;

                try {
                    // fetchEntry runs without any attachment check; only the posting is guarded,
                    // and an exception from the fetch means nothing is posted.
                    PagedItem entryItem = urlEntryLoader.fetchEntry();

                    if (urlEntryFrag.isAdded() && !urlEntryFrag.requireActivity().isFinishing()) {
                        urlEntryFrag.requireActivity().runOnUiThread(new MainThreadTask(urlEntryLoader, entryItem));
                    }
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== EntryListViewPagerFragment.FragmentRef =====
            case 18: {
                EntryListViewPagerFragment.FragmentRef listRef = (EntryListViewPagerFragment.FragmentRef) this.target;
                EntryListViewPagerFragment listFrag = (EntryListViewPagerFragment) this.argument;
                // Stays null and is still posted when the fragment is collected, detached or being
                // removed, or listEntries throws.
                List<Entry> sources = null;

                try {
                    EntryListViewPagerFragment fragment = listRef.fragmentRef.get();

                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        Context context = fragment.requireContext().getApplicationContext();
                        MultiHolder repository = ((MyApplication) context).getRepository();
                        sources = repository.listEntries();
                    }
                } catch (Exception ignored) {
                }

                try {
                    if (listFrag.isAdded() && !listFrag.requireActivity().isFinishing()) {
                        listFrag.requireActivity().runOnUiThread(new MainThreadTask(listRef, sources));
                    }
                } catch (Exception ignored) {
                }

                return;
            }

            // ===== FeedSettingsDialogFragment =====
            case 19:
                // Cases 19 to 24 each delegate to one of the private methods above, which catch
                // their own exceptions.
                updateFeedUrl();
                return;

            // ===== ExploreFragment.FeedLoader =====
            case 20:
                showList();
                return;

            // ===== VideoContextSheet.RatingFetcher =====
            case 21:
                showRating();
                return;

            // ===== ArticleSaveTask + PostDetailFragment =====
            case 22:
                refreshPosts();
                return;

            // ===== MubPostListHomeViewPagerFrag.FragmentRef =====
            case 23:
                setupTabs();
                return;

            // ===== RelatedPostFragment.RelatedPostLoader =====
            case 24:
                loadPost();
                return;

            // ===== PostActionFragment.FavoriteLoader =====
            default:
                // Only the taskType 25 constructor selects this branch.
                updateFavoriteIcon();
                return;
        }
    }

    /**
     * Each constructor fixes taskType and the pair at once; nothing else writes these fields. This
     * one drives case 5, which hands label to the holder's reporter.
     */
    public BackgroundTask(StatusReporter.Holder reporterHolder, String label) {
        this.taskType = 5;
        this.target = reporterHolder;
        this.argument = label;
    }

    /**
     * Drives case 8, the reset of preferences and database tables using this context and
     * repository.
     */
    public BackgroundTask(Context context, MultiHolder repositoryHolder) {
        this.taskType = 8;
        this.target = context;
        this.argument = repositoryHolder;
    }

    /**
     * Drives case 10, which saves the bundle's post as a NoteEntry.
     */
    public BackgroundTask(BaseActivity fragmentRef, Bundle at) {
        this.taskType = 10;
        this.target = fragmentRef;
        this.argument = at;
    }

    /**
     * Drives case 11: the resolver produces MediaItems and the activity receives them unless
     * finishing.
     */
    public BackgroundTask(VideoPlayerActivity.StreamResolver maxLines, VideoPlayerActivity points) {
        this.taskType = 11;
        this.target = maxLines;
        this.argument = points;
    }

    public BackgroundTask(TaskResultHandler.Holder handlerHolder, Exception e) {
        this.taskType = 1;
        this.target = handlerHolder;
        this.argument = e;
    }

    public BackgroundTask(JobInfoSchedulerService jobService, JobParameters jobParams) {
        this.taskType = 0;
        this.target = jobService;
        this.argument = jobParams;
    }

    public BackgroundTask(com.google.android.exoplayer2.drm.e_2.a_2 eventDispatcher, com.google.android.exoplayer2.drm.e_2 drmListener) {
        this.taskType = 2;
        this.target = eventDispatcher;
        this.argument = drmListener;
    }

    /**
     * Drives case 4; lines must hold a status line, headers, an empty line and optional body
     * lines.
     */
    public BackgroundTask(RtspClient.MessageListener messageListener, List<String> lines) {
        this.taskType = 4;
        this.target = messageListener;
        this.argument = lines;
    }

    public BackgroundTask(AdAdapter adAdapter, MoPubReward mubVariants) {
        this.taskType = 7;
        this.target = adAdapter;
        this.argument = mubVariants;
    }

    /**
     * Drives case 12; a null first argument selects the outline icon.
     */
    public BackgroundTask(CaptionItem like, MubPostDetailExoActivity views) {
        this.taskType = 12;
        this.target = like;
        this.argument = views;
    }

    public BackgroundTask(AddLinkDialogFragment dialogFrag, String newTitle) {
        this.taskType = 15;
        this.target = dialogFrag;
        this.argument = newTitle;
    }

    public BackgroundTask(EntryDetailFragment.EntryLoader fragmentRef, EntryDetailFragment result) {
        this.taskType = 16;
        this.target = fragmentRef;
        this.argument = result;
    }

    public BackgroundTask(EntryDetailFragment.UrlEntryLoader fragmentRef, EntryDetailFragment result) {
        this.taskType = 17;
        this.target = fragmentRef;
        this.argument = result;
    }

    /**
     * Drives case 19 through updateFeedUrl, with the new feed title as second argument.
     */
    public BackgroundTask(FeedSettingsDialogFragment maxLines, String above) {
        this.taskType = 19;
        this.target = maxLines;
        this.argument = above;
    }

    public BackgroundTask(ExploreFragment.FeedLoader maxLines, ExploreFragment samplingPresets) {
        this.taskType = 20;
        this.target = maxLines;
        this.argument = samplingPresets;
    }

    public BackgroundTask(VideoContextSheet.RatingFetcher maxLines, VideoObject samplingPresets) {
        this.taskType = 21;
        this.target = maxLines;
        this.argument = samplingPresets;
    }

    public BackgroundTask(PostDetailFragment.ArticleSaveTask saveTask, PostDetailFragment postFrag) {
        this.taskType = 22;
        this.target = saveTask;
        this.argument = postFrag;
    }

    /**
     * Drives case 9, routing a deep link with the data bundle, which may be null or empty.
     */
    public BackgroundTask(DeepLinkActivity.DeepLinkLoader fragmentRef, Bundle at) {
        this.taskType = 9;
        this.target = fragmentRef;
        this.argument = at;
    }

    public BackgroundTask(VideoPostDetailExoActivity fragmentRef, Bundle at) {
        this.taskType = 13;
        this.target = fragmentRef;
        this.argument = at;
    }

    /**
     * Drives case 14, which moves the entry's feeds to the default category and deletes the entry.
     */
    public BackgroundTask(NavigationDrawerFragment fragmentRef, Entry manga) {
        this.taskType = 14;
        this.target = fragmentRef;
        this.argument = manga;
    }

    public BackgroundTask(EntryListViewPagerFragment.FragmentRef fragmentRef, EntryListViewPagerFragment result) {
        this.taskType = 18;
        this.target = fragmentRef;
        this.argument = result;
    }

    /**
     * Drives case 23; a null or empty stats list yields a single placeholder page.
     */
    public BackgroundTask(MubPostListHomeViewPagerFrag.FragmentRef fragmentRef, List<PostStats> stats) {
        this.taskType = 23;
        this.target = fragmentRef;
        this.argument = stats;
    }

    /**
     * Drives case 6; running more than one task for the same provider throws after the first.
     */
    public BackgroundTask(ResultProvider maxLines, Result result) {
        this.taskType = 6;
        this.target = maxLines;
        this.argument = result;
    }

    public BackgroundTask(app.muv.ui.PostDetailFragment.RelatedPostLoader fragmentRef, app.muv.ui.PostDetailFragment views) {
        this.taskType = 24;
        this.target = fragmentRef;
        this.argument = views;
    }

    /**
     * Drives the default branch; a null result selects the outline favorite icon.
     */
    public BackgroundTask(PostActionFragment.BackgroundTask maxLines, VideoDownloadItem result) {
        this.taskType = 25;
        this.target = maxLines;
        this.argument = result;
    }
}
