/*
 * Shows the videos of one channel or playlist, chosen by kindId, uniqueId and isChannel, as a
 * paged list from the app database, optionally interleaved with native ads. onCreateView reads
 * those three values and inflates the views. onViewCreated wires the adapter, the scroll-to-bottom
 * load-more trigger and the view model, whose paged LiveData and work-tag observers feed the
 * adapter and the load-more bar. Swipe refresh and the refresh menu item both end in
 * refreshVideos. A chosen menu item may wait behind an interstitial in pendingMenuItem, and
 * pendingShareBundle is consumed the same way by HideRefreshTask with a non-zero kind.
 */
package app.ui.videolist;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.c0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.concurrent.Executor;

import app.tasks.RefreshWorkRunnable;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.dialog.AnalyticsEvents;
import app.feed.ui2.LiveDataLinker;
import app.feed.ui2.RecyclerViewUtils;
import app.muv.ui.ObserverDispatcher;
import app.prefs.PrefsChangeDispatcher;
import app.sync.LegalDocsDialogFragment;
import app.ui.list.VideoListAdapter;

import fenrira.model.FeedSearchResult;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.youtube.YoutubeSearchActivity;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.viewmodel.ChannelBoundaryCallback;
import app.viewmodel.PlaylistBoundaryCallback;
import app.viewmodel.VideoListViewModel;

public class VideoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VideoListAdapter.VideoClickListener {

    public static final String TAG = VideoListFragment.class.getSimpleName();
    /**
     * A value of 1 selects the channel query, the channel boundary callback and hidden channel
     * names; any other value selects the playlist path. It defaults to 1 when read from a bundle,
     * but stays 0 if onCreateView finds neither saved state nor arguments.
     */
    public int isChannel;
    public View emptyView;
    /**
     * Key for the database query, the stored page token and both work tags, so fragments with
     * different kinds keep separate data and work.
     */
    public int kindId;
    /**
     * Passed with kindId to loading, load-more and the boundary callbacks; it is an empty string
     * when the bundle lacks it.
     */
    public String uniqueId;
    /**
     * Its visibility doubles as the in-flight flag for load-more: the scroll listener will not
     * start another load while the bar is visible.
     */
    public ProgressBar loadMoreProgressBar;
    /**
     * Share arguments waiting for HideRefreshTask with a non-zero kind; shareVideo sets this back
     * to null.
     */
    public Bundle pendingShareBundle;
    public VideoListAdapter videoAdapter;
    public RecyclerEmptyErrorView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when an option other than refresh or terms is chosen and kept while an interstitial may
     * show; openSearch consumes it, either directly or through ShowRefreshTask.
     */
    public MenuItem pendingMenuItem;
    /**
     * Created once per fragment so that the same instance is registered in onResume and
     * unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public VideoListViewModel viewModel;
    /**
     * Ad-wrapping adapter, null when ads are off; getVideoAt and loadAds both check it for null.
     */
    public MoPubRecyclerAdapter adapter;
    /**
     * Built once in onViewCreated; when it is null, loadAds uses the calls without parameters.
     */
    public RequestParameters requestParameters;

    public VideoListFragment() {
        pendingShareBundle = null;
        pendingMenuItem = null;
        preferenceListener = new PrefsChangeDispatcher(this);
    }

    /**
     * Starts the search screen without animation, but only for the search action id; any other
     * item only clears pendingMenuItem. Failures while starting the activity are swallowed, and
     * the pending item is cleared in every case, so a later task cannot replay it.
     */
    public final void openSearch(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {

            Activity activity = requireActivity();

            try {
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(), YoutubeSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
            } catch (Exception ignored) {

            }
        }

        pendingMenuItem = null;
    }

    /**
     * Turns a position shown by the RecyclerView into a video. With ads on, rows include ad slots,
     * so the position is first mapped back to the wrapped adapter: with one ad above it, position
     * 3 becomes 2. If the mapping throws, the raw position is used. Any failure in the lookup
     * yields null, so callers must handle null.
     */
    public final FeedSearchResult getVideoAt(int position) {

        FeedSearchResult video = null;
        try {

            int adjPosition = position;
            try {
                if (adapter != null) {
                    adjPosition = adapter.getOriginalPosition(position);
                }
            } catch (Exception ignored) {

            }
            video = videoAdapter.items.a(adjPosition);
        } catch (Exception ignored) {

        }

        return video;
    }

    /**
     * Does nothing until onViewCreated has set viewModel. It clears the stored next-page token for
     * this kind, runs the refresh runnable on the view model's executor, and then asks the view
     * model to load videos for the current id and source type.
     */
    public final void refreshVideos() {

        if (viewModel != null) {
            AppPrefs.setIndexedYoutubeNextPageToken(requireContext(), kindId, "");
            viewModel.executors.executor.execute(new RefreshWorkRunnable(viewModel, kindId));
            viewModel.loadVideos(kindId, uniqueId, isChannel == 1);
        }
    }

    /**
     * Accepts either the plain video adapter or the ad-wrapping one. The leading requireContext
     * throws when the fragment is detached, before any view is touched.
     */
    public final void setupRecyclerView(RecyclerView.Adapter adapter) {
        requireContext();
        // Vertical and not reversed, so the first item sits at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        RecyclerViewUtils.configure(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        // Saved state wins over arguments. Both sources fall back to kind 0, an empty id and
        // channel mode for any missing key.
        if (savedInstanceState != null) {
            kindId = savedInstanceState.getInt("kind_id", 0);
            uniqueId = savedInstanceState.getString("unique_id", "");
            isChannel = savedInstanceState.getInt("is_channel", 1);
        } else if (getArguments() != null) {

            kindId = getArguments().getInt("kind_id", 0);
            uniqueId = getArguments().getString("unique_id", "");
            isChannel = getArguments().getInt("is_channel", 1);
        }

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_video);
        recyclerView = rootView.findViewById(R.id.video_list);
        loadMoreProgressBar = rootView.findViewById(R.id.loadMoreBar);
        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(g.a_2.b(requireActivity(), R.drawable.ic_television_play_24dp));
        }

        if (swipeRefreshLayout != null) {
            // Both colors come from the same theme helper: true gives the spinner colors and false
            // its background.
            swipeRefreshLayout.setColorSchemeResources(AppUtils.getThemeColorRes(requireContext(), true));
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(requireContext(), false));
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        videoAdapter = new VideoListAdapter(requireContext(), this);
        // Only channel lists set hideChannel.
        videoAdapter.hideChannel = isChannel == 1;
        // PREVENT keeps RecyclerView from restoring scroll state on its own; onViewStateRestored
        // passes the saved layout state to the layout manager instead.
        videoAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Releases the ad adapter and drops the preference listener registered in onResume before
        // the view goes away.
        if (adapter != null)
            adapter.destroy();
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh and terms are consumed here by returning true; every other item falls through to
        // the search path.
        if (item.getItemId() == R.id.menu_refresh) {
            refreshVideos();
            return true;
        } else if (item.getItemId() == R.id.menu_youtube_terms) {

            LegalDocsDialogFragment termsFragment = LegalDocsDialogFragment.newInstance(false);
            termsFragment.show(getChildFragmentManager(), "legalDocsFragment");
            return true;
        }

        // Stored first so that, if an interstitial is shown instead, the item is still there when
        // ShowRefreshTask with a non-zero kind later calls openSearch.
        pendingMenuItem = item;
        // The interstitial path needs a keyed flag to be on and the host activity to report an ad
        // ready; the host must be MyMainActivity, or the cast throws.
        boolean showInter = xc.b_2.c().b("show_interstitial_youtube_module")
                && ((MyMainActivity) requireActivity()).isInterstitialReady();

        if (showInter) {
            ((MyMainActivity) requireActivity()).showInterstitialAd();
        } else {
            openSearch(pendingMenuItem);
        }

        // Returns false on this path, leaving the item unconsumed for other handlers, even after
        // openSearch has run.
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Delayed by 250 ms; HideRefreshTask with kind 0 then stops a spinner left running when
        // the fragment paused.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.postOnAnimationDelayed(new HideRefreshTask(this, 0), 250L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume; onDestroyView is the only place it is unregistered.
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Ads need the user to be unsubscribed and a keyed flag to be on; otherwise the plain
        // adapter is used.
        boolean showAds = !AppPrefs.isSubscribed(requireContext()) && xc.b_2.c().b("show_native_post_list_yt");

        if (showAds) {

            FragmentActivity context = requireActivity();
            VideoListAdapter videoAdapter = this.videoAdapter;

            // Any exception during ad setup falls back to the plain video adapter.
            try {

                EnumSet<RequestParameters.NativeAdAsset> assetFilter = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // Requests no location, empty keywords and only the five listed assets.
                requestParameters = new RequestParameters.Builder().location(null).
                        keywords("").desiredAssets(assetFilter).build();

                // dynamic positioning
                MoPubNativeAdPositioning.MoPubServerPositioning positioning = new MoPubNativeAdPositioning.MoPubServerPositioning();

                // Wraps videoAdapter, so ad rows shift the visible positions; getVideoAt maps them
                // back.
                adapter = new MoPubRecyclerAdapter(context, videoAdapter, positioning);

                FacebookAdRenderer faceRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());

                GooglePlayServicesAdRenderer exchangeRenderer = new GooglePlayServicesAdRenderer(

                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());

                MoPubStaticNativeAdRenderer staticRenderer = new MoPubStaticNativeAdRenderer(

                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // All three renderers are registered so the wrapper can pick the one that matches
                // each ad it receives.
                adapter.registerAdRenderer(faceRenderer);
                adapter.registerAdRenderer(exchangeRenderer);
                adapter.registerAdRenderer(staticRenderer);

                // The wrapper becomes the RecyclerView adapter before loadAds(true) requests the
                // first ads.
                setupRecyclerView(adapter);
                loadAds(true);

            } catch (Exception e) {
                setupRecyclerView(videoAdapter);
            }
        } else {
            setupRecyclerView(videoAdapter);
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {

                // canScrollVertically(1) being false means the list cannot move further down, and
                // newState 0 is the idle state, so loading starts only after scrolling settles at
                // the bottom.
                if (!view.canScrollVertically(1)
                        && newState == 0) {

                    boolean isRefreshing = swipeRefreshLayout != null
                            && swipeRefreshLayout.isRefreshing(),
                            isLoadingMore = loadMoreProgressBar != null
                                    && loadMoreProgressBar.getVisibility() == View.VISIBLE;

                    // Skips while a refresh or a previous load-more is running, and for lists
                    // under 20 items. The count is the attached adapter's, so ad rows count when
                    // ads are on. Example: with 12 videos and no ads, reaching the bottom requests
                    // nothing.
                    if (!isRefreshing && !isLoadingMore
                            && view.getAdapter() != null && view.getAdapter().getItemCount() >= 20 && viewModel != null) {

                        // When offline, a short toast is shown instead and nothing is requested.
                        if (HttpClientFactory.isNetworkConnected(requireContext())) {
                            viewModel.loadMore(kindId, uniqueId, isChannel == 1);
                        } else {
                            String msg = getString(R.string.error_msg_not_network_connection);
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        // setup view model
        VideoListViewModel model = new c0_2(this).a(VideoListViewModel.class);
        // Stored before the paged source is built, so refreshVideos and the scroll listener can
        // use it from here on.
        viewModel = model;
        int kind = kindId;
        String id = uniqueId;
        // paged videos from the database, with a boundary callback that fetches further pages
        LiveData<app.paging.PagedList<Object>> pagedVideos;
        // Both branches use the same config and executors; only the DAO query and the boundary
        // callback differ between channel and playlist.
        if (isChannel == 1) {
            app.paging.DataSource.Factory<Integer, FeedSearchResult> factory = ((AppDatabase) model.repository.database).videoDao().getChannelVideos(kind);
            app.paging.PagedList.Config config = new app.paging.PagedList.Config(20, 5, true, 20, Integer.MAX_VALUE);
            // A null factory ends setup with an exception instead of building a list with no
            // source.
            if (factory == null) {
                throw new IllegalArgumentException("DataSource.Factory must be provided");
            }
            Executor executor = model.executors.executor;
            ChannelBoundaryCallback boundaryCallback = new ChannelBoundaryCallback(model, kind, id);
            Executor mainExecutor = arch.ExecutorsHolder.mainThreadExecutor;
            pagedVideos = new app.paging.PagedListLiveData(executor, null, factory, config, mainExecutor, executor, boundaryCallback).liveData;
        } else {
            app.paging.DataSource.Factory<Integer, FeedSearchResult> factory = ((AppDatabase) model.repository.database).videoDao().getPlaylistVideos(kind);
            app.paging.PagedList.Config config = new app.paging.PagedList.Config(20, 5, true, 20, Integer.MAX_VALUE);
            if (factory == null) {
                throw new IllegalArgumentException("DataSource.Factory must be provided");
            }
            Executor executor = model.executors.executor;
            PlaylistBoundaryCallback boundaryCallback = new PlaylistBoundaryCallback(model, kind, id);
            Executor mainExecutor = arch.ExecutorsHolder.mainThreadExecutor;
            pagedVideos = new app.paging.PagedListLiveData(executor, null, factory, config, mainExecutor, executor, boundaryCallback).liveData;
        }
        androidx.lifecycle.q_2<app.paging.PagedList<FeedSearchResult>> videos = model.videos;
        LiveDataLinker.link(videos, videos, 18, pagedVideos);
        viewModel.videos.e(this.getViewLifecycleOwner(), new VideoListObserver(this, 0));
        // Work tags include kindId, so each fragment watches only the refresh and load-more work
        // of its own kind.
        String tagWork = "tag_kind_video_refresh_work" + kindId;
        viewModel.workManager.d(tagWork).e(this.getViewLifecycleOwner(), new ObserverDispatcher(this));
        String tagLoadMoreWork = "tag_kind_load_more_work" + kindId;
        // Load-more work drives the progress bar through VideoListObserver with kind 1, and that
        // bar in turn gates the scroll trigger above.
        viewModel.workManager.d(tagLoadMoreWork).e(this.getViewLifecycleOwner(), new VideoListObserver(this, 1));
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores only when the bundle, the view and a layout manager all exist; the key matches
        // the one written in onSaveInstanceState.
        if (savedInstanceState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable recyclerViewState = savedInstanceState.getParcelable("parcelable.recycler.layout");
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each lookup is null-checked because the host menu may not contain the item; three items
        // are hidden and the terms item is shown.
        MenuItem item = menu.findItem(R.id.action_favorite);
        if (item != null)
            item.setVisible(false);
        item = menu.findItem(R.id.action_recent_watched);
        if (item != null)
            item.setVisible(false);
        item = menu.findItem(R.id.menu_send);
        if (item != null)
            item.setVisible(false);
        item = menu.findItem(R.id.menu_youtube_terms);
        if (item != null)
            item.setVisible(true);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Uses the same keys onCreateView reads back, so a recreated fragment shows the same list.
        state.putInt("kind_id", kindId);
        state.putString("unique_id", uniqueId);
        state.putInt("is_channel", isChannel);
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            state.putParcelable("parcelable.recycler.layout", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }


    @Override
    public void onRefresh() {
        refreshVideos();
        loadAds(false);
    }

    /**
     * Builds a short link from videoId for the analytics event, hands the id to
     * AppUtils.shareYoutubeVideo, and clears pendingShareBundle so a later task cannot repeat the
     * share. A missing videoId is formatted as the text null inside the link.
     */
    public final void shareVideo(Bundle args) {

        String videoId = args.getString("videoId"),
                videoUrl = String.format("https://youtu.be/%s", videoId);

        String title = args.getString("title");
        AnalyticsEvents.logSelectContent(requireContext(), title, videoUrl, TAG);

        AppUtils.shareYoutubeVideo(requireActivity(), videoId, 0);
        pendingShareBundle = null;
    }

    /**
     * true makes the first ad request, as onViewCreated does; false refreshes the ads, as swipe
     * refresh does. Either way the request parameters are used once built. Nothing happens without
     * the ad adapter, and every exception is swallowed, so ad failures never reach the list.
     */
    public final void loadAds(boolean isNetworkRequired) {

        try {
            if (adapter != null) {

                String nativeUnitId = AppConfig.getMopubNativeIdPostList();
                if (isNetworkRequired) {
                    if (requestParameters != null)
                        adapter.loadAds(nativeUnitId, requestParameters);
                    else
                        adapter.loadAds(nativeUnitId);
                } else {
                    if (requestParameters != null)
                        adapter.refreshAds(nativeUnitId, requestParameters);
                    else
                        adapter.refreshAds(nativeUnitId);
                }
            }
        } catch (Exception e) {
            // dont handle this exception
        }
    }

    /** Same as getVideoAt. */
    public final FeedSearchResult getVideo(int position) {
        return getVideoAt(position);
    }

    /** Same as shareVideo: plays the video of the args (videoId, title). */
    public final void openVideo(Bundle args) {
        shareVideo(args);
    }
}
