/*
 * Shows one module's posts in a vertical list, optionally mixed with native ads, with
 * pull-to-refresh, load-more at the bottom and menu navigation. onCreate takes the module
 * arguments, onCreateView finds the views and builds the post adapter, and onViewCreated picks the
 * ad-wrapping or plain adapter, adds the scroll listener and connects the view-model. Post data
 * and two work-status streams, one for refresh and one for load-more, arrive through observers
 * tied to the view lifecycle. moduleArgs supplies the module id for work names and must be set
 * before onViewCreated runs. Refresh resets the stored paging values and reruns work, and opening
 * a post picks a detail activity from its format and video flags.
 */
package app.mub.grid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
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

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListRecentActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListSavedActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListSearchActivity;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.adapter.VideoAdapter;
import app.feed.ui.IntentHelper;
import app.feed.ui2.RecyclerViewUtils;
import app.html.WorkNameUtils;
import app.listeners.PreferenceChangeListener;
import app.model2.ScoredItem;
import app.player.listeners.ClickHandler;
import app.posts.PostGridViewModel;
import app.sync.BaseActivityFragment;
import app.util.ResourceUtils;
import tasks.RefreshWorkRunnable;

/**
 * A fragment showing the list of posts of a module.
 */
public class VideoListFragment extends BaseActivityFragment implements
        SwipeRefreshLayout.OnRefreshListener, VideoAdapter.VideoListener {

    public static final int DEFAULT_POSITION = 0;

    public RecyclerEmptyErrorView recyclerView;
    public View emptyView;
    public View errorView;
    /**
     * Its visibility is read by the scroll listener; while it is visible, no further load-more is
     * started.
     */
    public ProgressBar loadMoreBar;

    /**
     * Marked nullable; the scroll listener and onResume check it before use.
     */
    @Nullable
    public SwipeRefreshLayout swipeRefresh;
    public VideoAdapter postAdapter;

    /**
     * Set from getArguments in onCreate. onViewStateRestored, which runs after onViewCreated,
     * replaces it with the copy saved in onSaveInstanceState.
     */
    public Bundle moduleArgs;
    public PostGridViewModel viewModel;
    /**
     * Non-null only after ad setup in onViewCreated has got past its constructor. It wraps
     * postAdapter, so list positions include ad rows and must be mapped back (see
     * getPostByPosition). It is destroyed and cleared in onDestroyView.
     */
    public MoPubRecyclerAdapter adAdapter;
    /**
     * Built once in onViewCreated and reused for every initial load and refresh of ads.
     */
    @Nullable
    public RequestParameters adRequestParameters;
    /**
     * openPostDetail resets this to null after each launch.
     */
    public Bundle pendingDetailBundle = null;
    /**
     * Set in onOptionsItemSelected before an interstitial may be shown, and reset to null at the
     * end of launchMenuActivity.
     */
    public MenuItem pendingMenuItem = null;

    /**
     * Registered in onStart and unregistered in onDestroyView through AppPrefs.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PreferenceChangeListener(this);
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_video);
        recyclerView = rootView.findViewById(R.id.video_list);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);

        // Empty and error views
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = rootView.findViewById(R.id.error_view);
        Button retryBtn = rootView.findViewById(R.id.retry_btn);
        // The retry button on the error view is handled by a ClickHandler that receives this
        // fragment.
        retryBtn.setOnClickListener(new ClickHandler(this));
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(ResourceUtils.getDrawable(requireActivity(), R.drawable.ic_mub_tv_96dp));
        }

        // The same theme helper gives the spinner colours when passed true and the spinner
        // background when passed false.
        swipeRefresh.setColorSchemeResources(AppUtils.getThemeColorRes(requireContext(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(requireContext(), false));

        swipeRefresh.setOnRefreshListener(this);

        postAdapter = new VideoAdapter(requireActivity(), this);
        // PREVENT stops the RecyclerView from applying its saved scroll state on its own; the
        // position is restored by hand in onViewStateRestored instead.
        postAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // When native ads are enabled, postAdapter is wrapped in an ad adapter before being bound.
        // Any exception thrown during setup falls back to binding postAdapter directly, so the
        // list still shows posts.
        if (AppConfig.shouldShowNativePostList(requireContext())) {
            FragmentActivity fragmentActivity = requireActivity();
            VideoAdapter adapter = this.postAdapter;
            try {
                // Create a MoPub ad adapter for the ad positioning and placer logic.
                final EnumSet<RequestParameters.NativeAdAsset> desiredAssets =
                        EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                                RequestParameters.NativeAdAsset.TEXT,
                                RequestParameters.NativeAdAsset.ICON_IMAGE,
                                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                // Ad slots are placed where the ad server says, not at fixed indices chosen here.
                final MoPubNativeAdPositioning.MoPubServerPositioning positioning =
                        MoPubNativeAdPositioning.serverPositioning();
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();
                // From here on the RecyclerView counts ad rows as items, so adapter positions no
                // longer equal post indices.
                adAdapter = new MoPubRecyclerAdapter(fragmentActivity, adapter, positioning);

                final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_modules)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build()
                );

                final GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_modules)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build()
                );

                final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build()
                );

                // Register the ad renderers with the ad adapter.
                adAdapter.registerAdRenderer(facebookAdRenderer);
                // One renderer is registered per ad network format, each with its own layout and
                // view ids.
                adAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                adAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                bindAdapter(adAdapter);

                // The first request uses loadAds; a later pull-to-refresh calls refreshAds through
                // loadAds(false).
                loadAds(true);
            } catch (Exception ignored) {
                bindAdapter(this.postAdapter);
            }
        } else {
            bindAdapter(this.postAdapter);
        }

        // Load more posts when the list is scrolled to its bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // canScrollVertically(1) returns false once the list cannot move further down,
                // which means the bottom has been reached.
                final boolean bottomOfList = !rv.canScrollVertically(1);

                // 0 is RecyclerView.SCROLL_STATE_IDLE, so loading starts only after scrolling has
                // stopped at the bottom.
                if (bottomOfList && newState == 0) {

                    // post becomes true while a swipe refresh or a load-more is already showing,
                    // and that blocks starting another request.
                    boolean post = swipeRefresh != null && swipeRefresh.isRefreshing();

                    if (loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE) {
                        post = true;
                    }

                    if (! post && rv.getAdapter() != null) {
                        final int itemCount = rv.getAdapter().getItemCount();

                        // The page size never falls below 15, because config.postPerPage replaces
                        // it only when it is 15 or more. With postPerPage 20, a list of 18 items
                        // loads nothing more while 20 items trigger a load. With postPerPage 10,
                        // 15 is used.
                        int pageSize = 15;
                        final config.AppConfig config = AppUtils.getMubAppConfig(requireContext());
                        if (config != null && config.postPerPage >= pageSize) {
                            pageSize = config.postPerPage;
                        }

                        // A list shorter than one page does not request another page. itemCount
                        // comes from the bound adapter, so it includes ad rows when the ad adapter
                        // is in use.
                        if (itemCount >= pageSize) {
                            if (viewModel != null && moduleArgs != null) {
                                // Without a network connection, a short toast is shown in place of
                                // the request.
                                if (HttpClientFactory.isNetworkConnected(requireContext())) {
                                    viewModel.loadMorePosts(moduleArgs);
                                } else {
                                    final String msg = getString(R.string.error_msg_not_network_connection);
                                    Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

        // view-model
        viewModel = new ViewModelProvider(this).get(PostGridViewModel.class);
        // moduleArgs must be non-null here, because module_id is read from it just below to name
        // the observed work.
        viewModel.init(moduleArgs);

        viewModel.posts.observe(getViewLifecycleOwner(), new PostGridObserver(this, 0));

        // monitor refresh and load more work status
        int screenId = moduleArgs.getInt("module_id");
        // Each module has its own work tags, so refresh and load-more jobs of different modules
        // are tracked apart; module 7, for example, gives a load-more tag of mub_load_more_work7.
        final String uniqueWorkName = WorkNameUtils.getWorkName("mub_post_refresh_work", screenId);
        // Finished work records are pruned before the two tags are observed.
        viewModel.workManager.pruneWork();
        viewModel.workManager.getWorkInfosByTagLiveData(uniqueWorkName).observe(getViewLifecycleOwner(), new ScreenDataObserver(this));
        final String moreWorkName = "mub_load_more_work" + screenId;
        viewModel.workManager.getWorkInfosByTagLiveData(moreWorkName).observe(getViewLifecycleOwner(), new PostGridObserver(this, 1));
    }

    /**
     * Maps the search, saved and recently-watched menu ids to their list activities and starts
     * each without animation; any other id starts nothing. pendingMenuItem is cleared in every
     * case.
     */
    public final void launchMenuActivity(@NonNull MenuItem menuItem) {
        Intent intent;

        if (menuItem.getItemId() == R.id.action_search) {//search

            intent = new Intent();
            intent.setClass(requireContext(), MubPostListSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if (menuItem.getItemId() == R.id.action_favorite) {//saved posts

            intent = new Intent();
            intent.setClass(requireContext(), MubPostListSavedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if (menuItem.getItemId() == R.id.action_recent_watched) {//recent video posts

            intent = new Intent();
            intent.setClass(requireContext(), MubPostListRecentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);
        }

        pendingMenuItem = null;
    }

    /**
     * Writes the same keys as the search fragment's postToBundle, plus module_id, and turns isWeb
     * and isIFrame into true only when they equal 1. openPostDetail later reads format, is_web,
     * is_iframe and videoUrl from this bundle.
     */
    @NonNull
    public final Bundle postToBundle(@NonNull final ScoredItem post) {
        final Bundle bundle = new Bundle();
        bundle.putString("post_id", post.postId);
        bundle.putInt("module_id", post.moduleId);
        bundle.putString("title", post.title);
        bundle.putString("date", post.date);
        bundle.putLong("date_millis", post.dateMillis);
        bundle.putString("content", post.content);
        bundle.putString("format", post.format);
        bundle.putString("posta", post.posta);
        bundle.putString("thumb", post.thumb);
        bundle.putString("thumbFull", post.thumbFull);
        bundle.putString("videoUrl", post.videoUrl);
        bundle.putString("x_stream_data", post.streamData);
        bundle.putString("b_url", post.url);
        bundle.putString("b_categories", post.categories);
        bundle.putString("b_tags", post.tags);
        bundle.putBoolean("is_web", post.isWeb == 1);
        bundle.putBoolean("is_iframe", post.isIFrame == 1);
        return bundle;
    }

    /**
     * Installs a new vertical LinearLayoutManager on every call, applies the shared list defaults,
     * then attaches the adapter with its empty and error views. The state callbacks depend on this
     * layout manager and skip their work while it is null.
     */
    public final void bindAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerViewUtils.applyDefaults(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setErrorView(errorView);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (swipeRefresh != null) {
            // The StopRefreshRunnable is posted to run about 250 ms later, on the view's animation
            // timing.
            swipeRefresh.postOnAnimationDelayed(new StopRefreshRunnable(this, 0), 250);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppPrefs.registerPrefsListener(requireContext(), this.preferenceListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // moduleArgs is saved so that onViewStateRestored can put it back after the fragment is
        // recreated.
        outState.putBundle("key_bundle", moduleArgs);
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onViewCreated, so the view-model was already initialised from the
            // arguments taken in onCreate. Only later calls such as refreshPosts and load-more see
            // this restored copy.
            moduleArgs =  savedInstanceState.getBundle("key_bundle");
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }

    /**
     * Does nothing until both the view-model and moduleArgs exist. Otherwise it resets the
     * module's two stored paging values, the next-page token and the page number, which is set to
     * 1. It then runs the refresh work and reloads the posts.
     */
    public final void refreshPosts() {
        if (viewModel != null && moduleArgs != null) {
            final int moduleId = moduleArgs.getInt("module_id");
            AppPrefs.setBloggerMubNextPageToken(requireContext(), moduleId, "");
            AppPrefs.setWpMubPageNumber(requireContext(), moduleId, 1);// reset
            // The refresh runs on the disk-I/O executor, and loadPosts on the next line is called
            // without waiting for it to finish.
            viewModel.executors.diskIO.execute(new RefreshWorkRunnable(viewModel, moduleId));
            viewModel.loadPosts(moduleArgs);
        }
    }

    @Override
    public void onDestroyView() {

        // Destroying and nulling the ad adapter here makes getPostByPosition and loadAds stop
        // using it once the view is gone.
        if (this.adAdapter != null) {
            this.adAdapter.destroy();
            this.adAdapter = null;
        }

        AppPrefs.unregisterPrefsListener(requireContext(), this.preferenceListener);

        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // moduleArgs keeps any earlier value when the fragment has no arguments.
        Bundle arguments = getArguments();
        if (arguments != null) {
            moduleArgs = arguments;
        }
    }

    @Override
    public void onRefresh() {
        this.refreshPosts();
        // A swipe refresh also refreshes ads, unlike the refresh menu item, which only reloads
        // posts.
        this.loadAds(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_refresh) {
            refreshPosts();
            return true;
        }

        // Other items are kept in pendingMenuItem. If an interstitial is ready it is shown first;
        // otherwise the activity starts at once. The cast requires the host activity to be
        // MyMainActivity.
        pendingMenuItem = menuItem;

        if (((MyMainActivity)requireActivity()).isInterstitialReady()) {
            ((MyMainActivity)requireActivity()).showInterstitialAd();
        } else {
            launchMenuActivity(pendingMenuItem);
        }

        // Returns false even when the item was acted on, so the selection is not reported as
        // consumed.
        return false;
    }

    /**
     * A video post with is_web or is_iframe set goes to MubPostDetailYoutubeActivity when its
     * videoUrl is a YouTube link, and to MubPostDetailWebActivity otherwise. Any other video goes
     * to MubPostDetailExoActivity, and every non-video format goes to PostDetailActivity. The
     * comparison ignores case, so format "VIDEO" with both flags false opens
     * MubPostDetailExoActivity. format must be present, because equalsIgnoreCase is called on it.
     */
    public final void openPostDetail(@NonNull Bundle postBundle) {
        final Intent intent = IntentHelper.createBundleIntent("i_bundle", postBundle);

        // choose the detail screen by post format and video source
        Class<?> activityClass;
        String format = postBundle.getString("format");

        if (format.equalsIgnoreCase("video")) {

            boolean useWebContent = postBundle.getBoolean("is_web") || postBundle.getBoolean("is_iframe");

            if (useWebContent) {
                String videoUrl = postBundle.getString("videoUrl");
                if (AppUtils.isYoutubeUrl(videoUrl)) {
                    activityClass = MubPostDetailYoutubeActivity.class;
                } else {
                    activityClass = MubPostDetailWebActivity.class;
                }
            } else {
                activityClass = MubPostDetailExoActivity.class;
            }
        } else {
            activityClass = PostDetailActivity.class;
        }

        this.startIntentActivity(intent, activityClass, postBundle);
        pendingDetailBundle = null;// reset
    }

    /**
     * Turns a RecyclerView position into an index in postAdapter's list; when ads are mixed in,
     * the ad adapter maps the position back to the original item. Any failure, such as a position
     * outside the list, returns null instead of throwing, so callers must handle null.
     */
    public final ScoredItem getPostByPosition(int adapterPos) {
        ScoredItem item = null;
        try {
            int position = adapterPos;
            VideoAdapter adapter = this.postAdapter;
            try {
                // If the mapping throws, the raw position is used unchanged.
                if (this.adAdapter != null) {
                    position = this.adAdapter.getOriginalPosition(position);
                }
            } catch (Exception ignored) {}

            item = adapter.differ.getItem(position);
        } catch (Exception ignored){}

        return item;
    }

    /**
     * isInitialLoading chooses loadAds for the first request and refreshAds for later ones.
     * Without an ad adapter nothing happens, and any exception from the ad library is swallowed.
     */
    public final void loadAds(boolean isInitialLoading) {
        try {
            if (this.adAdapter != null) {
                String adUnitId = AppConfig.getMopubNativeIdPostList();
                if (isInitialLoading) {
                    if (this.adRequestParameters != null) {
                        this.adAdapter.loadAds(adUnitId, this.adRequestParameters);
                    } else {
                        this.adAdapter.loadAds(adUnitId);
                    }
                } else {
                    if (this.adRequestParameters != null) {
                        this.adAdapter.refreshAds(adUnitId, this.adRequestParameters);
                    } else {
                        this.adAdapter.refreshAds(adUnitId);
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /** Same as getPostByPosition. */
    public final ScoredItem getPostAt(int adapterPos) {
        return getPostByPosition(adapterPos);
    }

    /** Same as openPostDetail. */
    public final void openPost(@NonNull Bundle postBundle) {
        openPostDetail(postBundle);
    }
}
