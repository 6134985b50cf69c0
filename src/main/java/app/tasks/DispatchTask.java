/*
 * Bundles two objects and a numeric kind into one Runnable; each constructor fixes kind for its
 * argument pair, and run casts both back and performs that kind's work. Several kinds read or
 * write the app database, resolve a link or fetch a rating, then post a follow-up task
 * (BooleanTask, BackgroundTask, TaskRunnable or MainThreadTask) to the UI thread only while the
 * fragment is added and its activity is not finishing. Others touch adapters, pagers, icons or
 * surfaces directly, which Android allows only on the thread that created those views. Most
 * branches swallow every exception, so a failure skips the steps after it.
 */
package app.tasks;

import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import androidx.media2.player.j0_2;

import app.player.BaseActivity;
import app.player.VideoPlayerActivity;

import app.colors.AppConstants;
import app.data.database.MultiHolder;
import app.dispatch.TaskRunnable;
import app.detail.VideoContextSheet;
import app.util.ResourceUtils;
import app.video.model.ClickTarget;
import app.video.model.VideoDownloadItem;
import app.feed.model.PostCounter;
import app.feed.model.PostStats;
import app.feed.ui.CountryAdapter;
import app.feed.ui.RelatedEntryAdapter;
import app.feed.ui2.EntryDetailFragment;
import app.feed.ui2.EntryPagerFragment;
import app.related.PostActionFragment;
import app.loading.UriLoader;
import app.media.MediaChunk;
import app.metadata.Country;
import app.model.PagedItem;
import app.model2.CaptionItem;
import app.model3.NameEntry;
import app.mub.grid.TabTitleBinder;
import app.muv.ui.MuvPostGridFragment;
import app.muv.ui.PostDetailFragment;
import app.options.OptionSet;
import app.schema.VideoObject;
import app.surface.SurfaceSource;
import app.sync.DummyFragment;
import app.sync.WebViewDialogFragment;
import tasks.BackgroundTask;
import app.video.VideoSessionManager;
import explore.CountrySearchFragment;
import explore.FeedPreviewDialog;
import explore.MainThreadTask;

import com.google.android.material.tabs.TabLayoutMediator;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.OnlineActivity;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.DeepLinkActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.fragments.modules.mub.MubPostListHomeViewPagerFrag;
import org.fenmero.mauritania.ui.fragments.modules.muv.MuvPostGridHomeViewPagerFrag;

public final class DispatchTask implements Runnable {

    /**
     * Typed Object so every constructor's pair fits; the casts in run depend on kind matching the
     * constructor that stored these.
     */
    public final Object first;
    public final Object second;
    /**
     * Set once by the constructor; the PostActionFragment pair stores 22, which run handles in its
     * default branch.
     */
    public final int kind;

    /**
     * Constructors are not in kind order; each one only records its pair together with the kind
     * that run switches on.
     */
    public DispatchTask(SurfaceSource first, SurfaceTexture second) {
        this.kind = 5;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(CountrySearchFragment first, List second) {
        this.kind = 16;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(com.google.android.exoplayer2.drm.e_2.a_2 first, com.google.android.exoplayer2.drm.e_2 second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(BaseActivity first, Bundle second) {
        this.kind = 9;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(DeepLinkActivity.DeepLinkLoader first, DeepLinkActivity second) {
        this.kind = 8;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(MuvPostGridHomeViewPagerFrag.FragmentRef first, List second) {
        this.kind = 21;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(NameEntry first, MuvPostDetailExoActivity second) {
        this.kind = 12;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(VideoSessionManager.VideoSessionRef first, MediaChunk second) {
        this.kind = 4;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(EntryDetailFragment.RelatedEntriesLoader first, List second) {
        this.kind = 14;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(PostDetailFragment.BookmarkToggler first, PostDetailFragment second) {
        this.kind = 20;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(VideoPlayerActivity.MediaAdder first, com.google.android.exoplayer2.MediaItem second) {
        this.kind = 10;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(FeedPreviewDialog.FeedRefreshTask first, FeedPreviewDialog second) {
        this.kind = 17;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(PostActionFragment.BackgroundTask first, PostActionFragment second) {
        this.kind = 22;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(WebViewDialogFragment first, String second) {
        this.kind = 13;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(OnlineActivity.StartupHelper first, OnlineActivity second) {
        this.kind = 7;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(MubPostDetailExoActivity first, Bundle second) {
        this.kind = 11;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(EntryPagerFragment.PagerLoader first, int[] second) {
        this.kind = 15;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(VideoContextSheet.RatingFetcher first, VideoContextSheet second) {
        this.kind = 18;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(SessionManager.SessionRef first, MediaChunk second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(UriLoader.Request first, Uri second) {
        this.kind = 3;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(MubPostListHomeViewPagerFrag.FragmentRef first, MubPostListHomeViewPagerFrag second) {
        this.kind = 19;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(AdAdapter first, MoPubErrorCode second) {
        this.kind = 6;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SessionManager.SessionRef ref = (SessionManager.SessionRef) this.first;
                MediaChunk chunk = (MediaChunk) this.second;
                // A null session reference fails here, before any locking or handling of the
                // chunk.
                Objects.requireNonNull(ref);
                // enter and leave the monitor once to see the chunk's latest state
                synchronized (chunk) {
                }
                // Runs on the calling thread; this branch and kind 4 differ only in which manager
                // type receives the chunk.
                ref.manager.handleChunk(chunk);
                break;

            case 1:
                com.google.android.exoplayer2.drm.e_2.a_2 tokenData = (com.google.android.exoplayer2.drm.e_2.a_2) this.first;
                com.google.android.exoplayer2.drm.e_2 listener = (com.google.android.exoplayer2.drm.e_2) this.second;
                // Passes the first object's a and b fields to the second object's g0 unchanged.
                listener.g0(tokenData.a, tokenData.b);
                break;

            case 2:
                // unreachable: no constructor selects this kind
                CastGuard.rejectNonNull(this.first);
                OptionSet.Entry options = (OptionSet.Entry) this.second;
                throw null;

            case 3:
                UriLoader.Request uriRequest = (UriLoader.Request) this.first;
                Uri uri = (Uri) this.second;
                // The pending flag is cleared before loading, so it is already false while load
                // runs and stays false if load throws.
                uriRequest.pending = false;
                uriRequest.load(uri);
                break;

            case 4:
                VideoSessionManager.VideoSessionRef videoRef = (VideoSessionManager.VideoSessionRef) this.first;
                MediaChunk videoChunk = (MediaChunk) this.second;
                Objects.requireNonNull(videoRef);
                // enter and leave the monitor once to see the chunk's latest state
                synchronized (videoChunk) {
                }
                videoRef.manager.handleChunk(videoChunk);
                break;

            case 5:
                SurfaceSource surfaceSource = (SurfaceSource) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                SurfaceTexture oldSurfaceTexture = surfaceSource.surfaceTexture;
                Surface oldSurface = surfaceSource.surface;
                // The new texture is wrapped in a fresh Surface, and both are stored on the source
                // before any listener is told, so a listener that reads the source sees the new
                // pair.
                Surface newSurface = new Surface(surfaceTexture);
                surfaceSource.surfaceTexture = surfaceTexture;
                surfaceSource.surface = newSurface;
                Iterator<SurfaceSource.Listener> iterator = surfaceSource.listeners.iterator();
                while (iterator.hasNext()) {
                    SurfaceSource.Listener surfaceListener = iterator.next();
                    surfaceListener.onSurfaceChanged(newSurface);
                }
                // The old texture and surface are released only after every listener has been
                // handed the new surface; either one may be null, and then its release is skipped.
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;

            case 6:
                AdAdapter adapter = (AdAdapter) this.first;
                MoPubErrorCode code = (MoPubErrorCode) this.second;
                AdLifecycleListener.LoadListener loadListener = adapter.z;
                // Without a load listener the failure code is dropped.
                if (loadListener != null) {
                    loadListener.onAdLoadFailed(code);
                }
                break;

            case 7:
                OnlineActivity.StartupHelper startupHelper = (OnlineActivity.StartupHelper) this.first;
                OnlineActivity onlineActivity = (OnlineActivity) this.second;
                Objects.requireNonNull(startupHelper);
                try {
                    // prepareData runs on the current thread; the follow-up TaskRunnable is posted
                    // to the UI thread only while the activity is not finishing, and an exception
                    // from prepareData means nothing is posted.
                    startupHelper.prepareData();
                    if (!onlineActivity.isFinishing()) {
                        onlineActivity.runOnUiThread(new TaskRunnable(startupHelper));
                    }
                } catch (Exception ignored) {
                }
                break;

            case 8:
                DeepLinkActivity.DeepLinkLoader loader = (DeepLinkActivity.DeepLinkLoader) this.first;
                DeepLinkActivity linkActivity = (DeepLinkActivity) this.second;
                Objects.requireNonNull(loader);
                try {
                    // The resolved extras travel with the loader in a BackgroundTask posted to the
                    // UI thread; if resolveLink throws or the activity is finishing, nothing is
                    // posted.
                    Bundle extras = loader.resolveLink();
                    if (!linkActivity.isFinishing()) {
                        linkActivity.runOnUiThread(new BackgroundTask(loader, extras));
                    }
                } catch (Exception ignored) {
                }
                break;

            case 9:
                BaseActivity baseActivity = (BaseActivity) this.first;
                Bundle args = (Bundle) this.second;
                Objects.requireNonNull(baseActivity);
                try {
                    MyApplication application = (MyApplication) baseActivity.getApplicationContext();
                    MultiHolder dataHolder = application.getRepository();
                    // post_id and format are read without a default, so a missing key leaves them
                    // null, while the other string keys fall back to an empty string and
                    // date_millis falls back to 0.
                    String postId = args.getString("post_id");
                    ClickTarget entry = new ClickTarget();
                    entry.postId = postId;
                    entry.title = args.getString("title", "");
                    entry.date = args.getString("date", "");
                    entry.dateMillis = args.getLong("date_millis");
                    entry.content = args.getString("content", "");
                    entry.format = args.getString("format");
                    entry.posta = args.getString("posta", "");
                    entry.thumb = args.getString("thumb", "");
                    entry.thumbFull = args.getString("thumbFull", "");
                    entry.videoUrl = args.getString("videoUrl", "");
                    entry.streamData = args.getString("x_stream_data", "");
                    entry.url = args.getString("b_url", "");
                    entry.categories = args.getString("b_categories", "");
                    entry.tags = args.getString("b_tags", "");
                    // Booleans are stored as 1 or 0, and a missing flag reads as false and is
                    // stored as 0.
                    entry.isWeb = args.getBoolean("is_web") ? 1 : 0;
                    entry.isIFrame = args.getBoolean("is_iframe") ? 1 : 0;
                    // The timestamp is the time of the insert, not a value from the bundle.
                    entry.timestamp = System.currentTimeMillis();
                    ((AppDatabase) dataHolder.value).getNoteItemDao().insert(entry);
                    // Reached only after a successful insert; any exception above skips it.
                    baseActivity.startBackgroundTask();
                } catch (Exception ignored) {
                }
                break;

            case 10:
                VideoPlayerActivity.MediaAdder mediaAdder = (VideoPlayerActivity.MediaAdder) this.first;
                com.google.android.exoplayer2.MediaItem mediaItem = (com.google.android.exoplayer2.MediaItem) this.second;
                mediaAdder.owner.addMediaItem(mediaItem, true);
                break;

            case 11:
                MubPostDetailExoActivity mubDetailActivity = (MubPostDetailExoActivity) this.first;
                Bundle arguments = (Bundle) this.second;
                Objects.requireNonNull(mubDetailActivity);
                try {
                    MyApplication application = (MyApplication) mubDetailActivity.getApplicationContext();
                    MultiHolder dataHolder = application.getRepository();
                    String postId = arguments.getString("post_id");
                    // Works as a toggle on history: a post id that lookupByName finds is deleted,
                    // and otherwise a new row is built from the bundle and inserted. For example,
                    // running twice for the same id inserts the row and then deletes it.
                    if (dataHolder.lookupByName(postId) != null) {
                        ((AppDatabase) dataHolder.value).getHistoryDao().deleteByPostId(postId);
                    } else {
                        CaptionItem entry = new CaptionItem();
                        entry.value = postId;
                        entry.title = arguments.getString("title", "");
                        entry.date = arguments.getString("date", "");
                        entry.dateMillis = arguments.getLong("date_millis");
                        entry.content = arguments.getString("content", "");
                        entry.format = arguments.getString("format");
                        entry.posta = arguments.getString("posta", "");
                        entry.thumb = arguments.getString("thumb", "");
                        entry.thumbFull = arguments.getString("thumbFull", "");
                        entry.videoUrl = arguments.getString("videoUrl", "");
                        entry.streamData = arguments.getString("x_stream_data", "");
                        entry.url = arguments.getString("b_url", "");
                        entry.categories = arguments.getString("b_categories", "");
                        entry.tags = arguments.getString("b_tags", "");
                        // A missing is_iframe flag reads as false and is stored as 0.
                        entry.isIFrame = arguments.getBoolean("is_iframe") ? 1 : 0;
                        entry.timestamp = System.currentTimeMillis();
                        ((AppDatabase) dataHolder.value).getHistoryDao().insert(entry);
                    }

                    // Runs after either branch and passes the activity's own arguments field, not
                    // the local bundle read above.
                    mubDetailActivity.runBackgroundTask(mubDetailActivity.arguments);
                } catch (Exception ignored) {
                }
                break;

            case 12:
                NameEntry nameEntry = (NameEntry) this.first;
                MuvPostDetailExoActivity detailActivity = (MuvPostDetailExoActivity) this.second;
                try {
                    // A non-null entry selects the filled favourite icon and null selects the
                    // outline one; either is tinted white before display.
                    Drawable favoriteDrawable = nameEntry != null ?
                            ResourceUtils.getDrawable(detailActivity, R.drawable.ic_favorite_24dp)
                            :
                            ResourceUtils.getDrawable(detailActivity, R.drawable.ic_favorite_outline_24dp);
                    // When the drawable cannot be loaded, the icon keeps its current image.
                    if (favoriteDrawable != null) {
                        favoriteDrawable.setTint(AppConstants.getColor(detailActivity, android.R.color.white));
                        detailActivity.favoriteIcon.setImageDrawable(favoriteDrawable);
                    }

                } catch (Exception ignored) {
                }
                break;

            case 13:
                WebViewDialogFragment dialogFragment = (WebViewDialogFragment) this.first;
                String content = (String) this.second;
                Objects.requireNonNull(dialogFragment);
                // Stays null when the fragment's url cannot be parsed, and the page is then loaded
                // with no base URL.
                String baseUrl = null;
                try {
                    URL mUrl = new URL(dialogFragment.url);
                    // Only scheme and host are kept, so any port, path or query in url is dropped
                    // and relative links in the content resolve against the site root.
                    baseUrl = mUrl.getProtocol() + "://" + mUrl.getHost();
                } catch (Exception ignored) {
                }
                // A separate try block, so a parse failure above does not stop the load.
                try {
                    dialogFragment.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
                } catch (Exception ignored) {
                }
                break;

            case 14:
                EntryDetailFragment.RelatedEntriesLoader loader1 = (EntryDetailFragment.RelatedEntriesLoader) this.first;
                List<PagedItem> items = (List<PagedItem>) this.second;
                Objects.requireNonNull(loader1);
                try {
                    // A null or empty result leaves the current list in place; new items replace
                    // the old list only when the fragment is still attached and not being removed.
                    if (items != null) {
                        if (!items.isEmpty()) {
                            EntryDetailFragment detailFragment = loader1.fragmentRef.get();
                            if (detailFragment != null && detailFragment.isAdded() && !detailFragment.isRemoving()) {
                                RelatedEntryAdapter entryAdapter = detailFragment.relatedAdapter;
                                // The old list is emptied and dropped before the new one is
                                // assigned; the adapter then holds the caller's list object
                                // itself, so later changes to that list appear in the adapter.
                                if (entryAdapter.items != null) {
                                    entryAdapter.items.clear();
                                    entryAdapter.items = null;
                                }
                                RelatedEntryAdapter updatedAdapter = detailFragment.relatedAdapter;
                                updatedAdapter.items = items;
                                updatedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                break;

            case 15:
                EntryPagerFragment.PagerLoader adapterRunnable = (EntryPagerFragment.PagerLoader) this.first;
                int[] ids = (int[]) this.second;
                Objects.requireNonNull(adapterRunnable);
                try {
                    EntryPagerFragment fragment = adapterRunnable.fragmentRef.get();
                    // Nothing happens when the fragment is gone or detached, the id array is null
                    // or empty, or the pager adapter is missing.
                    if (fragment != null && fragment.isAdded() && ids != null && ids.length != 0) {
                        if (fragment.pagerAdapter != null) {
                            fragment.pagerAdapter.ids = ids;
                            int index;
                            // A currentId of 0 means no selection. Otherwise its position is
                            // searched: ids {7, 9, 12} with currentId 9 give index 1, and
                            // currentId 5 is not found, so index falls back to 0 while currentId
                            // stays 5.
                            if (fragment.currentId != 0) {
                                index = -1;
                                for (int i = 0; i < ids.length; i++) {
                                    if (ids[i] == fragment.currentId) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index == -1) {
                                    index = 0;
                                }
                                // When set, pageListener receives the chosen index and the number
                                // of ids.
                                if (fragment.pageListener != null) {
                                    ((j0_2) fragment.pageListener).n(index, ids.length);
                                }
                            } else {
                                // With no selection the first id becomes current; for example, ids
                                // {7, 9, 12} set currentId to 7 and index to 0.
                                fragment.currentId = ids[0];
                                index = 0;
                                if (fragment.pageListener != null) {
                                    ((j0_2) fragment.pageListener).n(index, ids.length);
                                }
                            }

                            // The adapter is reattached so the pager rebuilds from the new ids,
                            // and the chosen page is then selected without smooth scrolling.
                            fragment.viewPager.setAdapter(fragment.pagerAdapter);
                            fragment.viewPager.setCurrentItem(index, false);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;

            case 16:
                CountrySearchFragment searchFragment = (CountrySearchFragment) this.first;
                List<Country> countries = (List<Country>) this.second;
                Objects.requireNonNull(searchFragment);
                try {
                    CountryAdapter countryAdapter = searchFragment.adapter;
                    if (countryAdapter != null) {
                        // Both adapter lists are cleared when present, and the new countries are
                        // appended to the fragment's own countries list before the adapter is told
                        // to redraw; with no adapter nothing changes.
                        if (countryAdapter.countries != null) {
                            countryAdapter.countries.clear();
                        }
                        if (countryAdapter.filteredCountries != null) {
                            countryAdapter.filteredCountries.clear();
                        }
                        searchFragment.countries.addAll(countries);
                        searchFragment.adapter.notifyDataSetChanged();
                    }
                } catch (Exception ignored) {
                }
                break;

            case 17:
                FeedPreviewDialog.FeedRefreshTask refreshTask = (FeedPreviewDialog.FeedRefreshTask) this.first;
                FeedPreviewDialog previewDialog = (FeedPreviewDialog) this.second;
                Objects.requireNonNull(refreshTask);
                try {
                    MultiHolder dataHolder = ((MyApplication) previewDialog.requireContext().getApplicationContext()).getRepository();
                    // A missing feed_url is looked up as an empty string.
                    String feedUrl = refreshTask.args.getString("feed_url", "");
                    // Any stored row with this name counts as present; for example, a count of 2
                    // still gives true.
                    boolean exists = dataHolder.countByName(feedUrl) > 0;
                    if (previewDialog.isAdded() && !previewDialog.requireActivity().isFinishing()) {
                        // BooleanTask kind 1 applies the result on the UI thread to the dialog
                        // held by the refresh task: true shows the done icon and false the add
                        // icon.
                        previewDialog.requireActivity().runOnUiThread(new BooleanTask(refreshTask, exists));
                    }
                } catch (Exception ignored) {
                }
                break;

            case 18:
                VideoContextSheet.RatingFetcher fetcher = (VideoContextSheet.RatingFetcher) this.first;
                VideoContextSheet contextSheet = (VideoContextSheet) this.second;
                Objects.requireNonNull(fetcher);
                try {
                    // fetchRating runs on the current thread with the fetcher's stored id, and its
                    // result goes back to the fetcher through a BackgroundTask on the UI thread.
                    VideoObject item = fetcher.fetchRating(fetcher.imdbId);
                    if (contextSheet.isAdded() && !contextSheet.requireActivity().isFinishing()) {
                        contextSheet.requireActivity().runOnUiThread(new BackgroundTask(fetcher, item));
                    }
                } catch (Exception ignored) {
                }
                break;

            case 19:
                MubPostListHomeViewPagerFrag.FragmentRef fragmentRef = (MubPostListHomeViewPagerFrag.FragmentRef) this.first;
                MubPostListHomeViewPagerFrag viewPagerFrag = (MubPostListHomeViewPagerFrag) this.second;
                Objects.requireNonNull(fragmentRef);
                // Stays null when the referenced fragment is gone, detached or being removed, or
                // when the read throws; the UI callback still receives it.
                List<PostStats> entries = null;
                try {
                    MubPostListHomeViewPagerFrag pagerFrag = fragmentRef.fragmentRef.get();
                    if (pagerFrag != null && pagerFrag.isAdded() && !pagerFrag.isRemoving()) {
                        MyApplication application = (MyApplication) pagerFrag.requireContext().getApplicationContext();
                        MultiHolder holder = application.getRepository();
                        entries = ((AppDatabase) holder.value).getPlaylistDao().getAll();
                    }
                } catch (Exception ignored) {
                }
                // A separate try block, so the callback is posted even after a failed read; it
                // checks the fragment passed in, not the one from the reference.
                try {
                    if (viewPagerFrag.isAdded() && !viewPagerFrag.requireActivity().isFinishing()) {
                        viewPagerFrag.requireActivity().runOnUiThread(new BackgroundTask(fragmentRef, entries));
                    }
                } catch (Exception ignored) {
                }
                break;

            case 20:
                PostDetailFragment.BookmarkToggler bookmarkToggler = (PostDetailFragment.BookmarkToggler) this.first;
                PostDetailFragment detailFragment = (PostDetailFragment) this.second;
                Objects.requireNonNull(bookmarkToggler);
                try {
                    // The bookmark is toggled on this thread before the MainThreadTask is posted,
                    // and a throw from the toggle prevents the post.
                    bookmarkToggler.toggleBookmark();
                    if (detailFragment.isAdded() && !detailFragment.requireActivity().isFinishing()) {
                        detailFragment.requireActivity().runOnUiThread(new MainThreadTask(bookmarkToggler));
                    }
                } catch (Exception ignored) {
                }
                break;

            case 21:
                MuvPostGridHomeViewPagerFrag.FragmentRef fragRef = (MuvPostGridHomeViewPagerFrag.FragmentRef) this.first;
                List<PostCounter> counters = (List<PostCounter>) this.second;
                Objects.requireNonNull(fragRef);

                try {
                    MuvPostGridHomeViewPagerFrag gridFrag = fragRef.fragmentRef.get();
                    // The page list is rebuilt from scratch on each run, with one grid fragment
                    // per counter.
                    if (gridFrag != null && gridFrag.isAdded() && !gridFrag.isRemoving()) {
                        List<String> titles = new ArrayList<>();
                        MuvPostGridHomeViewPagerFrag.PageAdapter pageAdapter = new MuvPostGridHomeViewPagerFrag.PageAdapter(gridFrag);
                        if (counters != null && !counters.isEmpty()) {
                            for (PostCounter counter : counters) {
                                Bundle pageArgs = new Bundle();
                                // Each page receives its counter's id as module_id and its
                                // uniqueId as cat_id.
                                pageArgs.putInt("module_id", counter.id);
                                pageArgs.putString("cat_id", counter.uniqueId);
                                MuvPostGridFragment grid = new MuvPostGridFragment();
                                grid.setArguments(pageArgs);
                                pageAdapter.fragments.add(grid);
                                String title = counter.title;
                                // A title equal to For You in any letter case is replaced by the
                                // localized string, and a null or empty title becomes an empty
                                // string, so titles keeps one entry per page.
                                if (!TextUtils.isEmpty(title)) {
                                    if (title.equalsIgnoreCase("For You")) {
                                        title = gridFrag.getString(R.string.title_for_you);
                                    }
                                } else {
                                    title = "";
                                }
                                titles.add(title);
                            }
                        }
                        // With no counters, one placeholder page with an empty title is added so
                        // the pager is not left empty.
                        if (pageAdapter.getItemCount() == 0) {
                            pageAdapter.fragments.add(new DummyFragment());
                            titles.add("");
                        }
                        gridFrag.viewPager2.setAdapter(pageAdapter);
                        if (!titles.isEmpty()) {
                            // attach creates tabs from the pages of the adapter set just above and
                            // links them to the pager.
                            new TabLayoutMediator(gridFrag.tabLayout, gridFrag.viewPager2,
                                    new TabTitleBinder(titles, 1)).attach();
                        }
                        // The tab strip shows only with two or more tabs, so a single counter or
                        // the placeholder page hides it.
                        if (gridFrag.tabLayout.getTabCount() > 1)
                            gridFrag.tabLayout.setVisibility(View.VISIBLE);
                        else gridFrag.tabLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
                break;

            default:
                PostActionFragment.BackgroundTask downloadClickListener = (PostActionFragment.BackgroundTask) this.first;
                PostActionFragment fetchHelper = (PostActionFragment) this.second;
                Objects.requireNonNull(downloadClickListener);
                // Stays null when the referenced fragment is gone, detached or being removed, or
                // when the lookup throws; it is still passed to the UI callback.
                VideoDownloadItem item = null;
                try {
                    PostActionFragment helper = downloadClickListener.activityRef.get();
                    if (helper != null && helper.isAdded() && !helper.isRemoving()) {
                        MyApplication application = (MyApplication) helper.requireContext().getApplicationContext();
                        MultiHolder holder = application.getRepository();
                        // Looks up the post_id from the listener's bundle; a missing key passes
                        // null.
                        item = holder.lookupByTag(downloadClickListener.dataBundle.getString("post_id"));
                    }
                } catch (Exception ignored) {
                }
                // A separate try block that checks the fragment passed in, so the result is
                // delivered even if the lookup failed.
                try {
                    if (fetchHelper.isAdded() && !fetchHelper.requireActivity().isFinishing()) {
                        fetchHelper.requireActivity().runOnUiThread(new BackgroundTask(downloadClickListener, item));
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
