/*
 * Runs a video post search screen. A search view in the options menu sends trimmed queries to
 * performSearch, which resets the stored paging position, records the query on the view model and
 * enqueues a unique background search job. onViewCreated builds a page-list source over the search
 * results table in the local database and links it into the view model's page list, which feeds
 * the adapter. Three observers connect the parts: page lists go to the adapter, refresh-job state
 * goes to a screen observer, and load-more job state drives the bottom progress bar. Stopping the
 * scroll at the end of the list asks the view model for more results, and the query and scroll
 * position survive recreation.
 */
package app.related;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.q_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.adapters.posts.PostAdapter2;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.collect.WorkDataFactory;
import config.model.VideoModuleConfig;
import app.dialog.AnalyticsEvents;
import app.video.model.VideoEntity;
import arch.ExecutorsHolder;
import app.feed.ui2.LiveDataLinker;
import app.feed.ui2.RecyclerViewUtils;
import app.listeners.SearchFocusListener;
import app.mub.grid.ScreenDataObserver;
import app.paging.DataSource;
import app.paging.PagedList;
import app.paging.PagedListLiveData;
import app.player.listeners.DispatchingClickListener;
import app.util.SearchQueryMap;
import app.sync.BaseActivityFragment;
import app.viewmodel.PostSearchViewModel;
import app.viewmodel.SearchResultsCallback;
import workimpl.RepositoryProvider;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.video.VideoPostSearchWorker;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

public class VideoSearchFragment extends BaseActivityFragment implements
        PostAdapter2.PostListener {

    public ProgressBar progressBar;

    /**
     * Visible while load-more work is unfinished, as set by the kind-1 observer. While it is
     * visible the scroll listener requests no further pages, so a second request is not started on
     * top of a running one.
     */
    public ProgressBar loadMoreBar;

    public View notFoundView;

    public RecyclerEmptyErrorView recyclerView;

    public PostAdapter2 adapter;

    /**
     * The last submitted query, written to saved state in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    public String searchQuery;

    public PostSearchViewModel viewModel;

    public SearchView searchView;

    /**
     * Set when state is restored and consumed once by onPrepareOptionsMenu, so only the first menu
     * preparation after recreation resubmits the query.
     */
    private boolean resubmitQuery;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bar is hidden when leaving the screen. The load-more observer shows it again only if
        // it later receives an unfinished work record.
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search_view);
        if (myActionMenuItem != null) {
            // Opens the search field straight away, without the user tapping the action.
            myActionMenuItem.expandActionView();
            myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search field leaves the screen through back navigation
                    // instead, and returning false keeps the item from collapsing.
                    requireActivity().onBackPressed();
                    return false;
                }
            });
            searchView = (SearchView) myActionMenuItem.getActionView();
            if (searchView != null) {
                String title = getString(R.string.search);
                String subtitle = getString(R.string.title_video);
                // The hint joins the two string resources with a spaced dash between them.
                searchView.setQueryHint(String.format("%s - %s", title, subtitle));

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // The query is trimmed first, so "  cats " searches "cats" and an
                        // all-space query is dropped by the empty check in performSearch. Any
                        // exception is printed and swallowed, so the field still loses focus
                        // afterwards.
                        try {
                            performSearch(VideoSearchFragment.this, query.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (searchView != null) {
                            searchView.clearFocus();
                        }
                        // Returning false leaves the SearchView's default submit handling in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Text changes are reported as handled and start nothing, so a search runs
                        // only on submit.
                        return true;
                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                if (!TextUtils.isEmpty(searchQuery)) {
                    if (searchView != null) {
                        // Passing true submits the restored query once, which reruns the search
                        // and resets paging after recreation.
                        searchView.setQuery(searchQuery, resubmitQuery);
                        resubmitQuery = false;
                    }
                }
            }
        }
    }

    /**
     * Takes the fragment explicitly and does nothing at all for a null or empty query.
     */
    public static void performSearch(VideoSearchFragment fragment, String query) {
        if (!TextUtils.isEmpty(query)) {
            fragment.searchQuery = query;
            // The paging position kept in preferences goes back to the start before the view model
            // is refreshed: the next-page token is overwritten and the page number is set to 1.
            AppPrefs.setBloggerVideoSearchNextPageToken(fragment.requireContext(), "");
            AppPrefs.setWpVideoSearchPageNumber(fragment.requireContext(), 1);
            fragment.notFoundView.setVisibility(View.GONE);
            fragment.viewModel.refreshSearch();
            PostSearchViewModel model = fragment.viewModel;
            model.searchQuery = query;
            // Start a fresh search in the background, replacing any running one
            Context applicationContext = model.application.getApplicationContext();
            HashMap map = SearchQueryMap.create("search_query", query);
            // The input data carries the query under search_query, together with is_load_more set
            // to false.
            Data inputData = WorkDataFactory.buildData(map, "is_load_more", Boolean.FALSE, map);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VideoPostSearchWorker.class);
            builder.setInputData(inputData);
            // This tag is the one onViewCreated observes with the screen observer, which is how
            // this job's progress reaches the screen.
            builder.addTag("post_search_refresh_work");
            OneTimeWorkRequest request = builder.build();
            RepositoryProvider.getInstance(applicationContext)
                    .beginUniqueWork("name_post_search_refresh_work", 1, request).enqueue();
            AnalyticsEvents.logSearch(fragment.requireContext(), query);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        PostAdapter2 _adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false));
        RecyclerViewUtils.applyDefaults(recyclerView);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(_adapter);

        // Add on scroll event listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A load is considered only when both progress bars are hidden, the list cannot
                // scroll any further down and scrolling has come to rest.
                boolean shouldShowLoading = progressBar != null
                        && progressBar.getVisibility() == View.VISIBLE;
                boolean hasBottomView = loadMoreBar != null
                        && loadMoreBar.getVisibility() == View.VISIBLE;
                if (!shouldShowLoading && !hasBottomView) {
                    // Check to reach end of list
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (recyclerView.getAdapter() == null) {
                            return;
                        }
                        // The threshold is the configured per-page count, raised to at least 15: a
                        // config of 10 or no config gives 15, and a config of 20 gives 20. A list
                        // with fewer items than that never requests more.
                        int postPerPage = 15;
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        VideoModuleConfig moduleConfig = AppUtils.getVideoModuleConfig(requireContext());
                        if (moduleConfig != null) {
                            int postCount = moduleConfig.postPerPage;
                            postPerPage = postCount >= 15 ?
                                    postCount : 15;
                        }
                        if (itemCount >= postPerPage) {
                            if (viewModel == null) {
                                return;
                            }
                            // When offline, a short toast is shown instead and nothing is
                            // requested.
                            if (HttpClientFactory.isNetworkConnected(requireContext())) {
                                PostSearchViewModel model = viewModel;
                                model.loadMoreSearchResults(model.searchQuery);
                            } else {
                                int res = R.string.error_msg_not_network_connection;
                                String msg = getString(res);
                                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // The view model is created after the scroll listener is attached, and the listener checks
        // it for null before using it.
        viewModel = new ViewModelProvider(this).get(PostSearchViewModel.class);

        // Page through the locally stored search results
        VideoModuleConfig moduleConfig = AppUtils.getVideoModuleConfig(viewModel.application.getApplicationContext());
        int pageSize;
        // This is the same clamp as the scroll threshold, so the page size and the load-more
        // threshold always agree: no config or a config of 10 gives 15.
        if (moduleConfig == null || (pageSize = moduleConfig.postPerPage) < 15) {
            pageSize = 15;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        DataSource.Factory<Integer, VideoEntity> factory =
                ((AppDatabase) viewModel.postStore.database).videoSearchDao().getSearchResults();
        // With a page size of 15 the fourth argument is 45, which is three pages; a page size of
        // 20 gives 60.
        PagedList.Config pagingConfig = new PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // The disk IO executor fills both executor slots besides the main thread one, and the
        // callback is built around the view model.
        Executor fetchExecutor = viewModel.executors.diskIO;
        SearchResultsCallback callback = new SearchResultsCallback(viewModel);
        Executor mainExecutor = ExecutorsHolder.mainThreadExecutor;
        LiveData<PagedList<Object>> source = new PagedListLiveData(fetchExecutor, null, factory,
                pagingConfig, mainExecutor, fetchExecutor, callback).liveData;
        q_2<PagedList<VideoEntity>> pagedList = viewModel.pagedList;
        // Connects the newly built source to the view model's page list, which the next line
        // observes.
        LiveDataLinker.link(pagedList, pagedList, 16, source);

        viewModel.pagedList.observe(getViewLifecycleOwner(), new PostSearchObserver(this, 0));
        viewModel.repository.pruneWork();
        // Refresh-job state goes to the screen observer. The tag post_search_refresh_work matches
        // the one performSearch enqueues with.
        viewModel.repository.getWorkInfosByTagLiveData("post_search_refresh_work")
                .observe(getViewLifecycleOwner(), new ScreenDataObserver(this));
        // Load-more job state goes to the kind-1 observer, which toggles loadMoreBar and so also
        // gates the scroll listener.
        viewModel.repository.getWorkInfosByTagLiveData("post_search_load_more_work")
                .observe(getViewLifecycleOwner(), new PostSearchObserver(this, 1));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key restores an empty query, which onPrepareOptionsMenu skips. A non-empty
            // query is resubmitted once there.
            searchQuery = savedInstanceState.getString("search_query", "");
            resubmitQuery = true;
            // Restore layout manager state
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable state = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(state);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("search_query", searchQuery);
        // Save layout manager state
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout",
                    recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    /**
     * Copies the entity's fields under the same keys SavedVideoFragment uses. The int flags map to
     * booleans that are true only for exactly 1.
     */
    public final Bundle buildVideoBundle(app.video.model.VideoEntity item) {
        Bundle args = new Bundle();
        args.putString("post_id", item.postId);
        args.putString("title", item.title);
        args.putString("date", item.date);
        args.putLong("date_millis", item.dateMillis);
        args.putString("content", item.content);
        args.putString("format", item.format);

        args.putString("posta", item.posta);
        args.putString("thumb", item.thumb);
        args.putString("thumbFull", item.thumbFull);

        args.putString("videoUrl", item.videoUrl);
        args.putString("x_stream_data", item.streamData);
        args.putString("b_url", item.url);
        args.putString("b_categories", item.categories);
        args.putString("b_tags", item.tags);

        args.putBoolean("is_web", item.isWeb == 1);
        args.putBoolean("is_iframe", item.isIFrame == 1);
        return args;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_post_search, container, false);
        recyclerView = rootView.findViewById(R.id.rvVideoList);
        progressBar = rootView.findViewById(R.id.progress);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        notFoundView = rootView.findViewById(R.id.result_not_found);

        // The retry button is looked up inside the not-found view and given a click listener built
        // on this fragment.
        Button retrySearchButton = notFoundView.findViewById(R.id.retrySearchButton);
        retrySearchButton.setOnClickListener(new DispatchingClickListener(this));

        adapter = new PostAdapter2(requireContext(), this);
        // PREVENT stops RecyclerView from applying its own pending saved state to this adapter.
        // The scroll position is instead restored by hand in onViewStateRestored from the layout
        // manager's Parcelable.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            // Runs the same refreshSearch that performSearch calls before each new search, and
            // does so before super tears the fragment down.
            viewModel.refreshSearch();
        }
        super.onDestroy();
    }

    /** Same as buildVideoBundle. */
    public final Bundle createPostBundle(app.video.model.VideoEntity item) {
        return buildVideoBundle(item);
    }
}
