/*
 * Lets the user search posts and shows the results as a paged grid. A submitted query from the
 * toolbar search view resets the stored paging markers and enqueues a unique background refresh
 * job that carries the query. The list is a database-backed paged list built in onViewCreated, and
 * a SearchObserver pushes each page to the adapter. When the user scrolls to the bottom and
 * nothing is loading, the fragment asks the view model for the next page, and observers on the
 * refresh and load-more jobs drive the progress indicators. The query and scroll position are kept
 * in the saved-state bundle, and a restored query is submitted again when the options menu is
 * prepared.
 */
package app.muv.ui;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.muv.MuvPostSearchWorker;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.collect.WorkDataFactory;
import app.dialog.AnalyticsEvents;
import app.feed.adapters.MuvPostAdapter2;
import app.feed.ui2.LiveDataLinker;
import app.listeners.SearchFocusListener;
import app.model3.CommentEntry;
import app.player.listeners.ClickHandler;
import app.player.listeners.DispatchingClickListener;
import app.sync.BaseActivityFragment;
import app.util.SearchQueryMap;
import config.AppConfig;
import viewmodel2.SearchCallback;
import viewmodel2.SearchViewModel;

/**
 * Search Muv posts
 */

public class MuvSearchFragment extends BaseActivityFragment
    implements MuvPostAdapter2.OnPostClickListener {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Assigned in onViewCreated. The scroll listener checks it for null, but performSearch and
     * onDestroy use it directly, so they expect the view to have been created.
     */
    public SearchViewModel viewModel;

    /**
     * Holds the last submitted, trimmed query. It is saved under "search_query", and when it is
     * non-empty, onPrepareOptionsMenu submits it to the search view again.
     */
    public String query;

    public AutoFitGridRecyclerView recyclerView;
    public SearchView searchView;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public View notFoundView;
    /**
     * Gets each paged list from SearchObserver kind 0, and its post clicks come back to this
     * fragment as the OnPostClickListener.
     */
    public MuvPostAdapter2 resultsAdapter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(
                R.layout.fragment_muv_post_search,
                container,
                false
        );

        recyclerView = rootView.findViewById(R.id.rvMuvList);

        progressBar = rootView.findViewById(com.mopub.mobileads.R.id.progress);

        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);

        notFoundView = rootView.findViewById(R.id.result_not_found);
        // The retry button sits inside the not-found view, so its listener is found through that
        // view and not through the root.
        Button retryBtn = notFoundView.findViewById(R.id.retrySearchButton);
        retryBtn.setOnClickListener(new DispatchingClickListener(this));

        Button requestBtn = rootView.findViewById(R.id.request_btn);
        requestBtn.setOnClickListener(new ClickHandler(this));

        // Built here but only attached to the list in onViewCreated.
        resultsAdapter = new MuvPostAdapter2(
                requireContext(), this
        );
        // The PREVENT policy keeps RecyclerView from restoring its layout state on its own.
        resultsAdapter.setStateRestorationPolicy(
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        );

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setVerticalScrollBarEnabled(true);

        recyclerView.setAdapter(resultsAdapter);

        // Paging trigger: asks for more results when the list settles at its bottom edge.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                boolean isLoading = progressBar != null &&
                        progressBar.getVisibility() == View.VISIBLE;
                boolean isLoadingMore = loadMoreBar != null &&
                        loadMoreBar.getVisibility() == View.VISIBLE;
                // canScrollVertically(1) is false when no content is left below, and
                // SCROLL_STATE_IDLE means the fling or drag has finished.
                if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If either progress bar is visible, a request is already running, so the
                    // listener sends no duplicate.
                    if (!isLoading && !isLoadingMore) {
                        if (recyclerView.getAdapter() != null) {
                            int adapterItemCount = recyclerView.getAdapter().getItemCount();
                            AppConfig config = AppUtils.getAppConfig(
                                    requireContext()
                            );
                            // The page threshold is postPerPage when it is at least 15 and 15
                            // otherwise; for example, 20 gives 20, and 10 or a null config gives
                            // 15. With fewer adapter items than this, no more pages are requested.
                            int threshold = 15;
                            if (config != null
                                    && config.postPerPage >= threshold) {
                                threshold = config.postPerPage;
                            }
                            if (adapterItemCount >= threshold) {
                                if (viewModel != null) {
                                    // Fetch more results
                                    if (HttpClientFactory.isNetworkConnected(requireContext())) {
                                        // Uses viewModel.searchQuery, which performSearch sets.
                                        // With no network, the user gets a short toast and nothing
                                        // is sent.
                                        viewModel.loadMoreSearchResults(viewModel.searchQuery);
                                    } else {
                                        String message = getString(
                                                R.string.error_msg_not_network_connection
                                        );
                                        Toast.makeText(
                                                requireContext(),
                                                message,
                                                Toast.LENGTH_SHORT
                                        ).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Scoped to this fragment, so it survives configuration changes together with its paged
        // list.
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        // Paged search results backed by the database, with a boundary callback for network loads
        AppConfig config = AppUtils.getAppConfig(viewModel.application.getApplicationContext());
        // Applies the same clamp as the scroll listener: a null config or a postPerPage below 15
        // gives 15. The assignment inside the condition takes the configured value only when it
        // passes.
        int pageSize;
        if (config == null || (pageSize = config.postPerPage) < 15) {
            pageSize = 15;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        app.paging.DataSource.Factory<Integer, CommentEntry> dataSourceFactory =
                ((AppDatabase) viewModel.appComponent.database).muvPostSearchDao().getSearchResults();
        app.paging.PagedList.Config pagedListConfig = new app.paging.PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // Page loads run on the view model's io executor, and results are delivered through the
        // main-thread executor.
        Executor fetchExecutor = viewModel.executors.io;
        SearchCallback boundaryCallback = new SearchCallback(viewModel);
        Executor mainThreadExecutor = arch.ExecutorsHolder.mainThreadExecutor;
        LiveData<app.paging.PagedList<Object>> results = new app.paging.PagedListLiveData(fetchExecutor, null, dataSourceFactory,
                pagedListConfig, mainThreadExecutor, fetchExecutor, boundaryCallback).liveData;
        q_2<app.paging.PagedList<CommentEntry>> pagedList = viewModel.pagedList;
        // The built results LiveData is linked to viewModel.pagedList, which is the source the
        // observer below subscribes to.
        LiveDataLinker.link(pagedList, pagedList, 12, results);

        // Kind 0 sends each new paged list to the results adapter.
        viewModel.pagedList.observe(getViewLifecycleOwner(),
                new SearchObserver(this, 0));
        viewModel.workManager.e();
        // Watches jobs tagged "muv_post_search_refresh_work", the same tag performSearch adds to
        // its request.
        viewModel.workManager.d("muv_post_search_refresh_work")
                .observe(getViewLifecycleOwner(), new ObserverDispatcher(this));
        // Kind 1 shows or hides loadMoreBar as the load-more job runs. The scroll listener reads
        // that visibility to avoid overlapping requests.
        viewModel.workManager.d("muv_post_search_load_more_work")
                .observe(getViewLifecycleOwner(), new SearchObserver(this, 1));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the fragment's onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to the empty string, so a bundle without the key leads to no automatic
            // re-search.
            query = savedInstanceState.getString("search_query", "");
            // Without a layout manager, the saved scroll state is dropped.
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                android.os.Parcelable recyclerState = savedInstanceState
                        .getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(
                "search_query",
                query
        );
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            android.os.Parcelable recyclerState = recyclerView
                    .getLayoutManager()
                    .onSaveInstanceState();
            // Stored under the same key that onViewStateRestored reads.
            outState.putParcelable("parcelable.recycler.layout",
                    recyclerState);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Search menu item
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.action_search_view);
        if (searchMenuItem != null) {
            // Expanded on every menu prepare, so the search field is open as soon as the screen
            // shows.
            searchMenuItem.expandActionView();
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Closing the search field leaves the screen through back. Returning false
                    // tells the menu item not to collapse on its own.
                    requireActivity().onBackPressed();
                    return false;
                }
            });
            searchView = (SearchView) searchMenuItem.getActionView();
            if (searchView != null) {
                String search = getString(
                        R.string.search
                );
                String title = getString(
                        R.string.title_muv
                );
                // The hint is the two strings joined by " - ".
                searchView.setQueryHint(
                        String.format(
                                "%s - %s",
                                search,
                                title
                        )
                );
                searchView.setOnQueryTextListener(
                    new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String query) {
                            // Returning true marks text changes as handled, so typing does nothing
                            // until submit.
                            return true;
                        }

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            try {
                                // The query is trimmed, and performSearch ignores it if empty. Any
                                // exception is printed and not passed to the search view.
                                performSearch(MuvSearchFragment.this, query.trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (searchView != null) {
                                // Clearing focus takes the cursor out of the field after a submit.
                                searchView.clearFocus();
                            }
                            return false;
                        }
                    });
                searchView.setOnQueryTextFocusChangeListener(
                        new SearchFocusListener(this));

                if (!TextUtils.isEmpty(query)) {
                    if (searchView != null) {
                        // Passing submit=true goes through onQueryTextSubmit, so a restored query
                        // enqueues a fresh refresh job.
                        searchView.setQuery(query, true);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadMoreBar != null) {
            // Hide the load-more bar when paused
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        viewModel.syncSearches();
        super.onDestroy();
    }

    /**
     * A null or empty query returns without changing anything. Otherwise it stores the query,
     * resets the paging markers, hides the not-found view, sets the view model's query and starts
     * a refresh job.
     */
    public static void performSearch(MuvSearchFragment fragment, @Nullable String query) {
        if (!TextUtils.isEmpty(query)) {
            fragment.query = query;
            // Reset paging state before a new search
            AppPrefs.setBloggerMuvSearchNextPageToken(
                    fragment.requireContext(), ""
            );
            AppPrefs.setWpMuvSearchPageNumber(fragment.requireContext(), 1);
            fragment.notFoundView.setVisibility(View.GONE);
            fragment.viewModel.syncSearches();
            SearchViewModel viewModel = fragment.viewModel;
            // The scroll listener's load-more call reads the query from here.
            viewModel.searchQuery = query;
            // Enqueue a one-time unique search refresh
            Context applicationContext = viewModel.application.getApplicationContext();
            // The job input carries the query under "search_query" and is_load_more set to false,
            // which marks this request as a refresh rather than a next-page load.
            HashMap map = SearchQueryMap.create("search_query", query);
            androidx.work.c_2 inputData = WorkDataFactory.putAndBuild(map, "is_load_more", Boolean.FALSE, map);
            androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(MuvPostSearchWorker.class);
            builder.b.e_4 = inputData;
            // This tag is the one onViewCreated observes for refresh progress.
            builder.c.add("muv_post_search_refresh_work");
            androidx.work.e_2 request = (androidx.work.e_2) builder.b();
            // Enqueued under the unique name "name_muv_post_search_refresh_work", so repeated
            // searches go through the unique-work policy given by the second argument rather than
            // stacking up.
            workimpl.RepositoryProvider.f(applicationContext).a("name_muv_post_search_refresh_work", 1, request).a();
            AnalyticsEvents.logSearch(fragment.requireContext(), query);
        }
    }

    /**
     * Copies the post's fields into a Bundle under fixed keys. The integer flags isWeb and
     * isIFrame become true only when they equal exactly 1, so 0 or 2 both give false.
     */
    public final Bundle buildPostArgs(CommentEntry post) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", post.postId);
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
}
