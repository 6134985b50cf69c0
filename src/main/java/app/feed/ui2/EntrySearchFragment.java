/*
 * Runs a feed search from the toolbar and shows a paged list fed through the view model. A
 * submitted query becomes the input of a unique FeedSearchWorker request, and the fragment
 * observes work updates for that request's tag through a CallbackDispatcher. The list comes from
 * the download DAO's paged query, wrapped and linked into viewModel.results. The search widget is
 * expanded whenever the menu is prepared, and collapsing it goes back. The last query is saved in
 * the instance state and submitted again after recreation.
 */
package app.feed.ui2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.h0_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.j0_2;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.StringReader;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.feed.FeedSearchWorker;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

import app.feed.ui.FeedEntryAdapter;
import app.dialog.AnalyticsEvents;
import app.dispatch.CallbackDispatcher;
import app.listeners.SearchFocusListener;
import app.model.TimedItem;
import viewmodel.MainViewModel;

public class EntrySearchFragment extends Fragment implements FeedEntryAdapter.FeedEntryClickListener {

    public static final String TAG = EntrySearchFragment.class.getSimpleName();

    public MainViewModel viewModel;
    public FeedEntryAdapter resultsAdapter;
    public RecyclerEmptyErrorView resultsList;
    public SearchView searchView;
    public ProgressBar progressBar;
    /**
     * The last submitted query; onSaveInstanceState saves it and onPrepareOptionsMenu submits it
     * again.
     */
    public String query;

    /**
     * Null or empty queries are ignored. Otherwise the query is stored, the view model refreshed,
     * and a FeedSearchWorker request carrying search_query is queued as unique work, then the
     * search is logged. The tag added here must equal the one observed in onViewCreated, or work
     * updates never reach the dispatcher.
     */
    public static void enqueueSearch(final EntrySearchFragment f,
                                     final String query) {
        if (TextUtils.isEmpty(query)) return;
        f.query = query;
        f.viewModel.refresh();
        final Context context = f.viewModel.application.
                getApplicationContext();
        final String query2 = query;
        final String TAG_WORK_SEARCH = "tag_x_feed_search_work";
        final String JOB_NAME_SEARCH = "feed_x_search_work_name";
        final Data SEARCH_DATA = new Data.Builder()
                .putString("search_query", query2)
                .build();
        final OneTimeWorkRequest searchRequest = new OneTimeWorkRequest.Builder(FeedSearchWorker.class)
                .setInputData(SEARCH_DATA)
                .addTag(TAG_WORK_SEARCH)
                .build();
        // A new search replaces the one still running
        WorkManager workManager1 = WorkManager.getInstance(context);
        workManager1.beginUniqueWork(JOB_NAME_SEARCH, ExistingWorkPolicy.REPLACE, searchRequest).enqueue();

        AnalyticsEvents.logSearch(f.requireContext(), query2);

    }

    public EntrySearchFragment() {

    }

    /**
     * Returns the parsed plain text capped at 156 characters plus an ellipsis; empty input or a
     * parse failure gives the empty string, and input is cut to 2048 characters before parsing.
     * Example: text parsing to 200 characters returns its first 156 followed by …, 157 in all; 100
     * characters come back unchanged.
     */
    public final String sanitizeSnippet(String text) {
        String snippet = "";
        if (TextUtils.isEmpty(text)) return snippet;
        try {
            if (text.length() > 2048) text = text.substring(0, 2048);
            // Parse the HTML and keep its plain text
            final h0_2 parser = h0_2.l();
            snippet = parser.s.parse(new StringReader(text),
                    "", parser).text();
        } catch (Exception ex) {
            return snippet;
        }
        try {
            if (snippet.length() > 156)
                snippet = snippet.substring(0, 156) + "…";
        } catch (Exception ignored) {
        }
        return snippet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_entry_search, container, false);

        // A restored query is submitted again later by onPrepareOptionsMenu.
        if (savedInstanceState != null) {
            query = savedInstanceState.getString("search_query", "");
        }
        resultsList = root.findViewById(R.id.recycler_view_list);
        progressBar = root.findViewById(R.id.progressBar);

        Context context = requireContext();
        resultsAdapter = new FeedEntryAdapter(context, R.layout.list_item_entry_compact, this);
        // With PREVENT, the list does not restore saved layout state while this policy is set.
        resultsAdapter.setStateRestorationPolicy(
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        final FeedEntryAdapter adapter = resultsAdapter;
        resultsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerViewUtils.configure(resultsList);
        resultsList.setAdapter(adapter);

        return root;
    }

    @Override
    public void onDestroy() {
        viewModel.refresh();
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search_view);
        if (searchItem != null) {
            // Expanding on every prepare shows the search field already open.
            searchItem.expandActionView();
            searchItem.setOnActionExpandListener(
                    // Go back on collapse
                    new MenuItem.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            final FragmentActivity activity = requireActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                            return false;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            // Returning true lets the item expand.
                            return true;
                        }
                    });
            final SearchView searchAction =
                    (SearchView) searchItem.getActionView();
            searchView = searchAction;
            if (searchView != null) {
                searchView.setOnQueryTextListener(
                        new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextChange(String text) {
                                return true;
                            }

                            @Override
                            public boolean onQueryTextSubmit(final String query) {
                                try {
                                    // The query is trimmed first, so one made only of spaces
                                    // becomes empty and is ignored; errors while queuing are
                                    // swallowed.
                                    enqueueSearch(EntrySearchFragment.this, query.trim());
                                } catch (Exception ignored) {
                                }
                                // Drop focus from search widget
                                final SearchView searchAction2 = searchView;
                                if (searchAction2 != null) {
                                    searchAction2.clearFocus();
                                }
                                // Returning false leaves the SearchView's default submit handling
                                // in place.
                                return false;
                            }
                        });
                searchView.setOnQueryTextFocusChangeListener(
                        new SearchFocusListener(EntrySearchFragment.this));
                // Runs after the submit listener is set, so setQuery with submit true goes through
                // onQueryTextSubmit and runs the restored search again.
                final String searchQuery = query;
                if (!TextUtils.isEmpty(searchQuery)) {
                    final SearchView searchAction2 = searchView;
                    if (searchAction2 != null) {
                        searchAction2.setQuery(searchQuery, true);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // The paged source takes no search argument; it lists whatever getAllPaged returns.
        DataSource.Factory<Integer, TimedItem> searchResults =
                ((AppDatabase) viewModel.repository.database).getDownloadDao().getAllPaged().toPagingFactory();
        // Pages of 20, prefetch 20, placeholders, 60 on first load, no size limit
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(20)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(60)
                .setMaxSize(Integer.MAX_VALUE)
                .build();
        // Pages load on the view model's disk executor, off the main thread.
        LiveData<PagedList<TimedItem>> pagedResults = new LivePagedListBuilder<>(searchResults, config)
                .setFetchExecutor(viewModel.executors.diskIo)
                .build();
        MediatorLiveData<app.paging.PagedList<TimedItem>> results = viewModel.results;
        // Each page list is wrapped in the app's PagedList and passed to viewModel.results with
        // type 0 through a ResultObserver.
        LiveDataLinker.linkSource(results, results, 0, androidx.lifecycle.Transformations.map(pagedResults, app.paging.PagedList::new));

        viewModel.results.observe(getViewLifecycleOwner(), new j0_2(this));
        // This tag must match TAG_WORK_SEARCH in enqueueSearch.
        viewModel.workManager.getWorkInfosByTagLiveData("tag_x_feed_search_work")
                .observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the menu callbacks are not called and no search field appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores null when nothing was searched; onCreateView then restores the empty string.
        outState.putString("search_query", query);
    }
}
