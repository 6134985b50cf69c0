/*
 * Shows the video posts of one module in a pull-to-refresh list, optionally mixed with native ads,
 * and opens a detail screen for a tapped post. onCreateView builds the views and the
 * VideoPostAdapter. onViewCreated then wraps that adapter for ads when they are enabled, sets up
 * paging over the module's database rows with a page size of at least 15, and attaches observers
 * for the refresh and load-more work named after the module id. Refresh, paging and load-more all
 * read "module_id" from the args bundle, which comes from the fragment arguments and is replaced
 * on state restore. A menu action can wait behind an interstitial ad in pendingMenuItem.
 */
package app.related;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import java.util.Locale;
import java.util.concurrent.Executor;

import app.adapters.posts.VideoPostAdapter;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import arch.ExecutorsHolder;
import app.feed.ui.IntentHelper;
import app.feed.ui2.RecyclerViewUtils;
import app.html.WorkNameUtils;
import app.video.model.VideoPost;
import app.mub.grid.ScreenDataObserver;
import app.player.listeners.DispatchingClickListener;
import app.prefs.PrefsChangeDispatcher;
import app.sync.BaseActivityFragment;
import app.util.ResourceUtils;
import app.viewmodel.PostRefreshViewModel;
import app.viewmodel.ModuleCallback;
import app.work.RefreshWorkRunnable;
import config.model.VideoModuleConfig;
import viewmodel.PagedListObserver;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostListRecentActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostListSavedActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostListSearchActivity;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

/**
 * Acts as the swipe layout's refresh listener and as the adapter's VideoPostListener; the adapter
 * built in onCreateView is handed this fragment.
 */
public class PostListFragment extends BaseActivityFragment implements SwipeRefreshLayout.OnRefreshListener,
        VideoPostAdapter.VideoPostListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * View references assigned in onCreateView from the fragment_video_list layout; the scroll
     * listener still null-checks swipeRefresh and loadMoreProgress before use.
     */
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView recyclerView;
    public ProgressBar loadMoreProgress;
    public View emptyView;
    public View errorView;
    public VideoPostAdapter adapter;
    /**
     * Created in onViewCreated and null before that, which is why refreshModule and the scroll
     * listener check it first.
     */
    public PostRefreshViewModel viewModel;
    /**
     * Module arguments that must hold "module_id"; taken from getArguments in onCreate and
     * overwritten by the saved "key_bundle" in onViewStateRestored.
     */
    public Bundle args;
    public Bundle pendingBundle = null;
    /**
     * Item chosen while an interstitial is ready, held so it can be handled later; handleMenuItem
     * clears it.
     */
    public MenuItem pendingMenuItem = null;

    // MoPub
    public MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Asks for title, text, icon, main image and call-to-action assets; when this is null, loadAds
     * uses the overloads that take only the ad unit id.
     */
    public RequestParameters adRequestParameters;

    public PostListFragment() {
    }

    /**
     * A single shared instance, so the unregister call in onDestroyView removes the same object
     * that onResume registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefsChangeDispatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Without arguments, args keeps its previous value, which starts as null; refreshModule
        // then does nothing.
        Bundle bundle = getArguments();
        if (bundle != null) args = bundle;
    }

    /**
     * Resets this module's paging cursors and starts a refresh; called from the refresh menu item
     * and from the swipe gesture. It returns early until onViewCreated has set viewModel and args
     * is present.
     */
    public final void refreshModule() {
        if (viewModel == null || args == null) return;

        final int moduleId = args.getInt("module_id");

        // For refresh module first request a new post index
        AppPrefs.setBloggerVideoNextPageToken(requireContext(), moduleId, "");
        // Both cursors, the empty next-page token and page number 1, are reset before the refresh
        // runnable is queued, so anything reading these preferences afterwards starts from the
        // first page.
        AppPrefs.setWpVideoPageNumber(requireContext(), moduleId, 1);
        viewModel.executors.diskIO.execute(new RefreshWorkRunnable(viewModel, moduleId));
        // Runs on the calling thread right after queuing, without waiting for the disk task to
        // finish.
        viewModel.refreshPosts(args);
    }

    /**
     * Used by both branches of onViewCreated, with either the ad-wrapping adapter or the plain
     * VideoPostAdapter; the empty and error views are handed to the list view here as well.
     */
    public final void setupList(RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerViewUtils.configure(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setErrorView(errorView);
    }

    @Override
    public void onDestroyView() {
        // The ad adapter is destroyed, then the field is nulled so loadAds and getPostAt treat ads
        // as absent from then on.
        if (adRecyclerAdapter != null) {
            adRecyclerAdapter.destroy();
            adRecyclerAdapter = null;
        }
        // Paired with the registration in onResume.
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefresh != null) {
            // Posts RefreshRunnable with mode 0 to run 250 ms later on an animation frame of the
            // swipe layout.
            swipeRefresh.postOnAnimationDelayed(new RefreshRunnable(this, 0), 250L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // When native ads are on, the plain adapter is wrapped, so RecyclerView positions include
        // ad rows; getPostAt maps them back.
        if (AppConfig.shouldShowNativePostList(requireContext())) {
            FragmentActivity activity = requireActivity();
            // Created in onCreateView, which runs before this method, so it is already set here.
            VideoPostAdapter adapter = this.adapter;

            try {
                // 1) Create a new Adapter
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                        RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // No location and empty keywords, so the request is shaped only by the asset set
                // above.
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // Server positioning lets the ad server decide where ads sit among the wrapped
                // adapter's rows.
                adRecyclerAdapter =
                        new MoPubRecyclerAdapter(activity, adapter,
                                new MoPubNativeAdPositioning.MoPubServerPositioning());

                // 2) Create ViewBinders and their corresponding ad renderers
                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());

                final GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());

                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer =
                        new MoPubStaticNativeAdRenderer(
                                new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                        .titleId(R.id.native_title)
                                        .textId(R.id.native_text)
                                        .mainImageId(R.id.native_main_image)
                                        .iconImageId(R.id.native_icon_image)
                                        .callToActionId(R.id.native_cta)
                                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                        .build());

                // Three renderers are registered so ads from the Facebook, AdMob and static MoPub
                // sources each have a matching layout.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(admobAdRenderer);
                adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                setupList(adRecyclerAdapter);
                // 3) Request ads.
                loadAds(true);
            } catch (Exception e) {
                // Any exception while building the ad setup falls back to the plain adapter, so
                // the list is still shown.
                setupList(adapter);
            }
        } else {
            setupList(adapter);
        }

        // Load-more trigger: it acts only when scrolling stops at the very bottom of the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 checks downward; true means the end has not been reached, so nothing
                // is loaded.
                boolean canScrollDown = recyclerView.canScrollVertically(1);
                if (canScrollDown) return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A running swipe refresh or a visible load-more bar counts as busy, which
                    // keeps a second request from starting.
                    final boolean isSwipeBusy = swipeRefresh != null && swipeRefresh.isRefreshing();
                    final boolean isLoadMoreBusy = loadMoreProgress != null &&
                            loadMoreProgress.getVisibility() == View.VISIBLE;

                    boolean canLoadMore = recyclerView.getAdapter() != null &&
                            !isSwipeBusy && !isLoadMoreBusy;

                    if (canLoadMore) {
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        // The threshold is the configured posts per page but never below 15: a
                        // configured 10 gives 15 and a configured 20 gives 20.
                        int pageSize = 15;
                        VideoModuleConfig config = AppUtils.getVideoModuleConfig(requireContext());
                        if (config != null && config.postPerPage >= pageSize)
                            pageSize = config.postPerPage;

                        // A list shorter than one page is taken as fully loaded, so 12 items
                        // against a threshold of 15 request nothing; the count comes from the
                        // attached adapter and includes ad rows when ads are on.
                        canLoadMore = itemCount >= pageSize;
                        if (canLoadMore && viewModel != null && args != null) {
                            // Without a network only a toast is shown and no request is made.
                            if (HttpClientFactory.isNetworkConnected(requireContext())) {
                                viewModel.ensureModuleLoaded(args);
                            } else {
                                // just notify user not network connection
                                String txtError = getString(R.string.error_msg_not_network_connection);
                                Toast.makeText(requireContext(), txtError, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        viewModel = new c0_2(this).a(PostRefreshViewModel.class);

        // Create new paging builder for videos
        Bundle moduleArgs = args;
        VideoModuleConfig moduleConfig = AppUtils.getVideoModuleConfig(viewModel.context.getApplicationContext());
        int pageSize;
        // Same floor of 15 as the scroll listener: postPerPage 30 gives 30, and a missing config
        // gives 15.
        if (moduleConfig == null || (pageSize = moduleConfig.postPerPage) < 15) {
            pageSize = 15;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        int moduleId = moduleArgs.getInt("module_id");
        app.paging.DataSource.Factory<Integer, VideoPost> dataSourceFactory =
                ((AppDatabase) viewModel.databaseProvider.database).videoPostDao().getPostsByModuleId(moduleId);
        // The fourth argument is three pages, 45 for a page size of 15; the second is 5, the same
        // value later passed to PagedListObserver.
        app.paging.PagedList.Config pagedConfig = new app.paging.PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // The disk IO executor is passed twice below, alongside the main thread executor.
        Executor fetchExecutor = viewModel.executors.diskIO;
        // Built with the same view model and module args as the data source.
        ModuleCallback boundaryCallback = new ModuleCallback(viewModel, moduleArgs);
        Executor mainExecutor = ExecutorsHolder.mainThreadExecutor;
        LiveData livePagedList = new app.paging.PagedListLiveData(fetchExecutor, null, dataSourceFactory, pagedConfig,
                mainExecutor, fetchExecutor, boundaryCallback).liveData;
        androidx.lifecycle.q_2<app.paging.PagedList<VideoPost>> pagedList = viewModel.pagedList;
        pagedList.l(livePagedList, new PagedListObserver(pagedList, 5));

        // Observe on Live PagedList
        viewModel.pagedList.e(getViewLifecycleOwner(), new RelatedObserver(this, 0));

        int workModuleId = args.getInt("module_id");
        // Work names carry the module id, so each module has its own refresh work and its own
        // load-more work.
        String postRefreshName = WorkNameUtils.concat("post_refresh_work", workModuleId);
        viewModel.repository.e();
        viewModel.repository.d(postRefreshName)
                .e(getViewLifecycleOwner(), new ScreenDataObserver(this));

        // Built by plain concatenation, so module 7 gives "load_more_work7", unlike the refresh
        // name built through WorkNameUtils.
        String loadMoreName = "load_more_work" + workModuleId;
        viewModel.repository.d(loadMoreName)
                .e(getViewLifecycleOwner(), new RelatedObserver(this, 1));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onViewCreated, so the paging setup there used args from the fragment
            // arguments; from here on, the saved copy is used.
            args = savedInstanceState.getBundle("key_bundle");

            // Restore state recyclerview
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // Read under the same key that onSaveInstanceState writes.
                Parcelable recyclerState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
            }
        }
    }


    /**
     * Handles an item passed straight from onOptionsItemSelected or held back in pendingMenuItem;
     * search, saved and recently watched each open their list screen without a transition
     * animation.
     */
    public final void handleMenuItem(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            final Intent i_s = new Intent();
            i_s.setClass(requireContext(), VideoPostListSearchActivity.class);
            i_s.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(i_s);
        } else if (menuItem.getItemId() == R.id.action_favorite) {
            final Intent i_s = new Intent();
            i_s.setClass(requireContext(), VideoPostListSavedActivity.class);
            i_s.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(i_s);
        } else if (menuItem.getItemId() == R.id.action_recent_watched) {
            final Intent i_s = new Intent();
            i_s.setClass(requireContext(), VideoPostListRecentActivity.class);
            i_s.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(i_s);
        } else if (menuItem.getItemId() == R.id.menu_send) {
            final String sharedSubject = String.format("%s \u2014 [%s]",
                    getString(R.string.send),
                    getString(R.string.title_video));

            String category = AppUtils.getCountryCode(requireContext());
            // A non-empty country code is added in lower case, so "DE" appends " [de]" to the base
            // subject; otherwise the base subject is used unchanged.
            String subject = !TextUtils.isEmpty(category) ? String.format("%s [%s]", sharedSubject,
                    category.toLowerCase(Locale.US)) : sharedSubject;

            // The shared text is the app contact email from AppConfig.
            String shareText = AppConfig.getAppContactEmail();
            AppUtils.shareContent(requireActivity(), subject, null, shareText);
        }

        // Cleared for every item, including ids that match none of the branches above.
        pendingMenuItem = null;
    }


    /**
     * Flattens a post into the keys the detail screens read; openPostDetail uses "format",
     * "is_web", "is_iframe" and "videoUrl" to pick the screen. The flags become true only when the
     * stored value equals 1, so 0 or any other value gives false.
     */
    public final Bundle postToBundle(VideoPost video) {
        final Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("post_id", video.postId);
        fragmentArgs.putInt("module_id", video.videoModuleId);

        fragmentArgs.putString("title", video.title);
        fragmentArgs.putString("date", video.date);
        fragmentArgs.putLong("date_millis", video.dateMillis);

        fragmentArgs.putString("content", video.content);
        fragmentArgs.putString("format", video.format);
        fragmentArgs.putString("posta", video.posta);

        fragmentArgs.putString("thumb", video.thumb);
        fragmentArgs.putString("thumbFull", video.thumbFull);

        fragmentArgs.putString("videoUrl", video.videoUrl);
        fragmentArgs.putString("x_stream_data", video.streamData);

        // blogger params
        fragmentArgs.putString("b_url", video.url);
        fragmentArgs.putString("b_categories", video.categories);
        fragmentArgs.putString("b_tags", video.tags);

        // new params for handle diverse webview
        fragmentArgs.putBoolean("is_web", video.isWeb == 1);
        fragmentArgs.putBoolean("is_iframe", video.isIFrame == 1);

        return fragmentArgs;
    }

    /**
     * A "video" format (any case) with the iframe or web flag goes to the YouTube screen when
     * AppUtils judges videoUrl a YouTube link, and to the web screen otherwise. Other video posts
     * go to the Exo player screen, and non-video posts go to PostDetailActivity. The whole bundle
     * also travels in the intent under "i_bundle".
     */
    public final void openPostDetail(Bundle args) {
        final Intent intent = IntentHelper.createBundleIntent("i_bundle", args);
        Class<?> activityClass;
        if (args.getString("format").equalsIgnoreCase("video")) {
            boolean isIframe = args.getBoolean("is_iframe");
            boolean isWeb = args.getBoolean("is_web");

            if (isIframe || isWeb) {
                String videoUrl = args.getString("videoUrl");
                activityClass = AppUtils.isYoutubeUrl(videoUrl) ? VideoPostDetailYoutubeActivity.class :
                        VideoPostDetailWebActivity.class;
            } else {
                activityClass = VideoPostDetailExoActivity.class;
            }
        } else {
            activityClass = PostDetailActivity.class;
        }

        startIntentActivity(intent, activityClass, args);

        pendingBundle = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        // Views, swipe colours and the adapter are all set up here, before onViewCreated, which
        // relies on adapter being non-null.
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout_video);
        recyclerView = view.findViewById(R.id.video_list);
        loadMoreProgress = view.findViewById(R.id.loadMoreBar);
        emptyView = view.findViewById(R.id.empty_view);
        errorView = view.findViewById(R.id.error_view);
        Button retryButton = view.findViewById(R.id.retry_btn);
        // Retry clicks go through DispatchingClickListener bound to this fragment.
        retryButton.setOnClickListener(new DispatchingClickListener(this));

        ImageView imageEmptyView = view.findViewById(R.id.empty_icon);
        if (imageEmptyView != null) {
            final Drawable drawable = ResourceUtils.getDrawable(requireActivity(),
                    R.drawable.ic_television_play_24dp);
            imageEmptyView.setImageDrawable(drawable);
        }

        // The same theme helper gives the spinner colour when passed true and its background when
        // passed false.
        swipeRefresh.setColorSchemeResources(AppUtils.getThemeColorRes(requireContext(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(
                AppUtils.getThemeColorRes(requireContext(), false));

        swipeRefresh.setOnRefreshListener(this);

        adapter = new VideoPostAdapter(requireContext(), this);
        // PREVENT stops the RecyclerView from restoring scroll state by itself; the saved layout
        // state is applied in onViewStateRestored instead.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        return view;
    }

    /**
     * isLoad true makes a first ad request and false refreshes ads already shown; both use the
     * post-list ad unit id and pass adRequestParameters when it is set. Nothing happens while ads
     * are off, and any exception from the ad calls is ignored.
     */
    public final void loadAds(boolean isLoad) {
        try {
            if (adRecyclerAdapter != null) {
                String moPubAdUnitId = AppConfig.getMopubNativeIdPostList();
                if (isLoad) {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.loadAds(moPubAdUnitId, adRequestParameters);
                    } else {
                        adRecyclerAdapter.loadAds(moPubAdUnitId);
                    }
                } else {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.refreshAds(moPubAdUnitId, adRequestParameters);
                    } else {
                        adRecyclerAdapter.refreshAds(moPubAdUnitId);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh is handled at once and consumed; every other item may wait behind an
        // interstitial.
        if (item.getItemId() == R.id.menu_refresh) {
            refreshModule();
            return true;
        }

        // Just save reference on pressed item
        pendingMenuItem = item;

        // Need to show interstitial?
        MyMainActivity mainActivity = ((MyMainActivity) requireActivity());
        // The cast requires the host to be MyMainActivity; any other host throws
        // ClassCastException here.
        if (mainActivity.isInterstitialReady()) {
            ((MyMainActivity) requireActivity()).showInterstitialAd();
        } else {
            // No ad is ready, so the item is handled at once, which also clears pendingMenuItem.
            handleMenuItem(pendingMenuItem);
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // save args
        state.putBundle("key_bundle", args);

        // Save list state
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Read back under the same key in onViewStateRestored.
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            state.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    /**
     * Swipe gesture: the module is refreshed first, then loadAds(false) refreshes the current ads.
     */
    @Override
    public void onRefresh() {
        refreshModule();

        // Refresh current ads
        loadAds(false);
    }


    /**
     * RecyclerView positions include ad rows when ads are on, so they are first mapped to a
     * position in the wrapped VideoPostAdapter. If the mapping throws, the raw position is kept;
     * if the lookup throws, null is returned.
     */
    public final VideoPost getPostAt(int position) {
        VideoPost post = null;
        try {
            VideoPostAdapter adapter = this.adapter;
            try {
                if (adRecyclerAdapter != null) {
                    position = adRecyclerAdapter.getOriginalPosition(position);
                }
            } catch (Exception e) {
            }

            post = adapter.differ.a(position);
        } catch (Exception ex) {
        }

        return post;
    }

    /** Same as postToBundle. */
    public final Bundle buildBundle(VideoPost video) {
        return postToBundle(video);
    }

    /** Same as openPostDetail. */
    public final void openPost(Bundle args) {
        openPostDetail(args);
    }
}
