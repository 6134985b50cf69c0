/*
 * Packs eighteen unrelated deferred jobs into one Runnable: each constructor overload stores its
 * argument in target and a fixed code from 0 to 17 in type, and run switches on that code and
 * casts target back. Codes 0 to 11 act on screens, mostly after checking that the fragment is
 * still added and not being removed. They load a URL, reopen a pending detail screen, show a
 * progress bar, load banner ads or start a fragment's own follow-up task. Codes 13 to 16 seed a
 * related-items table from the newest rows of one source table, falling back to a second source
 * when the first yields nothing, and code 17 clears the search table. Code 7 joins the two halves
 * by queuing a code-15 task on a view model's disk executor, and most branches swallow every
 * exception, so a failed job ends without any signal.
 */
package app.sync;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.detail.RelatedPostsLoadMoreFragment;
import app.feed.model.PostText;
import app.feed.ui2.EntryListFragment;
import app.model2.FooterItem;
import app.model2.ScoredItem;
import app.model2.SubtitleItem;
import app.model3.CommentEntry;
import app.model3.NumberedEntry;
import app.model3.TagEntry;
import app.mub.grid.PostDetailFragment;
import app.mub.grid.PostGridFragment;
import app.muv.ui.RelatedMuvPostsFragment;
import app.muv.ui.RelatedPostsFragment;
import app.related.PostActionFragment;
import app.related.PostListFragment;
import app.video.model.ClickTargetTwo;
import app.video.model.VideoEntity;
import app.video.model.VideoPost;
import app.viewmodel.RelatedPostsViewModel;
import config.model.VideoModuleConfig;
import explore.ExploreFragment;
import explore.FeedPreviewDialog;
import org.fenmero.mauritania.db.AppDatabase;
import related.RelatedPostViewModel;
import search.SearchClearTask;
import viewmodel.ExploreViewModel;

/**
 * Runnable that performs one of several deferred UI or cache tasks; the task is chosen by the constructor used.
 */
public final class PostCacheTask implements Runnable {
    /**
     * Object the job acts on. Its runtime class is fixed by the constructor that set it, and run
     * casts it back according to type, so these two fields are always set together and never
     * change afterwards.
     */
    public final Object target;
    /**
     * Job code from 0 to 17, one per constructor overload; run switches on it, and code 17 is the
     * one handled by the default branch.
     */
    public final int type;

    /**
     * Job 16. Fills the click-target table for the post named by the view model's "post_id"
     * argument, but only when that table has no rows for it. It copies the nine newest video
     * posts, or the nine newest video entities when the post query yields none. Any exception from
     * the database calls ends the job quietly.
     */
    private final void cachePosts() {
        RelatedPostsViewModel relatedPostsViewModel = (RelatedPostsViewModel) this.target;
        // A null target throws here, before the try, so that NullPointerException leaves run
        // instead of being swallowed like the later failures.
        Objects.requireNonNull(relatedPostsViewModel);
        try {
            String postId = relatedPostsViewModel.arguments.getString("post_id");
            // This lookup in the destination table decides whether any copying happens at all; the
            // two source queries below run only after it.
            List<ClickTargetTwo> byPostId = ((AppDatabase) relatedPostsViewModel.appContainer.database).clickTargetTwoDao().getByPostId(postId);
            // Only fill the related cache when the query succeeded and found nothing yet
            if (byPostId != null && byPostId.isEmpty()) {
                // Both sources are read before either is chosen, so the entity query runs even
                // when the post list ends up being used; 9 caps each list.
                List<VideoPost> videoPosts = ((AppDatabase) relatedPostsViewModel.appContainer.database).videoPostDao().getLatest(9);
                List<VideoEntity> videoEntities = ((AppDatabase) relatedPostsViewModel.appContainer.database).videoEntityDao().getLatest(9);
                // The entity list is used only when the post list is null or empty; a non-empty
                // post list wins even if every one of its rows later fails to copy.
                if (videoPosts != null && !videoPosts.isEmpty()) {
                    ArrayList<ClickTargetTwo> items = new ArrayList<>();
                    // Entries that fail to copy are skipped
                    for (int index = 0; index < videoPosts.size(); index++) {
                        try {
                            // Fields are read into locals before the target is filled, and the
                            // index loop keeps the query's order in the batch that is inserted.
                            VideoPost videoPost = videoPosts.get(index);
                            ClickTargetTwo clickTargetTwo = new ClickTargetTwo();
                            String id = videoPost.postId;
                            long timestamp = videoPost.timestamp;
                            String title = videoPost.title;
                            String content = videoPost.content;
                            String slug = videoPost.posta;
                            String link = videoPost.url;
                            String author = videoPost.duration;
                            String tag = videoPost.tags;
                            String note = videoPost.thumb;
                            try {
                                // Flags are normalised here: only a stored 1 stays 1, so a source
                                // value of 2 or -1 is written to the copy as 0.
                                boolean flagTwo = videoPost.isIFrame == 1;
                                try {
                                    boolean flagOne = videoPost.isWeb == 1;
                                    try {
                                        // Every column is copied; the post id goes into the
                                        // target's own postId column.
                                        clickTargetTwo.date = videoPost.date;
                                        clickTargetTwo.postId = id;
                                        clickTargetTwo.videoUrl = videoPost.videoUrl;
                                        clickTargetTwo.timestamp = timestamp;
                                        clickTargetTwo.title = title;
                                        clickTargetTwo.format = videoPost.format;
                                        clickTargetTwo.thumbFull = videoPost.thumbFull;
                                        clickTargetTwo.categories = videoPost.categories;
                                        clickTargetTwo.url = link;
                                        clickTargetTwo.duration = author;
                                        clickTargetTwo.content = content;
                                        clickTargetTwo.posta = slug;
                                        clickTargetTwo.dateMillis = videoPost.dateMillis;
                                        clickTargetTwo.tags = tag;
                                        clickTargetTwo.thumb = note;
                                        clickTargetTwo.isIFrame = flagTwo ? 1 : 0;
                                        clickTargetTwo.isWeb = flagOne ? 1 : 0;
                                        clickTargetTwo.streamData = videoPost.streamData;
                                        items.add(clickTargetTwo);
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The list can only be empty at this point if every row threw during the copy;
                    // in that case no insert is made and the table stays empty for the next run.
                    if (!items.isEmpty()) {
                        ((AppDatabase) relatedPostsViewModel.appContainer.database).clickTargetTwoDao().insertAll(items);
                    }
                } else if (videoEntities != null && !videoEntities.isEmpty()) {
                    // Fallback branch: the same field-by-field copy, applied to video entities,
                    // with the identical mapping and flag normalisation as the post branch.
                    ArrayList<ClickTargetTwo> items = new ArrayList<>();
                    // Entries that fail to copy are skipped
                    for (int index = 0; index < videoEntities.size(); index++) {
                        try {
                            VideoEntity videoEntity = videoEntities.get(index);
                            ClickTargetTwo clickTargetTwo = new ClickTargetTwo();
                            String id = videoEntity.postId;
                            long timestamp = videoEntity.timestamp;
                            String title = videoEntity.title;
                            String content = videoEntity.content;
                            String slug = videoEntity.posta;
                            String link = videoEntity.url;
                            String author = videoEntity.duration;
                            String tag = videoEntity.tags;
                            String note = videoEntity.thumb;
                            try {
                                boolean flagTwo = videoEntity.isIFrame == 1;
                                try {
                                    boolean flagOne = videoEntity.isWeb == 1;
                                    try {
                                        clickTargetTwo.date = videoEntity.date;
                                        clickTargetTwo.postId = id;
                                        clickTargetTwo.videoUrl = videoEntity.videoUrl;
                                        clickTargetTwo.timestamp = timestamp;
                                        clickTargetTwo.title = title;
                                        clickTargetTwo.format = videoEntity.format;
                                        clickTargetTwo.thumbFull = videoEntity.thumbFull;
                                        clickTargetTwo.categories = videoEntity.categories;
                                        clickTargetTwo.url = link;
                                        clickTargetTwo.duration = author;
                                        clickTargetTwo.content = content;
                                        clickTargetTwo.posta = slug;
                                        clickTargetTwo.dateMillis = videoEntity.dateMillis;
                                        clickTargetTwo.tags = tag;
                                        clickTargetTwo.thumb = note;
                                        clickTargetTwo.isIFrame = flagTwo ? 1 : 0;
                                        clickTargetTwo.isWeb = flagOne ? 1 : 0;
                                        clickTargetTwo.streamData = videoEntity.streamData;
                                        items.add(clickTargetTwo);
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                    // insertAll is called once with the whole batch rather than once per row.
                    if (!items.isEmpty()) {
                        ((AppDatabase) relatedPostsViewModel.appContainer.database).clickTargetTwoDao().insertAll(items);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on whatever thread executes the task; the only scheduling shown here is job 7 sending
     * job 15 to the view model's disk executor.
     */
    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target to the class its constructor accepted; because both fields are
        // final and set in the same constructor, the cast matches the code.
        switch (this.type) {
            // Job 0: loads the dialog's stored url into its WebView.
            case 0: {
                WebViewDialogFragment webViewDialogFragment = (WebViewDialogFragment) this.target;
                Objects.requireNonNull(webViewDialogFragment);
                try {
                    WebView webView = webViewDialogFragment.webView;
                    // A null WebView means nothing is loaded and nothing is retried; the url is
                    // loaded afresh on every run that finds the view.
                    if (webView != null) {
                        webView.loadUrl(webViewDialogFragment.url);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Job 1: opens the entry held in pendingArgs.
            case 1: {
                EntryListFragment entryListFragment = (EntryListFragment) this.target;
                // The added-and-not-removing guard makes a task that runs after the user has left
                // the screen do nothing instead of opening a screen on a dead fragment.
                if (entryListFragment.isAdded() && !entryListFragment.isRemoving()) {
                    entryListFragment.openEntry(entryListFragment.pendingArgs);
                    return;
                }
                return;
            }
            // Job 2: shows the explore progress bar. Unlike the other fragment jobs there is no
            // isAdded check here, only a null check on the view.
            case 2: {
                ProgressBar progressBar = ((ExploreFragment) this.target).progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            // Job 3: resolves the preview dialog through the saver's reference and starts a
            // refresh using the dialog's feedArgs.
            case 3: {
                FeedPreviewDialog.FeedSaver feedSaver = (FeedPreviewDialog.FeedSaver) this.target;
                Objects.requireNonNull(feedSaver);
                try {
                    // The reference can yield null, in which case the job ends without refreshing;
                    // the dialog must also still be added and not being removed.
                    FeedPreviewDialog feedPreviewDialog = feedSaver.fragmentRef.get();
                    if (feedPreviewDialog != null && feedPreviewDialog.isAdded() && !feedPreviewDialog.isRemoving()) {
                        // A new refresh task is built on each run, so running this job twice
                        // starts two refreshes.
                        new FeedPreviewDialog.FeedRefreshTask(feedPreviewDialog, feedPreviewDialog.feedArgs).refresh();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Job 4: loads the banner in the load-more fragment unless banners are hidden for now.
            case 4: {
                RelatedPostsLoadMoreFragment relatedPostsLoadMoreFragment = (RelatedPostsLoadMoreFragment) this.target;
                int index = RelatedPostsLoadMoreFragment.DEFAULT_INDEX;
                // Order of the checks matters: requireContext throws when the fragment is not
                // attached, and the short-circuit reaches it only after isAdded has passed.
                if (relatedPostsLoadMoreFragment.isAdded() && !relatedPostsLoadMoreFragment.isRemoving() && !AppPrefs.isTemporaryHideBanner(relatedPostsLoadMoreFragment.requireContext())) {
                    relatedPostsLoadMoreFragment.loadBannerAd();
                    return;
                }
                return;
            }
            // Job 5: mirrors job 3 for the post detail screen, starting a prefetch with the
            // fragment's prefetchArgs when its reference still resolves to a live fragment.
            case 5: {
                PostDetailFragment.ArticleSaveTask articleSaveTask = (PostDetailFragment.ArticleSaveTask) this.target;
                Objects.requireNonNull(articleSaveTask);
                try {
                    // A null from the reference, or a fragment that is detached or being removed,
                    // ends the job without prefetching.
                    PostDetailFragment postDetailFragment = articleSaveTask.fragmentRef.get();
                    if (postDetailFragment != null && postDetailFragment.isAdded() && !postDetailFragment.isRemoving()) {
                        // A fresh PrefetchTask is created for each run; nothing here keeps or
                        // cancels it.
                        new PostDetailFragment.PrefetchTask(postDetailFragment, postDetailFragment.prefetchArgs).runPrefetch();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Job 6: opens the detail screen for pendingDetailBundle under the same
            // added-and-not-removing guard as job 1.
            case 6: {
                PostGridFragment postGridFragment = (PostGridFragment) this.target;
                int typeFirst = PostGridFragment.TYPE_FIRST;
                if (postGridFragment.isAdded() && !postGridFragment.isRemoving()) {
                    postGridFragment.openDetail(postGridFragment.pendingDetailBundle);
                    return;
                }
                return;
            }
            // Job 7: the only job that schedules another one; it queues job 15 for this fragment's
            // view model on its disk-IO executor.
            case 7: {
                RelatedPostsFragment relatedPostsFragment = (RelatedPostsFragment) this.target;
                int id = RelatedPostsFragment.ID;
                // Only isAdded is checked here, so a fragment that is being removed can still
                // queue the work; a null view model queues nothing.
                if (relatedPostsFragment.isAdded()) {
                    viewmodel2.RelatedPostsViewModel relatedPostsViewModel = relatedPostsFragment.viewModel;
                    if (relatedPostsViewModel != null) {
                        // The viewmodel2 constructor overload is chosen for this view model, so
                        // the queued task runs as code 15 and fills the tag-entry table.
                        relatedPostsViewModel.executors.diskIo.execute(new PostCacheTask(relatedPostsViewModel));
                        return;
                    }
                    return;
                }
                return;
            }
            // Job 8: same banner gate as job 4, ending in setupAds on the muv related fragment.
            case 8: {
                RelatedMuvPostsFragment relatedMuvPostsFragment = (RelatedMuvPostsFragment) this.target;
                int initialIndex = RelatedMuvPostsFragment.INITIAL_INDEX;
                // As in job 4, requireContext is reached only once isAdded is true, and a
                // temporary banner hide skips the ad setup for this run.
                if (relatedMuvPostsFragment.isAdded() && !relatedMuvPostsFragment.isRemoving() && !AppPrefs.isTemporaryHideBanner(relatedMuvPostsFragment.requireContext())) {
                    relatedMuvPostsFragment.setupAds();
                    return;
                }
                return;
            }
            // Job 9: like jobs 3 and 5, resolves the action fragment through the task's reference
            // and starts a background task with the fragment's args.
            case 9: {
                PostActionFragment.FavoriteTask favoriteTask = (PostActionFragment.FavoriteTask) this.target;
                Objects.requireNonNull(favoriteTask);
                try {
                    // A null result from the reference, or a fragment that is detached or being
                    // removed, ends the job without starting anything.
                    PostActionFragment postActionFragment = favoriteTask.activityRef.get();
                    if (postActionFragment != null && postActionFragment.isAdded() && !postActionFragment.isRemoving()) {
                        new PostActionFragment.BackgroundTask(postActionFragment, postActionFragment.args).execute();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Job 10: banner gate as in jobs 4 and 8, for the fragment class in app.related, which
            // is a different class from the one job 7 takes.
            case 10: {
                app.related.RelatedPostsFragment relatedPostsFragment = (app.related.RelatedPostsFragment) this.target;
                int index = app.related.RelatedPostsFragment.DEFAULT_INDEX;
                if (relatedPostsFragment.isAdded() && !relatedPostsFragment.isRemoving() && !AppPrefs.isTemporaryHideBanner(relatedPostsFragment.requireContext())) {
                    relatedPostsFragment.loadAds();
                    return;
                }
                return;
            }
            // Job 11: opens post detail for pendingBundle under the same guard as jobs 1 and 6.
            case 11: {
                PostListFragment videoPostListFragment = (PostListFragment) this.target;
                if (videoPostListFragment.isAdded() && !videoPostListFragment.isRemoving()) {
                    videoPostListFragment.openPostDetail(videoPostListFragment.pendingBundle);
                    return;
                }
                return;
            }
            // Job 12: asks the explore view model's container to refresh its state.
            case 12: {
                ExploreViewModel exploreViewModel = (ExploreViewModel) this.target;
                Objects.requireNonNull(exploreViewModel);
                try {
                    // Empties the preview's explore entries. Any exception is swallowed, so nothing
                    // tells the caller that the entries may still be there.
                    exploreViewModel.container.refreshState();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Job 13: seeds the post-text table, but only when the whole table is empty, rather
            // than empty for one post as in jobs 14 to 16.
            case 13: {
                RelatedPostViewModel relatedPostViewModel = (RelatedPostViewModel) this.target;
                Objects.requireNonNull(relatedPostViewModel);
                try {
                    List<PostText> all = ((AppDatabase) relatedPostViewModel.appComponent.database).postTextDao().getAll();
                    // A null list skips seeding, and so does any existing row, so once an insert
                    // has succeeded later runs of this job do nothing.
                    if (all != null && all.isEmpty()) {
                        // The page size comes from the video module config, read with the
                        // application context rather than the view model's own context.
                        VideoModuleConfig videoModuleConfig = AppUtils.getVideoModuleConfig(relatedPostViewModel.context.getApplicationContext());
                        int perPage = 10;
                        // Config values below 10 are ignored: relatedPerPage 7 keeps 10,
                        // relatedPerPage 20 gives 20, and a null config keeps 10.
                        if (videoModuleConfig != null && videoModuleConfig.relatedPerPage >= 10) {
                            perPage = videoModuleConfig.relatedPerPage;
                        }
                        // One less than the page size is fetched, so the defaults give 9, the same
                        // fixed limit jobs 14 to 16 use; with relatedPerPage 20 the limit is 19.
                        int limit = perPage - 1;
                        List<VideoPost> videoPosts = ((AppDatabase) relatedPostViewModel.appComponent.database).videoPostDao().getLatest(limit);
                        List<VideoEntity> videoEntities = ((AppDatabase) relatedPostViewModel.appComponent.database).videoEntityDao().getLatest(limit);
                        // Post rows take priority; entities are copied only when the post list is
                        // null or empty, and both queries have already run by this point.
                        if (videoPosts != null && !videoPosts.isEmpty()) {
                            ArrayList<PostText> postTexts = new ArrayList<>();
                            // Entries that fail to copy are skipped
                            for (int index = 0; index < videoPosts.size(); index++) {
                                try {
                                    VideoPost videoPost = videoPosts.get(index);
                                    PostText postText = new PostText();
                                    String id = videoPost.postId;
                                    long timestamp = videoPost.timestamp;
                                    String title = videoPost.title;
                                    String content = videoPost.content;
                                    String slug = videoPost.posta;
                                    String link = videoPost.url;
                                    String author = videoPost.duration;
                                    String tag = videoPost.tags;
                                    String note = videoPost.thumb;
                                    try {
                                        // Same flag normalisation as in cachePosts: only an exact
                                        // 1 is kept as 1.
                                        boolean flagTwo = videoPost.isIFrame == 1;
                                        try {
                                            boolean flagOne = videoPost.isWeb == 1;
                                            try {
                                                postText.date = videoPost.date;
                                                postText.postId = id;
                                                postText.videoUrl = videoPost.videoUrl;
                                                postText.timestamp = timestamp;
                                                postText.title = title;
                                                postText.format = videoPost.format;
                                                postText.thumbFull = videoPost.thumbFull;
                                                postText.categories = videoPost.categories;
                                                postText.url = link;
                                                postText.duration = author;
                                                postText.content = content;
                                                postText.posta = slug;
                                                postText.dateMillis = videoPost.dateMillis;
                                                postText.tags = tag;
                                                postText.thumb = note;
                                                postText.isIFrame = flagTwo ? 1 : 0;
                                                postText.isWeb = flagOne ? 1 : 0;
                                                postText.streamData = videoPost.streamData;
                                                postTexts.add(postText);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Every row failed to copy, so there is nothing to insert and the
                            // table stays empty.
                            if (postTexts.isEmpty()) {
                                return;
                            }
                            ((AppDatabase) relatedPostViewModel.appComponent.database).postTextDao().insertAll(postTexts);
                            return;
                        } else if (videoEntities == null || videoEntities.isEmpty()) {
                            // Both sources are empty or null, so nothing is written and a later
                            // run will try again.
                            return;
                        } else {
                            // Fallback copy from video entities, with the same mapping as the post
                            // branch above.
                            ArrayList<PostText> postTexts = new ArrayList<>();
                            // Entries that fail to copy are skipped
                            for (int index = 0; index < videoEntities.size(); index++) {
                                try {
                                    VideoEntity videoEntity = videoEntities.get(index);
                                    PostText postText = new PostText();
                                    String id = videoEntity.postId;
                                    long timestamp = videoEntity.timestamp;
                                    String title = videoEntity.title;
                                    String content = videoEntity.content;
                                    String slug = videoEntity.posta;
                                    String link = videoEntity.url;
                                    String author = videoEntity.duration;
                                    String tag = videoEntity.tags;
                                    String note = videoEntity.thumb;
                                    try {
                                        boolean flagTwo = videoEntity.isIFrame == 1;
                                        try {
                                            boolean flagOne = videoEntity.isWeb == 1;
                                            try {
                                                postText.date = videoEntity.date;
                                                postText.postId = id;
                                                postText.videoUrl = videoEntity.videoUrl;
                                                postText.timestamp = timestamp;
                                                postText.title = title;
                                                postText.format = videoEntity.format;
                                                postText.thumbFull = videoEntity.thumbFull;
                                                postText.categories = videoEntity.categories;
                                                postText.url = link;
                                                postText.duration = author;
                                                postText.content = content;
                                                postText.posta = slug;
                                                postText.dateMillis = videoEntity.dateMillis;
                                                postText.tags = tag;
                                                postText.thumb = note;
                                                postText.isIFrame = flagTwo ? 1 : 0;
                                                postText.isWeb = flagOne ? 1 : 0;
                                                postText.streamData = videoEntity.streamData;
                                                postTexts.add(postText);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (postTexts.isEmpty()) {
                                return;
                            }
                            ((AppDatabase) relatedPostViewModel.appComponent.database).postTextDao().insertAll(postTexts);
                            return;
                        }
                    }
                    // Reached when the table already had rows or the lookup returned null.
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Job 14: fills the subtitle table for the current post from the nine newest scored
            // items, or from the nine newest footer items when there are no scored items.
            case 14: {
                app.posts.RelatedPostsViewModel relatedPostsViewModel = (app.posts.RelatedPostsViewModel) this.target;
                Objects.requireNonNull(relatedPostsViewModel);
                try {
                    // The same "post_id" key used by jobs 15 and 16 selects which post's rows are
                    // checked.
                    String postId = relatedPostsViewModel.arguments.getString("post_id");
                    List<SubtitleItem> byPostId = ((AppDatabase) relatedPostsViewModel.appContainer.database).subtitleItemDao().getByPostId(postId);
                    // As in cachePosts, only an empty, non-null lookup result triggers the fill.
                    if (byPostId != null && byPostId.isEmpty()) {
                        List<ScoredItem> scoredItems = ((AppDatabase) relatedPostsViewModel.appContainer.database).scoredItemDao().getLatest(9);
                        List<FooterItem> footerItems = ((AppDatabase) relatedPostsViewModel.appContainer.database).footerItemDao().getLatest(9);
                        // Scored items win whenever the list has rows; the footer list, already
                        // fetched, is then ignored.
                        if (scoredItems != null && !scoredItems.isEmpty()) {
                            ArrayList<SubtitleItem> subtitleItems = new ArrayList<>();
                            // Entries that fail to copy are skipped
                            for (int index = 0; index < scoredItems.size(); index++) {
                                try {
                                    ScoredItem scoredItem = scoredItems.get(index);
                                    SubtitleItem subtitleItem = new SubtitleItem();
                                    String id = scoredItem.postId;
                                    long timestamp = scoredItem.timestamp;
                                    String title = scoredItem.title;
                                    String content = scoredItem.content;
                                    String slug = scoredItem.posta;
                                    String category = scoredItem.categories;
                                    String link = scoredItem.url;
                                    String author = scoredItem.duration;
                                    String tag = scoredItem.tags;
                                    String note = scoredItem.thumb;
                                    try {
                                        boolean flagTwo = scoredItem.isIFrame == 1;
                                        try {
                                            boolean flagOne = scoredItem.isWeb == 1;
                                            try {
                                                subtitleItem.date = scoredItem.date;
                                                // The source post id is stored in the subtitle
                                                // item's value column, which plays the part of
                                                // postId in this table.
                                                subtitleItem.value = id;
                                                subtitleItem.videoUrl = scoredItem.videoUrl;
                                                subtitleItem.timestamp = timestamp;
                                                subtitleItem.title = title;
                                                subtitleItem.format = scoredItem.format;
                                                subtitleItem.thumbFull = scoredItem.thumbFull;
                                                subtitleItem.categories = category;
                                                subtitleItem.url = link;
                                                subtitleItem.duration = author;
                                                subtitleItem.content = content;
                                                subtitleItem.posta = slug;
                                                subtitleItem.dateMillis = scoredItem.dateMillis;
                                                subtitleItem.tags = tag;
                                                subtitleItem.thumb = note;
                                                subtitleItem.isIFrame = flagTwo ? 1 : 0;
                                                subtitleItem.isWeb = flagOne ? 1 : 0;
                                                subtitleItem.streamData = scoredItem.streamData;
                                                subtitleItems.add(subtitleItem);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // An all-failed batch is not inserted.
                            if (subtitleItems.isEmpty()) {
                                return;
                            }
                            ((AppDatabase) relatedPostsViewModel.appContainer.database).subtitleItemDao().insertAll(subtitleItems);
                            return;
                        } else if (footerItems == null || footerItems.isEmpty()) {
                            // Neither source had rows, so nothing is written for this post.
                            return;
                        } else {
                            ArrayList<SubtitleItem> subtitleItems = new ArrayList<>();
                            // Entries that fail to copy are skipped
                            for (int index = 0; index < footerItems.size(); index++) {
                                try {
                                    FooterItem footerItem = footerItems.get(index);
                                    SubtitleItem subtitleItem = new SubtitleItem();
                                    // Footer items keep their id in value, so this branch reads
                                    // value where the scored branch reads postId; both end up in
                                    // subtitleItem.value.
                                    String id = footerItem.value;
                                    long timestamp = footerItem.timestamp;
                                    String title = footerItem.title;
                                    String content = footerItem.content;
                                    String slug = footerItem.posta;
                                    String category = footerItem.categories;
                                    String link = footerItem.url;
                                    String author = footerItem.duration;
                                    String tag = footerItem.tags;
                                    String note = footerItem.thumb;
                                    try {
                                        boolean flagTwo = footerItem.isIFrame == 1;
                                        try {
                                            boolean flagOne = footerItem.isWeb == 1;
                                            try {
                                                subtitleItem.date = footerItem.date;
                                                subtitleItem.value = id;
                                                subtitleItem.videoUrl = footerItem.videoUrl;
                                                subtitleItem.timestamp = timestamp;
                                                subtitleItem.title = title;
                                                subtitleItem.format = footerItem.format;
                                                subtitleItem.thumbFull = footerItem.thumbFull;
                                                subtitleItem.categories = category;
                                                subtitleItem.url = link;
                                                subtitleItem.duration = author;
                                                subtitleItem.content = content;
                                                subtitleItem.posta = slug;
                                                subtitleItem.dateMillis = footerItem.dateMillis;
                                                subtitleItem.tags = tag;
                                                subtitleItem.thumb = note;
                                                subtitleItem.isIFrame = flagTwo ? 1 : 0;
                                                subtitleItem.isWeb = flagOne ? 1 : 0;
                                                subtitleItem.streamData = footerItem.streamData;
                                                subtitleItems.add(subtitleItem);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                            if (subtitleItems.isEmpty()) {
                                return;
                            }
                            ((AppDatabase) relatedPostsViewModel.appContainer.database).subtitleItemDao().insertAll(subtitleItems);
                            return;
                        }
                    } else {
                        // A null lookup, or rows already present for this post, leaves the table
                        // untouched.
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
            // Job 15, the one job 7 queues: fills the tag-entry table from numbered entries, or
            // from comment entries when there are none, with a limit of nine for each.
            case 15: {
                viewmodel2.RelatedPostsViewModel relatedPostsViewModel = (viewmodel2.RelatedPostsViewModel) this.target;
                Objects.requireNonNull(relatedPostsViewModel);
                try {
                    String postId = relatedPostsViewModel.arguments.getString("post_id");
                    // The destination lookup is keyed by the "post_id" argument; its result alone
                    // decides whether the two source queries feed an insert.
                    List<TagEntry> byPostId = ((AppDatabase) relatedPostsViewModel.appComponent.database).tagEntryDao().getByPostId(postId);
                    if (byPostId != null && byPostId.isEmpty()) {
                        // These two DAOs use their own query methods instead of getLatest, each
                        // with the same limit of 9.
                        List<NumberedEntry> numberedEntries = ((AppDatabase) relatedPostsViewModel.appComponent.database).numberedEntryDao().getExtractNotifications(9);
                        List<CommentEntry> commentEntries = ((AppDatabase) relatedPostsViewModel.appComponent.database).commentEntryDao().getExtractRecommended(9);
                        // Numbered entries take priority whenever that list has rows.
                        if (numberedEntries != null && !numberedEntries.isEmpty()) {
                            ArrayList<TagEntry> tagEntries = new ArrayList<>();
                            // Entries that fail to copy are skipped
                            for (int index = 0; index < numberedEntries.size(); index++) {
                                try {
                                    NumberedEntry numberedEntry = numberedEntries.get(index);
                                    TagEntry tagEntry = new TagEntry();
                                    String id = numberedEntry.postId;
                                    long timestamp = numberedEntry.timestamp;
                                    String title = numberedEntry.title;
                                    String content = numberedEntry.content;
                                    String slug = numberedEntry.posta;
                                    String category = numberedEntry.categories;
                                    String link = numberedEntry.url;
                                    String author = numberedEntry.duration;
                                    String tag = numberedEntry.tags;
                                    String note = numberedEntry.thumb;
                                    try {
                                        boolean flagTwo = numberedEntry.isIFrame == 1;
                                        try {
                                            boolean flagOne = numberedEntry.isWeb == 1;
                                            try {
                                                tagEntry.date = numberedEntry.date;
                                                // The post id goes into the tag entry's text column,
                                                // which stands where postId does in the other
                                                // tables.
                                                tagEntry.text = id;
                                                tagEntry.videoUrl = numberedEntry.videoUrl;
                                                tagEntry.timestamp = timestamp;
                                                tagEntry.title = title;
                                                tagEntry.format = numberedEntry.format;
                                                tagEntry.thumbFull = numberedEntry.thumbFull;
                                                tagEntry.categories = category;
                                                tagEntry.url = link;
                                                tagEntry.duration = author;
                                                tagEntry.content = content;
                                                tagEntry.posta = slug;
                                                tagEntry.dateMillis = numberedEntry.dateMillis;
                                                tagEntry.tags = tag;
                                                tagEntry.thumb = note;
                                                tagEntry.isIFrame = flagTwo ? 1 : 0;
                                                tagEntry.isWeb = flagOne ? 1 : 0;
                                                tagEntry.streamData = numberedEntry.streamData;
                                                tagEntries.add(tagEntry);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // No insert when every row failed to copy.
                            if (tagEntries.isEmpty()) {
                                return;
                            }
                            ((AppDatabase) relatedPostsViewModel.appComponent.database).tagEntryDao().insertAll(tagEntries);
                            return;
                        } else if (commentEntries == null || commentEntries.isEmpty()) {
                            // Both sources empty or null: nothing is written for this post.
                            return;
                        } else {
                            ArrayList<TagEntry> tagEntries = new ArrayList<>();
                            // Entries that fail to copy are skipped
                            for (int index = 0; index < commentEntries.size(); index++) {
                                try {
                                    CommentEntry commentEntry = commentEntries.get(index);
                                    TagEntry tagEntry = new TagEntry();
                                    String id = commentEntry.postId;
                                    long timestamp = commentEntry.timestamp;
                                    String title = commentEntry.title;
                                    String content = commentEntry.content;
                                    String slug = commentEntry.posta;
                                    String category = commentEntry.categories;
                                    String link = commentEntry.url;
                                    String author = commentEntry.duration;
                                    String tag = commentEntry.tags;
                                    String note = commentEntry.thumb;
                                    try {
                                        boolean flagTwo = commentEntry.isIFrame == 1;
                                        try {
                                            boolean flagOne = commentEntry.isWeb == 1;
                                            try {
                                                tagEntry.date = commentEntry.date;
                                                // Comment entries carry postId, so this branch fills
                                                // text from the same kind of field as the numbered
                                                // branch.
                                                tagEntry.text = id;
                                                tagEntry.videoUrl = commentEntry.videoUrl;
                                                tagEntry.timestamp = timestamp;
                                                tagEntry.title = title;
                                                tagEntry.format = commentEntry.format;
                                                tagEntry.thumbFull = commentEntry.thumbFull;
                                                tagEntry.categories = category;
                                                tagEntry.url = link;
                                                tagEntry.duration = author;
                                                tagEntry.content = content;
                                                tagEntry.posta = slug;
                                                tagEntry.dateMillis = commentEntry.dateMillis;
                                                tagEntry.tags = tag;
                                                tagEntry.thumb = note;
                                                tagEntry.isIFrame = flagTwo ? 1 : 0;
                                                tagEntry.isWeb = flagOne ? 1 : 0;
                                                tagEntry.streamData = commentEntry.streamData;
                                                tagEntries.add(tagEntry);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // An all-failed batch is not inserted.
                            if (tagEntries.isEmpty()) {
                                return;
                            }
                            ((AppDatabase) relatedPostsViewModel.appComponent.database).tagEntryDao().insertAll(tagEntries);
                            return;
                        }
                    } else {
                        // Rows already exist for this post, or the lookup returned null.
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
            // Job 16 hands off to cachePosts, which holds the click-target fill.
            case 16:
                cachePosts();
                return;
            // Only code 17 reaches here, since the constructors set no code above 17; the job
            // clears the search table through its DAO.
            default: {
                SearchClearTask searchClearTask = (SearchClearTask) this.target;
                Objects.requireNonNull(searchClearTask);
                try {
                    ((AppDatabase) searchClearTask.container.database).getSearchDao().clear();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Code 0, for the web view dialog in this package.
     */
    public PostCacheTask(WebViewDialogFragment webViewDialogFragment) {
        this.type = 0;
        this.target = webViewDialogFragment;
    }

    /**
     * Code 1; run opens the fragment's pending entry.
     */
    public PostCacheTask(EntryListFragment entryListFragment) {
        this.type = 1;
        this.target = entryListFragment;
    }

    /**
     * Code 2; run shows the progress bar.
     */
    public PostCacheTask(ExploreFragment exploreFragment) {
        this.type = 2;
        this.target = exploreFragment;
    }

    /**
     * Code 3; the saver is kept and the dialog is looked up through it at run time.
     */
    public PostCacheTask(FeedPreviewDialog.FeedSaver feedSaver) {
        this.type = 3;
        this.target = feedSaver;
    }

    /**
     * Code 4; run loads a banner subject to the temporary hide setting.
     */
    public PostCacheTask(RelatedPostsLoadMoreFragment relatedPostsLoadMoreFragment) {
        this.type = 4;
        this.target = relatedPostsLoadMoreFragment;
    }

    /**
     * Code 5; the save task is kept and its fragment is resolved only when run executes.
     */
    public PostCacheTask(PostDetailFragment.ArticleSaveTask articleSaveTask) {
        this.type = 5;
        this.target = articleSaveTask;
    }

    /**
     * Code 6; run opens the pending detail bundle.
     */
    public PostCacheTask(PostGridFragment postGridFragment) {
        this.type = 6;
        this.target = postGridFragment;
    }

    /**
     * Code 7; takes the fragment from app.muv.ui, a different class from the app.related fragment
     * of code 10.
     */
    public PostCacheTask(RelatedPostsFragment relatedPostsFragment) {
        this.type = 7;
        this.target = relatedPostsFragment;
    }

    /**
     * Code 8; run sets up ads when banners are not hidden.
     */
    public PostCacheTask(RelatedMuvPostsFragment relatedMuvPostsFragment) {
        this.type = 8;
        this.target = relatedMuvPostsFragment;
    }

    /**
     * Code 9; the favourite task is kept and its fragment is resolved at run time.
     */
    public PostCacheTask(PostActionFragment.FavoriteTask favoriteTask) {
        this.type = 9;
        this.target = favoriteTask;
    }

    /**
     * Code 10; takes the fragment from app.related.
     */
    public PostCacheTask(app.related.RelatedPostsFragment relatedPostsFragment) {
        this.type = 10;
        this.target = relatedPostsFragment;
    }

    /**
     * Code 11; run opens the pending post detail.
     */
    public PostCacheTask(PostListFragment videoPostListFragment) {
        this.type = 11;
        this.target = videoPostListFragment;
    }

    /**
     * Code 12; run refreshes the view model's container.
     */
    public PostCacheTask(ExploreViewModel exploreViewModel) {
        this.type = 12;
        this.target = exploreViewModel;
    }

    /**
     * Code 13; run seeds the post-text table only when it is completely empty.
     */
    public PostCacheTask(RelatedPostViewModel relatedPostViewModel) {
        this.type = 13;
        this.target = relatedPostViewModel;
    }

    /**
     * Code 14; takes the app.posts view model, whose rows go to the subtitle table.
     */
    public PostCacheTask(app.posts.RelatedPostsViewModel relatedPostsViewModel) {
        this.type = 14;
        this.target = relatedPostsViewModel;
    }

    /**
     * Code 15; takes the viewmodel2 view model, the overload job 7 uses, whose rows go to the
     * tag-entry table.
     */
    public PostCacheTask(viewmodel2.RelatedPostsViewModel relatedPostsViewModel) {
        this.type = 15;
        this.target = relatedPostsViewModel;
    }

    /**
     * Code 16; takes the app.viewmodel view model that cachePosts casts to, unlike codes 14 and
     * 15.
     */
    public PostCacheTask(RelatedPostsViewModel relatedPostsViewModel) {
        this.type = 16;
        this.target = relatedPostsViewModel;
    }

    /**
     * Code 17; handled by the default branch, which clears the search table.
     */
    public PostCacheTask(SearchClearTask searchClearTask) {
        this.type = 17;
        this.target = searchClearTask;
    }
}
