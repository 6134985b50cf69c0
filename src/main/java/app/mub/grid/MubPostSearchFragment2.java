/*
 * Runs the post search screen. Submitting a query resets the stored paging position, clears cached
 * results and enqueues a MubPostSearchWorker job, while the grid shows pages read from the local
 * search table through a paged LiveData. Scrolling to the bottom and coming to rest enqueues a
 * load-more request, and the status of the load-more work toggles a footer progress bar.
 * performSearch reads owner.viewModel and owner.notFoundView, so onCreateView and onViewCreated
 * must have run before a query is submitted.
 */
package app.mub.grid;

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
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.service.modules.mub.MubPostSearchWorker;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.adapter.MubPostCardAdapter;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.HttpClientFactory;
import app.collect.WorkDataFactory;
import config.AppConfig;
import app.dialog.AnalyticsEvents;
import app.dispatch.CallbackDispatcher;
import app.feed.ui2.LiveDataLinker;
import app.listeners.SearchFocusListener;
import app.model2.FooterItem;
import app.player.listeners.DispatchingClickListener;
import app.posts.SearchBoundaryCallback;
import app.posts.SearchViewModel;
import app.util.SearchQueryMap;
import app.sync.BaseActivityFragment;

public class MubPostSearchFragment2 extends BaseActivityFragment
    implements MubPostCardAdapter.GridActionListener {

  /**
   * Position in the load-more work-status list whose entry alone decides the footer bar's
   * visibility.
   */
  public static final int DEFAULT_INDEX = 0;

  /**
   * Hidden again at the start of every search; the retry button inside it is wired in
   * onCreateView.
   */
  public View notFoundView;
  /**
   * While either progress bar is visible, scrolling to the bottom requests no further page; a null
   * bar counts as not visible.
   */
  public ProgressBar loadingBar;
  public ProgressBar loadMoreBar;

  public MubPostCardAdapter adapter;
  public AutoFitGridRecyclerView resultList;

  public SearchViewModel viewModel;
  /**
   * Last submitted trimmed query. It is saved across recreation and resubmitted through the search
   * view when the menu is prepared.
   */
  public String query;
  public SearchView searchView;

  /**
   * Empty or null queries do nothing. Otherwise the Blogger next-page token is set to empty and
   * the WordPress page number to 1, and the search cache is cleared before the job is enqueued, so
   * results of an earlier query are not kept alongside the new ones.
   */
  public static void performSearch(final MubPostSearchFragment2 owner, String query) {
    if (!TextUtils.isEmpty(query)) {
      owner.query = query;
      AppPrefs.setBloggerMubSearchNextPageToken(owner.requireContext(), "");
      AppPrefs.setWpMubSearchPageNumber(owner.requireContext(), 1);
      owner.notFoundView.setVisibility(View.GONE);
      owner.viewModel.clearSearchCache();
      SearchViewModel viewModel = owner.viewModel;
      viewModel.query = query;
      Context context = viewModel.application.getApplicationContext();
      HashMap map = SearchQueryMap.of("search_query", query);
      // The worker input holds the query under search_query, with is_load_more set to false for
      // this first-page request.
      androidx.work.c_2 inputData = WorkDataFactory.build(map, "is_load_more", Boolean.FALSE, map);
      androidx.work.h_2.a_2 requestBuilder =
          new androidx.work.e_2.a_2(MubPostSearchWorker.class);
      requestBuilder.b.e_4 = inputData;
      // This tag is the one onViewCreated observes with CallbackDispatcher to follow the refresh
      // job.
      requestBuilder.c.add("mub_post_search_refresh_work");
      androidx.work.e_2 request = (androidx.work.e_2) requestBuilder.b();
      // Every search started here is submitted under the same fixed name.
      workimpl.RepositoryProvider.f(context).a("name_mub_post_search_refresh_work", 1, request).a();
      // Logging happens only after a non-empty query has been enqueued.
      AnalyticsEvents.logSearch(owner.requireContext(), query);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_search_view, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    MenuItem searchMenu = menu.findItem(R.id.action_search_view);
    if (searchMenu != null) {
      // Expanding at once opens the screen directly in the query field.
      searchMenu.expandActionView();
      searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
          return true;
        }
        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
          // Collapsing the search field leaves the screen through back handling, and returning
          // false refuses the collapse itself.
          requireActivity().onBackPressed();
          return false;
        }
      });
      searchView = (SearchView) searchMenu.getActionView();
      if (searchView != null) {
        String title = getString(R.string.search);
        String mub = getString(R.string.title_mub);
        // With the two strings, the hint reads as "<search> - <mub title>".
        String s = "%s - %s";
        String formatted = String.format(s, title, mub);
        searchView.setQueryHint(formatted);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextChange(String query) {
            // Typing triggers nothing; a search starts only on submit.
            return true;
          }
          @Override
          public boolean onQueryTextSubmit(String query) {
            try {
              // Trimming makes whitespace-only input empty, so performSearch ignores it. Any
              // exception is printed instead of escaping the listener.
              performSearch(MubPostSearchFragment2.this, query.trim());
            } catch (Exception ignore) {
              ignore.printStackTrace();
            }
            if (searchView != null) searchView.clearFocus();
            return false;
          }
        });
        searchView.setOnQueryTextFocusChangeListener(
            new SearchFocusListener(MubPostSearchFragment2.this));
        // A query restored from saved state is searched again, because setQuery with submit true
        // fires onQueryTextSubmit and so performSearch.
        if (!TextUtils.isEmpty(query)) {
          if (searchView != null) {
            searchView.setQuery(query, true);
          }
        }
      }
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup vgContainer, Bundle b) {
    View view = inflater.inflate(R.layout.fragment_mub_post_search, vgContainer, false);

    resultList = view.findViewById(R.id.rvMubList);
    loadingBar = view.findViewById(com.mopub.mobileads.R.id.progress);
    loadMoreBar = view.findViewById(R.id.loadMoreBar);
    notFoundView = view.findViewById(R.id.result_not_found);
    Button retryButton = (Button) notFoundView.findViewById(R.id.retrySearchButton);
    // The retry button's clicks are passed to this fragment through DispatchingClickListener.
    retryButton.setOnClickListener(new DispatchingClickListener(this));

    adapter = new MubPostCardAdapter(requireContext(), this);
    // Under the PREVENT policy the list does not restore its scroll state automatically;
    // onActivityCreated restores the layout manager state explicitly.
    adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null) {
      // Falls back to an empty string, which performSearch and onPrepareOptionsMenu both treat as
      // no query.
      query = savedInstanceState.getString("search_query", "");
      if (resultList != null && resultList.getLayoutManager() != null) {
        Parcelable listInstance = savedInstanceState.getParcelable("parcelable.recycler.layout");
        resultList.getLayoutManager().onRestoreInstanceState(listInstance);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // These keys must match the ones read in onActivityCreated.
    outState.putString("search_query", query);
    if (resultList != null && resultList.getLayoutManager() != null) {
      outState.putParcelable("parcelable.recycler.layout",
          resultList.getLayoutManager().onSaveInstanceState());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    MubPostCardAdapter adapter = this.adapter;

    resultList.setItemAnimator(new DefaultItemAnimator());
    resultList.setVerticalScrollBarEnabled(true);
    resultList.setAdapter(adapter);

    resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView rv, int scrollState) {
        // Acts only when the list cannot scroll further down and has stopped, meaning the user has
        // settled at the bottom.
        if (!rv.canScrollVertically(1) && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
          boolean shouldLoadMore = (loadingBar == null
              || loadingBar.getVisibility() != View.VISIBLE)
              && (loadMoreBar == null || loadMoreBar.getVisibility() != View.VISIBLE);
          if (shouldLoadMore) {
            if (rv.getAdapter() == null) {
              return;
            }
            int itemCount = rv.getAdapter().getItemCount();
            // Load more only once at least a full page is shown
            int threshold = 15;
            // The threshold is postPerPage when that is 15 or more, otherwise 15. For example,
            // postPerPage 10 gives 15, and postPerPage 20 gives 20, so 18 items request nothing
            // more.
            AppConfig config = AppUtils.getMubAppConfig(requireContext());
            if (config != null && config.postPerPage >= 15) {
              threshold = config.postPerPage;
            }
            if (itemCount < threshold) {
              return;
            }
            // viewModel is assigned later in onViewCreated, so a scroll before that is ignored.
            // Without a network, a toast is shown and no work is enqueued.
            if (viewModel != null) {
              if (HttpClientFactory.isNetworkConnected(requireContext())) {
                viewModel.enqueueSearchLoadMore(viewModel.query);
              } else {
                String msg = getString(R.string.error_msg_not_network_connection);
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
              }
            }
          }
        }
      }
    });

    viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

    AppConfig config = AppUtils.getMubAppConfig(viewModel.application.getApplicationContext());
    int pageSize;
    // Same floor as the scroll threshold: a missing config or a postPerPage below 15 gives 15, so
    // the paging size and the load-more threshold agree.
    if (config == null || (pageSize = config.postPerPage) < 15) {
      pageSize = 15;
    }
    if (pageSize < 1) {
      throw new IllegalArgumentException("Page size must be a positive number");
    }
    // The grid's items come from the local search table, not directly from the worker.
    app.paging.DataSource.Factory<Integer, FooterItem> factory =
        ((AppDatabase) viewModel.postRepository.database).mubPostSearchDao().pagedPosts();
    app.paging.PagedList.Config pagedConfig = new app.paging.PagedList.Config(pageSize, 5, true, pageSize * 3, Integer.MAX_VALUE);
    if (factory == null) {
      throw new IllegalArgumentException("DataSource.Factory must be provided");
    }
    Executor fetchExecutor = viewModel.executors.diskIO;
    SearchBoundaryCallback boundaryCallback = new SearchBoundaryCallback(viewModel);
    Executor mainExecutor = arch.ExecutorsHolder.mainThreadExecutor;
    LiveData<app.paging.PagedList<Object>> livePosts = new app.paging.PagedListLiveData(fetchExecutor, null, factory, pagedConfig,
        mainExecutor, fetchExecutor, boundaryCallback).liveData;
    androidx.lifecycle.q_2<app.paging.PagedList<FooterItem>> searchResults = viewModel.searchResults;
    // Connects livePosts to viewModel.searchResults, the LiveData observed just below.
    LiveDataLinker.link(searchResults, searchResults, 8, livePosts);

    // Kind 0 hands each new paged list to onSearchResults.
    viewModel.searchResults.observe(getViewLifecycleOwner(), new SearchObserver(this, 0));
    viewModel.repository.e();

    viewModel.repository.d("mub_post_search_refresh_work")
        .observe(getViewLifecycleOwner(), new CallbackDispatcher(this));

    // Kind 1 hands the load-more work statuses to onLoadMoreWorkInfos, which shows or hides the
    // footer bar.
    viewModel.repository.d("mub_post_search_load_more_work")
        .observe(getViewLifecycleOwner(), new SearchObserver(this, 1));
  }

  /**
   * Skips the update when the list or the adapter is null; otherwise the adapter's differ computes
   * the changes against the list it already shows.
   */
  static void onSearchResults(MubPostSearchFragment2 owner, app.paging.PagedList pagedList) {
    if(pagedList != null && owner.adapter != null) 
    owner.adapter.differ.submitList(pagedList);
    
  }

  /**
   * A null or empty list leaves the bar as it is. Otherwise the bar is shown while the first
   * entry's state check returns false and hidden once it returns true.
   */
  static void onLoadMoreWorkInfos(MubPostSearchFragment2 owner, List workInfos) {
    if(workInfos != null && !workInfos.isEmpty()) {
      final androidx.work.g_2 status = (androidx.work.g_2) workInfos.get(DEFAULT_INDEX);
      if(!status.b.b()) {
        ProgressBar progressBar = owner.loadMoreBar;
        if(progressBar != null)
          progressBar.setVisibility(View.VISIBLE);
      }
      else {
        ProgressBar progressBar = owner.loadMoreBar;
        if(progressBar != null)
          progressBar.setVisibility(View.GONE);
      }
    }
  
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the search
    // field never appears.
    setHasOptionsMenu(true);
  }

  /**
   * Copies a result's fields into a Bundle under fixed string keys. The int flags isWeb and
   * isIFrame become true only when exactly 1, so 0, 2 or -1 give false.
   */
  public final Bundle toBundle(FooterItem post) {
    Bundle bundle = new Bundle();
    bundle.putString("post_id", post.value);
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
    boolean is_web = (post.isWeb == 1);
    bundle.putBoolean("is_web", is_web);
    boolean is_iframe = (post.isIFrame == 1);
    bundle.putBoolean("is_iframe", is_iframe);
    return bundle;
  }

  @Override
  public void onResume() {
    super.onResume();
    // A bar left visible would block every load-more request, so it is hidden whenever the screen
    // resumes.
    if (loadMoreBar != null) loadMoreBar.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    // Cached search results are cleared when the view goes away, before the superclass tears the
    // view down.
    viewModel.clearSearchCache();
    super.onDestroyView();
  }

  /** Same as toBundle. */
  public final Bundle buildBundle(FooterItem post) {
    return toBundle(post);
  }
}
