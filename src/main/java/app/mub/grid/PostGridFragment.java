/*
 * Shows a module's posts in a pull-to-refresh staggered grid, optionally wrapped in a MoPub
 * adapter that mixes native ads between posts. onCreateView inflates the views and builds the
 * GridAdapter. onViewCreated then chooses the adapter, wires bottom-of-list paging and creates the
 * PostGridViewModel, whose posts and WorkManager tag LiveData are observed against the view
 * lifecycle. moduleArgs supplies the module_id that keys the ViewModel, the paging preferences and
 * the work tags. pendingMenuItem holds a menu choice while an interstitial is shown, and both
 * pending fields are reset after navigating.
 */
package app.mub.grid;

import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.j0_2;
import androidx.recyclerview.widget.DefaultItemAnimator;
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

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.adapter.GridAdapter;
import app.feed.ui.IntentHelper;
import app.html.WorkNameUtils;
import app.model2.ScoredItem;
import app.player.listeners.DispatchingClickListener;
import app.posts.PostGridViewModel;
import app.prefs.PrefsChangeDispatcher;
import app.sync.BaseActivityFragment;
import config.RemoteConfig;
import app.util.ResourceUtils;
import tasks.RefreshWorkRunnable;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListRecentActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListSavedActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostListSearchActivity;
import org.fenmero.mauritania.ui.view.AutoFitStagGridRecyclerView;

/**
 * Grid of module posts, optionally mixed with native ads.
 */
public class PostGridFragment extends BaseActivityFragment implements SwipeRefreshLayout.OnRefreshListener, GridAdapter.GridListener {
    public static final int TYPE_FIRST = 0;
    /**
     * Taken from the fragment arguments in onCreate and replaced by the saved copy in
     * onViewStateRestored; onViewCreated reads module_id from it directly, so it must be set
     * before then.
     */
    public Bundle moduleArgs;
    public GridAdapter postAdapter;
    public AutoFitStagGridRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public PostGridViewModel viewModel;
    public ProgressBar loadMoreProgress;
    public View emptyView;
    public View errorView;
    public RequestParameters adRequestParameters;
    /**
     * Set only when native ads are enabled and their setup succeeds; it wraps postAdapter, so grid
     * positions include ad slots. onDestroyView destroys it and sets it back to null.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    /**
     * Extras of a post whose detail screen is still to be opened; openDetail sets it back to null.
     */
    public Bundle pendingDetailBundle = null;
    /**
     * Menu item whose navigation waits while an interstitial shows; set in onOptionsItemSelected
     * and reset by navigateFromMenu.
     */
    public MenuItem pendingMenuItem = null;
    /**
     * Created once per fragment instance; registered in onResume and unregistered in
     * onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PrefsChangeDispatcher(this);

    /**
     * Maps a grid position to its post, first translating through the ad adapter when ads are
     * mixed in, so with one ad placed above it, grid position 5 reads post 4. If that translation
     * throws, the raw position is kept; any exception from the lookup itself gives null.
     */
    public final ScoredItem getPost(int pos) {
        try {
            int p = pos;
            GridAdapter adapter = this.postAdapter;
            try {
                MoPubRecyclerAdapter moPubRecyclerAdapter = this.adRecyclerAdapter;
                p = moPubRecyclerAdapter != null ? moPubRecyclerAdapter.getOriginalPosition(p) : p;
            } catch (Exception e) {
            }
            return adapter.differ.getItem(p);
        } catch (Exception e2) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the toolbar clicks handled below.
        setHasOptionsMenu(true);
        Bundle arguments = this.getArguments();
        // Without arguments moduleArgs keeps its current value, which may still be null until
        // state is restored.
        if (arguments != null) {
            this.moduleArgs = arguments;
        }
    }

    /**
     * Restarts the feed from its first page by clearing the stored next-page token and setting the
     * page number back to 1, then queuing refresh work and asking the ViewModel to refresh.
     * Nothing happens until both viewModel and moduleArgs exist, which is only after
     * onViewCreated.
     */
    public final void loadPosts() {
        if (this.viewModel != null && this.moduleArgs != null) {
            int moduleId = this.moduleArgs.getInt("module_id");
            // The paging state is reset before the work is queued, so the refresh starts from the
            // first page and not from where load-more stopped.
            AppPrefs.setBloggerMubNextPageToken(requireContext(), moduleId, "");
            AppPrefs.setWpMubPageNumber(requireContext(), moduleId, 1);
            this.viewModel.executors.executor.execute(new RefreshWorkRunnable(this.viewModel, moduleId));
            this.viewModel.refresh(this.moduleArgs);
        }
    }

    /**
     * Requests native ads for the ad adapter with the ad unit id from remote config. With reset
     * true it makes the first load (from onViewCreated); with false it refreshes existing ads
     * (from onRefresh). The prepared request parameters are sent when present. Without an ad
     * adapter it does nothing, and any exception is swallowed so the grid keeps working.
     */
    public final void loadAds(boolean reset) {
        RequestParameters requestParameters;
        try {
            if (this.adRecyclerAdapter != null) {
                String adUnitId = RemoteConfig.getInstance().getString("mopub_native_id_post_grid");
                // Fall back to the built-in ad unit when remote config has none
                if (TextUtils.isEmpty(adUnitId.trim())) {
                    adUnitId = "YOUR_MOPUB_NATIVE_AD_UNIT_ID";
                }
                if (reset) {
                    MoPubRecyclerAdapter moPubRecyclerAdapter = this.adRecyclerAdapter;
                    RequestParameters requestParameters2 = this.adRequestParameters;
                    if (requestParameters2 != null) {
                        moPubRecyclerAdapter.loadAds(adUnitId, requestParameters2);
                    } else {
                        moPubRecyclerAdapter.loadAds(adUnitId);
                    }
                } else {
                    MoPubRecyclerAdapter moPubRecyclerAdapter2 = this.adRecyclerAdapter;
                    requestParameters = this.adRequestParameters;
                    if (requestParameters != null) {
                        moPubRecyclerAdapter2.refreshAds(adUnitId, requestParameters);
                    } else {
                        moPubRecyclerAdapter2.refreshAds(adUnitId);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // The ad adapter wraps this view's GridAdapter, so it is released with the view; once it
        // is null, getPost uses raw positions and loadAds does nothing until a new view builds
        // another one.
        MoPubRecyclerAdapter moPubRecyclerAdapter = this.adRecyclerAdapter;
        if (moPubRecyclerAdapter != null) {
            moPubRecyclerAdapter.destroy();
            this.adRecyclerAdapter = null;
        }
        AppPrefs.unregisterPrefsListener(requireContext(), this.preferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout != null) {
            // Schedules a RelatedRefreshTask2 on the swipe layout with a 250 ms delay, run on an
            // animation frame.
            swipeRefreshLayout.postOnAnimationDelayed(new RelatedRefreshTask2(this, 0), 250L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume; the matching unregistration is in onDestroyView.
        AppPrefs.registerPrefsListener(requireContext(), this.preferenceListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Ads are mixed in only when config allows; otherwise the plain GridAdapter is attached
        // directly.
        if (AppConfig.shouldShowNativePostList(requireContext())) {
            FragmentActivity activity = requireActivity();
            GridAdapter adapter = this.postAdapter;
            try {
                // Assets requested for each native ad: title, body text, icon, main image and
                // call-to-action text.
                EnumSet cta = EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
                this.adRequestParameters = new RequestParameters.Builder().location(null).keywords("").desiredAssets(cta).build();
                // Server positioning lets the ad server decide where ad slots go instead of fixed
                // indexes.
                this.adRecyclerAdapter = new MoPubRecyclerAdapter(activity, adapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                FacebookAdRenderer fbAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_facebook_card_small).textId(R.id.native_ad_body).mediaViewId(R.id.native_ad_media).adIconViewId(R.id.native_ad_icon).adChoicesRelativeLayoutId(R.id.ad_choices_container).advertiserNameId(R.id.native_ad_title).callToActionId(R.id.native_ad_call_to_action).build());
                GooglePlayServicesAdRenderer admobAdRenderer = new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_admob_card_small).mediaLayoutId(R.id.native_media_layout).iconImageId(R.id.native_icon_image).titleId(R.id.native_title).textId(R.id.native_text).callToActionId(R.id.native_cta).build());
                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_static_mopub_card_small).titleId(R.id.native_title).textId(R.id.native_text).mainImageId(R.id.native_main_image).iconImageId(R.id.native_icon_image).callToActionId(R.id.native_cta).privacyInformationIconImageId(R.id.native_privacy_information_icon_image).build());
                // Three renderers are registered, one layout per ad network, so whichever network
                // fills a slot has a matching view.
                this.adRecyclerAdapter.registerAdRenderer(fbAdRenderer);
                this.adRecyclerAdapter.registerAdRenderer(admobAdRenderer);
                this.adRecyclerAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
                // The ad adapter becomes the RecyclerView's adapter, so item counts and positions
                // from now on include ads.
                setupAdapter(this.adRecyclerAdapter);
                loadAds(true);
            } catch (Exception e) {
                // Any failure while building ads falls back to the plain grid without ads.
                setupAdapter(this.postAdapter);
            }
        } else {
            setupAdapter(this.postAdapter);
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the next page once the list rests at its bottom
                if (!recyclerView.canScrollVertically(1) && newState == 0) {
                    // Paging is blocked while a pull-to-refresh is running or the load-more bar is
                    // already visible.
                    boolean isFeedUpdating = PostGridFragment.this.swipeRefresh != null ? PostGridFragment.this.swipeRefresh.isRefreshing() : false;
                    boolean isLoadMoreInProgress = PostGridFragment.this.loadMoreProgress != null && PostGridFragment.this.loadMoreProgress.getVisibility() == View.VISIBLE;
                    if (!isFeedUpdating && !isLoadMoreInProgress && recyclerView.getAdapter() != null) {
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        // A page is requested only when the list holds at least a full page: 15
                        // items by default, or postPerPage when the config sets 15 or more. With
                        // postPerPage 20 the list needs 20 items; with 10 it still needs 15. The
                        // count comes from the attached adapter, so ad slots count too.
                        int minItems = 15;
                        config.AppConfig appSettings = AppUtils.getMubAppConfig(PostGridFragment.this.requireContext());
                        if (appSettings != null && appSettings.postPerPage >= minItems) {
                            minItems = appSettings.postPerPage;
                        }
                        if (itemCount >= minItems && PostGridFragment.this.viewModel != null && PostGridFragment.this.moduleArgs != null) {
                            // Offline, a toast is shown instead of requesting the next page.
                            if (HttpClientFactory.isNetworkConnected(PostGridFragment.this.requireContext())) {
                                PostGridFragment.this.viewModel.loadMore(PostGridFragment.this.moduleArgs);
                            } else {
                                String message = PostGridFragment.this.getString(R.string.error_msg_not_network_connection);
                                Toast.makeText(PostGridFragment.this.requireContext(), message, 0).show();
                            }
                        }
                    }
                }
            }
        });
        // The ViewModel is scoped to this fragment and given the module arguments before anything
        // observes it.
        this.viewModel = new ViewModelProvider(this).get(PostGridViewModel.class);
        this.viewModel.init(this.moduleArgs);
        PostGridViewModel postGridViewModel = this.viewModel;
        // Observers use the view lifecycle owner, so they stop when the view is destroyed and are
        // added afresh for each new view.
        postGridViewModel.posts.observe(getViewLifecycleOwner(), new RelatedObserver2(this, 0));
        int mId = this.moduleArgs.getInt("module_id");
        // The refresh tag is built with WorkNameUtils.concat, while the load-more tag is plain
        // string concatenation; module 7 gives mub_load_more_work7.
        String workId = WorkNameUtils.concat("mub_post_refresh_work", mId);
        // Finished work records are pruned before observing, so the tag queries start without
        // entries from earlier completed runs.
        postGridViewModel.workManager.pruneWork();
        this.viewModel.workManager.getWorkInfosByTagLiveData(workId).observe(getViewLifecycleOwner(), new j0_2(this));
        String workId2 = "mub_load_more_work" + mId;
        this.viewModel.workManager.getWorkInfosByTagLiveData(workId2).observe(getViewLifecycleOwner(), new RelatedObserver2(this, 1));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the module arguments and the scroll position written by onSaveInstanceState;
        // with no saved state, nothing changes.
        if (savedInstanceState != null) {
            this.moduleArgs = savedInstanceState.getBundle("key_bundle");
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // A missing saved entry gives null here.
                this.recyclerView.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
            }
        }
    }

    /**
     * Opens the search, saved or recently watched list for the chosen item; any other id opens
     * nothing. pendingMenuItem is cleared in every case.
     */
    public final void navigateFromMenu(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.action_search) {
            intent = new Intent();
            intent.setClass(requireContext(), MubPostListSearchActivity.class);
            intent.setFlags(65536);
            requireActivity().startActivity(intent);
        } else if (item.getItemId() == R.id.action_favorite) {
            intent = new Intent();
            intent.setClass(requireContext(), MubPostListSavedActivity.class);
            intent.setFlags(65536);
            requireActivity().startActivity(intent);
        } else if (item.getItemId() == R.id.action_recent_watched) {
            intent = new Intent();
            intent.setClass(requireContext(), MubPostListRecentActivity.class);
            intent.setFlags(65536);
            requireActivity().startActivity(intent);
        }
        this.pendingMenuItem = null;
    }

    /**
     * Flattens a post into the extras the detail screens read; openDetail routes on the format,
     * is_web, is_iframe and videoUrl keys. The integer flags isWeb and isIFrame become true only
     * when they equal 1, so 0 or 2 both give false.
     */
    public final Bundle toBundle(ScoredItem entity) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", entity.postId);
        bundle.putInt("module_id", entity.moduleId);
        bundle.putString("title", entity.title);
        bundle.putString("date", entity.date);
        bundle.putLong("date_millis", entity.dateMillis);
        bundle.putString("content", entity.content);
        bundle.putString("format", entity.format);
        bundle.putString("posta", entity.posta);
        bundle.putString("thumb", entity.thumb);
        bundle.putString("thumbFull", entity.thumbFull);
        bundle.putString("videoUrl", entity.videoUrl);
        bundle.putString("x_stream_data", entity.streamData);
        bundle.putString("b_url", entity.url);
        bundle.putString("b_categories", entity.categories);
        bundle.putString("b_tags", entity.tags);
        bundle.putBoolean("is_web", entity.isWeb == 1);
        bundle.putBoolean("is_iframe", entity.isIFrame == 1);
        return bundle;
    }

    /**
     * Picks the detail screen. Video posts marked web or iframe go to MubPostDetailYoutubeActivity
     * when videoUrl is a YouTube link and to MubPostDetailWebActivity otherwise. Other video posts
     * go to MubPostDetailExoActivity, and every other format goes to PostDetailActivity. For
     * example, format "VIDEO" with is_iframe true and a non-YouTube url opens
     * MubPostDetailWebActivity. The extras must contain format, because equalsIgnoreCase is called
     * on it directly.
     */
    public final void openDetail(Bundle extras) {
        Class<?> activityClass;
        Intent intent = IntentHelper.createBundleIntent("i_bundle", extras);
        if (extras.getString("format").equalsIgnoreCase("video")) {
            if (extras.getBoolean("is_web") || extras.getBoolean("is_iframe")) {
                if (AppUtils.isYoutubeUrl(extras.getString("videoUrl"))) {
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
        startIntentActivity(intent, activityClass, extras);
        this.pendingDetailBundle = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_mub_grid, container, false);
        this.swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_mub);
        this.recyclerView = (AutoFitStagGridRecyclerView) rootView.findViewById(R.id.mub_grid);
        this.loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.loadMoreBar);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.errorView = rootView.findViewById(R.id.error_view);
        ((Button) rootView.findViewById(R.id.retry_btn)).setOnClickListener(new DispatchingClickListener(this));
        ImageView iconView = (ImageView) rootView.findViewById(R.id.empty_icon);
        if (iconView != null) {
            // The empty-state icon is optional in the layout, so it is set only when the view
            // exists.
            iconView.setImageDrawable(ResourceUtils.getDrawable(requireActivity(), R.drawable.ic_mub_tv_96dp));
        }
        this.swipeRefresh.setColorSchemeResources(AppUtils.getThemeColorRes(requireContext(), true));
        this.swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getThemeColorRes(requireContext(), false));
        this.swipeRefresh.setOnRefreshListener(this);
        // Built here, before onViewCreated, because onViewCreated may wrap it in the ad adapter.
        this.postAdapter = new GridAdapter(requireContext(), this);
        // PREVENT stops the RecyclerView from restoring scroll state through this adapter; the
        // scroll position comes from the saved layout-manager state in onViewStateRestored
        // instead.
        this.postAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        return rootView;
    }

    /**
     * Attaches either the plain or the ad-wrapped adapter, together with the empty and error views
     * the custom grid switches to.
     */
    public final void setupAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setErrorView(this.errorView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh runs directly and reports the item as handled. Any other item is stored in
        // pendingMenuItem. When the host has an interstitial ready, the ad is shown instead of
        // navigating; otherwise navigation happens now. The host activity must be MyMainActivity,
        // or the cast throws ClassCastException.
        if (item.getItemId() == R.id.menu_refresh) {
            loadPosts();
            return true;
        }
        this.pendingMenuItem = item;
        if (((MyMainActivity) requireActivity()).isInterstitialReady()) {
            ((MyMainActivity) requireActivity()).showInterstitialAd();
            return false;
        }
        navigateFromMenu(this.pendingMenuItem);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the module arguments and the layout manager's scroll state under the keys
        // onViewStateRestored reads.
        outState.putBundle("key_bundle", this.moduleArgs);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable recyclerLayoutState = this.recyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", recyclerLayoutState);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the first page and refreshes the ads already loaded, instead of
        // repeating the first ad load.
        loadPosts();
        loadAds(false);
    }

    /** Same as getPost. */
    public final ScoredItem getPostAt(int pos) {
        return getPost(pos);
    }

    /** Same as toBundle. */
    public final Bundle postToBundle(ScoredItem entity) {
        return toBundle(entity);
    }

    /** Same as openDetail. */
    public final void openPost(Bundle extras) {
        openDetail(extras);
    }
}
