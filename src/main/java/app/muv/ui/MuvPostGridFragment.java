/*
 * Shows one module's posts in an auto-fitting grid fed from the local database, with
 * swipe-to-refresh, paging at the bottom of the list, options-menu navigation and routing of
 * tapped posts to a detail screen. onCreate keeps the fragment arguments. Their "module_id" keys
 * the database query, the refresh task, the stored paging cursors and the names of the two
 * background jobs whose status is observed. onViewCreated wires the adapter, builds a paged list
 * through the ModuleViewModel and subscribes observers bound to the view lifecycle. Menu items
 * other than refresh and the title toggle are parked in pendingMenuItem while an interstitial may
 * be shown, and navigateFromMenu clears that field once it runs.
 */
package app.muv.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Locale;
import java.util.concurrent.Executor;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListRecentActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListSavedActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostListSearchActivity;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.model3.NumberedEntry;
import app.feed.ui.IntentHelper;
import app.mub.grid.ScreenDataObserver;
import app.tasks.ModuleRefreshTask;
import viewmodel2.ModuleRefreshCallback;
import viewmodel2.ModuleViewModel;

public class MuvPostGridFragment extends app.sync.BaseActivityFragment
        implements SwipeRefreshLayout.OnRefreshListener, app.feed.adapters.MuvPostAdapter.OnPostClickListener {
    public static final int DEFAULT_FLAG = 0;
    public AutoFitGridRecyclerView gridView;
    public app.feed.adapters.MuvPostAdapter adapter;
    /**
     * Post and menu item held for navigation that may wait behind an interstitial; openPostDetail
     * and navigateFromMenu set them back to null after acting.
     */
    public Bundle pendingBundle = null;
    public MenuItem pendingMenuItem = null;
    public View emptyView;
    public View errorView;
    public ProgressBar loadMoreBar;
    public ModuleViewModel viewModel;
    /**
     * Module bundle that view setup, refresh and paging read "module_id" from; it is taken from
     * getArguments in onCreate and replaced by the saved copy in onViewStateRestored.
     */
    public Bundle arguments;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept in a final field so the very same instance goes to registerPrefsListener in onResume
     * and to unregisterPrefsListener in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new app.listeners.PreferenceChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this opt-in the fragment would not receive onOptionsItemSelected calls for its
        // menu items.
        setHasOptionsMenu(true);

        // Keep the fragment arguments when they are set
        if (this.getArguments() != null) {
            arguments = this.getArguments();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_muv_grid, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_muv);

        // Initialize the UI views
        gridView = rootView.findViewById(R.id.muv_grid);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = rootView.findViewById(R.id.error_view);

        // set retry button actions
        Button retryButton = rootView.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new app.player.listeners.ClickHandler(this));

        // empty list view icon
        ImageView emptyImageView = rootView.findViewById(R.id.empty_icon);
        if (emptyImageView != null) {
            Drawable errorDrawable = g.a_2.b(requireContext(), R.drawable.ic_muv_outline_96dp);
            emptyImageView.setImageDrawable(errorDrawable);
        }

        // Initialize swipe refresh layout
        swipeRefreshLayout.setColorSchemeResources(app.ads2.AppUtils.getThemeColorRes(requireContext(), true));
        int color = app.ads2.AppUtils.getThemeColorRes(requireContext(), false);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(color);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Initialize the PagedList adapter.
        adapter = new app.feed.adapters.MuvPostAdapter(requireContext(), this);
        // With PREVENT, RecyclerView keeps its pending saved state unapplied while this policy
        // stays set; the scroll position is instead restored directly on the layout manager in
        // onViewStateRestored.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        // Access the RecyclerView Adapter
        app.feed.adapters.MuvPostAdapter adapter = this.adapter;

        // Post item animations
        gridView.setItemAnimator(new DefaultItemAnimator());

        gridView.setAdapter(adapter);
        gridView.setEmptyView(emptyView);
        gridView.setErrorView(errorView);

        // setup pagination at end of list.
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // canScrollVertically(1) turns false once the list cannot move further down, and
                // requiring SCROLL_STATE_IDLE makes the check fire when scrolling settles at the
                // end, not when a drag starts there.
                boolean reachedBottom = !view.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE;
                boolean swipeRefreshing = swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing();
                boolean loadMoreIsVisible = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;

                // A running swipe refresh or a visible load-more bar is treated as a fetch already
                // under way, so no second page request is issued.
                if (reachedBottom && !swipeRefreshing && !loadMoreIsVisible && view.getAdapter() != null) {
                    int totalPageItemCount = view.getAdapter().getItemCount();
                    config.AppConfig appConfig = AppUtils.getAppConfig(requireContext());
                    // Same floor as the page size: postPerPage 10 or a missing config gives 15,
                    // and postPerPage 20 gives 20. With 12 items and a floor of 15 the list counts
                    // as complete and no further page is requested.
                    int minPageSize = (appConfig != null && appConfig.postPerPage >= 15) ?
                            appConfig.postPerPage : 15;
                    // Fire only when a full page is loaded.
                    if (totalPageItemCount >= minPageSize && viewModel != null &&
                            arguments != null) {
                        // Offline, the user gets a short toast and no request is made; the next
                        // time scrolling stops at the bottom the check runs again.
                        if (app.ads2.HttpClientFactory.isNetworkConnected(requireContext())) {
                            viewModel.loadMoreModule(arguments);
                        } else {
                            String msg = getString(R.string.error_msg_not_network_connection);
                            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Scoped to this fragment, so the same ModuleViewModel instance is returned across
        // configuration changes while the fragment exists.
        viewModel = new ViewModelProvider(this).get(ModuleViewModel.class);

        // Build the paged list of the module posts
        ModuleViewModel moduleViewModel = viewModel;
        Bundle moduleBundle = this.arguments;
        config.AppConfig settings = AppUtils.getAppConfig(moduleViewModel.application.getApplicationContext());
        int pageSize;
        // The assignment sits inside the condition. A null config or a postPerPage below 15 falls
        // back to 15, so 8 becomes 15 and 25 stays 25.
        if (settings == null || (pageSize = settings.postPerPage) < 15) {
            pageSize = 15;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        // moduleBundle is the arguments bundle; its module id selects which posts the DAO's data
        // source factory pages through.
        int pagingModuleId = moduleBundle.getInt("module_id");
        app.paging.DataSource.Factory<Integer, NumberedEntry> dataSourceFactory =
                ((AppDatabase) moduleViewModel.database.value).muvPostDao().getPostsByModule(pagingModuleId);
        // The fourth argument is three pages' worth, e.g. 60 when the page size is 20.
        app.paging.PagedList.Config pagedListConfig = new app.paging.PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // The diskIO executor fills both executor slots on either side of the main-thread
        // executor, and the callback is built from the view model and the same module bundle.
        Executor fetchExecutor = moduleViewModel.executors.diskIO;
        ModuleRefreshCallback boundaryCallback = new ModuleRefreshCallback(moduleViewModel, moduleBundle);
        Executor mainExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        LiveData<app.paging.PagedList<NumberedEntry>> livePagedList = new app.paging.PagedListLiveData(fetchExecutor, null, dataSourceFactory,
                pagedListConfig, mainExecutor, fetchExecutor, boundaryCallback).liveData;
        MediatorLiveData<app.paging.PagedList<NumberedEntry>> pagedList = moduleViewModel.pagedList;
        // The mediator republishes every list the new source emits, so observers of
        // viewModel.pagedList, such as the one below, receive the database pages.
        pagedList.addSource(livePagedList, pagedList::setValue);

        // Observers registered with the view lifecycle owner are detached in onDestroyView and
        // added again when the view is recreated.
        viewModel.pagedList.observe(getViewLifecycleOwner(), new PostListObserver(this, 0));

        // setup work status listener to update UI
        int moduleId = arguments.getInt("module_id");
        String workName = e.e_2.a("muv_post_refresh_work", moduleId);

        viewModel.repository.prune();
        viewModel.repository.workInfoByName(workName)
                .observe(getViewLifecycleOwner(), new ScreenDataObserver(this));

        // Observe the load-more work of this module.
        String loadMorWorkName = "muv_load_more_work" + moduleId;
        // The load-more job name is a plain concatenation, e.g. module 7 gives
        // "muv_load_more_work7", so it must match exactly the name that job is given.
        viewModel.repository.workInfoByName(loadMorWorkName)
                .observe(getViewLifecycleOwner(), new PostListObserver(this, 1));
    }

    @Override
    public void onRefresh() {
        refreshPosts();
    }

    /**
     * Shared by pull-to-refresh and the refresh menu item; it does nothing until both the view
     * model and the module arguments exist.
     */
    public final void refreshPosts() {

        if (viewModel != null && arguments != null) {

            int moduleId = arguments.getInt("module_id");

            // Empty the fetched NextPageToken
            AppPrefs.setBloggerMuvNextPageToken(requireContext(), moduleId, "");

            // Reset the next page number
            AppPrefs.setWpMuvPageNumber(requireContext(), moduleId, 1);

            // Run the module refresh in the background
            viewModel.executors.diskIO.execute(new ModuleRefreshTask(viewModel, moduleId));

            // Both paging cursors are reset first (empty next-page token, page number 1), so a
            // later load-more starts from the first page. refreshModule runs right after the task
            // is handed to diskIO, so the two are not ordered against each other.
            viewModel.refreshModule(arguments);
        }
    }

    // Save the state of RecyclerView
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Save i_bundle
        outState.putBundle("key_bundle", arguments);

        // Besides the module bundle under "key_bundle", the scroll state is saved only when the
        // grid and its layout manager exist, e.g. not after the view is gone.
        if (gridView != null && gridView.getLayoutManager() != null) {
            // Layout State Save
            Parcelable listState = gridView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // This runs after onViewCreated, so the restored bundle only affects later refresh and
            // load-more calls. If nothing was saved under the key, arguments becomes null and both
            // of those calls then do nothing.
            arguments = savedInstanceState.getBundle("key_bundle");

            if (gridView != null && gridView.getLayoutManager() != null) {
                // retrieve layout state from the bundle
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // Restore Layout Manager properties
                gridView.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null) {
            // Posted 250 ms later on the refresh layout's animation timeline, and only while that
            // layout exists.
            swipeRefreshLayout.postOnAnimationDelayed(new RefreshStopRunnable(this, 0), 250L);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onResume; a pause that does not destroy the view leaves
        // the listener registered.
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_toggle_title) {
            Context context = requireContext();
            // The stored value is the inverse of the item's current check mark, e.g. a checked
            // item stores false; the item's own check state is not changed here.
            final boolean isShowMuvTitle = !item.isChecked();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPrefs.edit().putBoolean("is_show_muv_title", isShowMuvTitle).apply();
            return true;
        }
        if (item.getItemId() == R.id.menu_refresh) {
            refreshPosts();
            return true;
        }

        // Navigation waits for the interstitial when one is ready.
        pendingMenuItem = item;
        // When an interstitial is ready it is shown and navigation does not start here; the item
        // stays in pendingMenuItem.
        if (((MyMainActivity) requireActivity()).isInterstitialReady()) {
            ((MyMainActivity) requireActivity()).showInterstitialAd();
        } else {
            navigateFromMenu(pendingMenuItem);
        }
        // Returning false leaves the item unconsumed, so the host activity or other fragments may
        // still handle it.
        return false;
    }

    /**
     * Unknown ids open nothing but still clear pendingMenuItem; the three list screens start
     * without a transition animation.
     */
    public final void navigateFromMenu(MenuItem item) {
        Intent intent;
        if ((item.getItemId() == R.id.action_search)) {
            intent = new Intent();
            intent.setClass(requireContext(), MuvPostListSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if ((item.getItemId() == R.id.action_favorite)) {
            intent = new Intent();
            intent.setClass(requireContext(), MuvPostListSavedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if ((item.getItemId() == R.id.action_recent_watched)) {
            intent = new Intent();
            intent.setClass(requireContext(), MuvPostListRecentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if ((item.getItemId() == R.id.menu_request)) {
            // The subject is the request string, an em dash and the module title in brackets, plus
            // the lower-cased country code when one is known, e.g. "US" appends " [us]". Locale.US
            // keeps the lower-casing independent of the device language.
            String subject = getString(R.string.request) + " \u2014 [" + getString(R.string.title_muv) + "]";
            String country = app.ads2.AppUtils.getCountryCode(requireContext());
            if (!TextUtils.isEmpty(country)) {
                subject += " [" + country.toLowerCase(Locale.US) + "]";
            }
            String email = AppConfig.getAppContactEmailMuv();
            app.ads2.AppUtils.shareContent(requireActivity(), subject, null, email);
        }

        pendingMenuItem = null;
    }

    /**
     * Routes by format and flags. Any format other than "video" (compared ignoring case) opens
     * PostDetailActivity. A video with is_web or is_iframe opens the YouTube screen when videoUrl
     * is a YouTube link and the web screen otherwise. Any other video opens the Exo screen. In
     * each case the intent carries the bundle under "i_bundle".
     */
    public final void openPostDetail(@NonNull Bundle bundle) {
        Intent intent = IntentHelper.createBundleIntent("i_bundle", bundle);
        Class<?> detailActivity;
        if (bundle.getString("format").equalsIgnoreCase("video")) {
            // Handle video formats
            if (bundle.getBoolean("is_web") || bundle.getBoolean("is_iframe")) {
                if (app.ads2.AppUtils.isYoutubeUrl(bundle.getString("videoUrl"))) {
                    detailActivity = MuvPostDetailYoutubeActivity.class;
                } else {
                    detailActivity = MuvPostDetailWebActivity.class;
                }
            } else {
                detailActivity = MuvPostDetailExoActivity.class;
            }
        } else {
            detailActivity = PostDetailActivity.class;
        }

        startIntentActivity(intent, detailActivity, bundle);

        pendingBundle = null;
    }

    /**
     * These are the keys openPostDetail reads, so renaming one means changing both sides.
     * post.moduleId is stored as "module_id" and post.postId as "post_id".
     */
    @NonNull
    public final Bundle toBundle(@NonNull NumberedEntry post) {
        Bundle bundle = new Bundle();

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

        // The stored ints become booleans by equality with 1, so isWeb 1 gives true while 0 or 2
        // give false; openPostDetail routes on these two flags.
        bundle.putBoolean("is_web", post.isWeb == 1);
        bundle.putBoolean("is_iframe", post.isIFrame == 1);

        return bundle;
    }

    /** The default index of the dispatch tasks that name this fragment. */
    public static final int INITIAL_INDEX = 0;

    /** Same as INITIAL_INDEX. */
    public static final int DEFAULT_POSITION = 0;
}
