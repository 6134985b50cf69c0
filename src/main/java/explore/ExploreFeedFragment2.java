/*
 * Shows the explore feed as a paged list read from the local database. It uses the shared explore
 * layout and switches it to the feed list. onViewCreated wires the adapter and a fragment-scoped
 * ExploreViewModel, builds paged LiveData from exploreFeedDao().getAll() and adds it as a source
 * of the model's videoResults mediator. It then queues the search and observes the results against
 * the view's lifecycle. refreshSearch hides the not-found view and queues a background task; it
 * runs when the view is created and again when it is destroyed. The preferences listener is
 * registered in onResume and removed in onDestroyView, and the list scroll state is kept under
 * "parcelable.recycler.layout".
 */
package explore;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.j0_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.concurrent.Executor;

import app.ads2.AppPrefs;
import app.dispatch.CallbackDispatcher;
import app.feed.ui.SubscriptionAdapter;
import app.feed.ui2.RecyclerViewUtils;
import app.listeners.PreferenceChangeListener;
import app.model.VideoItem;
import app.player.listeners.ClickHandler;
import arch.ExecutorsHolder;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;
import app.paging.DataSource;
import app.paging.PagedList;
import app.paging.PagedListLiveData;
import viewmodel.ExploreViewModel;
import viewmodel.PagedListObserver;

public class ExploreFeedFragment2 extends BaseFragment implements SubscriptionAdapter.SubscriptionHost {

  public static final String TAG = ExploreFeedFragment2.class.getSimpleName();

  /**
   * Created in onCreateView and attached to resultList in onViewCreated; getFeedAt reads rows
   * through its differ.
   */
  public SubscriptionAdapter searchAdapter;

  /**
   * Found in this fragment's layout; it holds the retry button wired in onViewCreated and is
   * hidden by refreshSearch.
   */
  public View notFoundView;

  public RecyclerEmptyErrorView resultList;

  public ExploreViewModel exploreViewModel;

  /**
   * Looked up in the hosting activity's view tree, not this fragment's layout, so it is null when
   * the activity has no such view.
   */
  public ProgressBar progressBar;

  /**
   * One instance is kept so that the unregister call in onDestroyView removes the same listener
   * that onResume registered.
   */
  public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

  /**
   * Both null guards let this run at any point of the view lifecycle; before the view model exists
   * it only hides the not-found view.
   */
  public void refreshSearch()
  {
    if (notFoundView != null)
    {
      notFoundView.setVisibility(View.GONE);
    }

    if (exploreViewModel != null)
    {
      // The task gets the view model and is queued on its background executor instead of running
      // on the calling thread.
      exploreViewModel.executors.background.execute(new MainThreadTask(exploreViewModel));
    }
  }

/**
 * Any exception from the lookup, including a null adapter before onCreateView, is swallowed and
 * yields null, so callers must handle a null item.
 */
public final VideoItem getFeedAt(int position)
{
    VideoItem result = null;

    try
    {
      result = this.searchAdapter.differ.getItem(position);
    }

    catch (Exception e)
    {}

    return result;
}

  @Override
  public void onDestroyView()
  {
    // Runs while exploreViewModel and notFoundView are still set, before the listener is removed
    // and the view is torn down.
    refreshSearch();
    AppPrefs.unregisterPrefsListener(requireContext(), this.prefsListener);
    super.onDestroyView();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    AppPrefs.registerPrefsListener(requireContext(), this.prefsListener);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
                           final ViewGroup container, final Bundle savedInstanceState)
  {
    // The same layout as ExploreTopicFragment; it holds both lists, and onViewCreated chooses
    // which one is visible.
    final View rootView = inflater.inflate(org.fenmero.mauritania.R.layout.fragment_explore, container,false);

    this.resultList = rootView.findViewById(org.fenmero.mauritania.R.id.explore_feed_list);
    this.progressBar = requireActivity().findViewById(com.mopub.mobileads.R.id.progress);
    this.notFoundView = rootView.findViewById(org.fenmero.mauritania.R.id.result_not_found);

    // The adapter receives this fragment as its SubscriptionHost.
    this.searchAdapter = new SubscriptionAdapter(requireContext(), this);
    return rootView;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState)
  {
    // The layout is shared with the topic screen, so the feed list is shown and the topic list
    // hidden here.
    view.findViewById(org.fenmero.mauritania.R.id.explore_feed_list).setVisibility(View.VISIBLE);
    view.findViewById(org.fenmero.mauritania.R.id.explore_topic_list).setVisibility(View.GONE);

    final Button retrySearch = this.notFoundView.findViewById(org.fenmero.mauritania.R.id.retrySearchButton);
    retrySearch.setOnClickListener(new ClickHandler(this));

    final SubscriptionAdapter adapter = this.searchAdapter;
    this.resultList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
    RecyclerViewUtils.configure(this.resultList);
    this.resultList.setAdapter(adapter);

    // ViewModelProvider(this) scopes the model to this fragment, so it outlives configuration
    // changes but is not shared with the activity or ExploreTopicFragment.
    this.exploreViewModel = new ViewModelProvider(this).get(ExploreViewModel.class);

    // Must follow the assignment above; otherwise refreshSearch's second guard would skip the
    // background task.
    this.refreshSearch();
    this.exploreViewModel.arguments = requireArguments();

    // The database holder is cast to AppDatabase to reach the DAO; the query gives a paging
    // factory keyed by Integer.
    final DataSource.Factory<Integer, VideoItem> dataSource = ((AppDatabase) this.exploreViewModel.container.database)
                                                                        .exploreFeedDao().getAll();

    final PagedList.Config config = new PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE);

    // Fails fast during view creation if the DAO returns no factory, before any executor or
    // LiveData is set up.
    if (dataSource == null)
    {
      throw new IllegalArgumentException("DataSource.Factory must be provided");
    }

    final Executor background = exploreViewModel.executors.background;
    // Each view creation builds a new paged stream; its liveData field is the source fed into the
    // mediator below.
    final LiveData list = new PagedListLiveData(background, null, dataSource, config, ExecutorsHolder.ioExecutor, background, null).liveData;
    final MediatorLiveData<PagedList<VideoItem>> videoResults = this.exploreViewModel.videoResults;
    // MediatorLiveData forwards each change of list through PagedListObserver, which receives the
    // mediator itself and the value 2.
    videoResults.addSource(list, new PagedListObserver(videoResults, 2));

    // Called only after the paged source is linked, so results it produces reach videoResults.
    this.exploreViewModel.enqueueSearch();

    // Observing with the view lifecycle owner detaches the observer when the view is destroyed, so
    // no update reaches a destroyed view while the fragment sits on the back stack.
    this.exploreViewModel.videoResults.observe(getViewLifecycleOwner(), new j0_2(this));
    this.exploreViewModel.workManager.e();

    this.exploreViewModel.workManager.d("refresh_explore_search_work").e(getViewLifecycleOwner(), new CallbackDispatcher(this));
  }

  @Override
  public void onViewStateRestored(final Bundle savedInstanceState)
  {
    super.onViewStateRestored(savedInstanceState);

    // onViewCreated sets the layout manager before this callback runs, so in the normal flow the
    // saved scroll position can be applied.
    if (savedInstanceState != null && this.resultList != null
         && this.resultList.getLayoutManager() != null)
    {
      // The key must match the one written in onSaveInstanceState.
      final Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
      this.resultList.getLayoutManager().onRestoreInstanceState(listState);
    }
  }

  @Override
  public void onSaveInstanceState(final Bundle outState)
  {
    // Skips saving when the view was never created or has no layout manager; nothing is written
    // under the key then.
    if (this.resultList != null && this.resultList.getLayoutManager() != null)
    {
      final Parcelable listState = this.resultList.getLayoutManager().onSaveInstanceState();
      outState.putParcelable("parcelable.recycler.layout", listState);
    }
  }

  /**
   * Keys match what FeedInfoSheet reads. "rss_url" and "is_json" are never written, so the sheet
   * sees isJson as false and looks the feed up by "feed_url". The feed's locale goes under
   * "bundle_locale_id" and its id under "feed_id". "is_existing" is true only when isExisting
   * equals 1.
   */
  public final Bundle feedToBundle(final VideoItem feed)
  {
    final Bundle arguments = new Bundle();

    arguments.putString("feed_id", feed.id);
    arguments.putString("bundle_locale_id", feed.localeId);
    arguments.putString("feed_title", feed.title);
    arguments.putString("bundle_description", feed.description);
    arguments.putString("feed_url", feed.feedUrl);
    arguments.putString("web_url", feed.webUrl);
    arguments.putString("thumb", feed.iconUrl);
    arguments.putString("cover", feed.coverUrl);
    arguments.putBoolean("is_existing", feed.isExisting == 1);

    return arguments;
  }

  /** Same as feedToBundle. */
  public final Bundle buildArgs(final VideoItem feed) {
    return feedToBundle(feed);
  }

  /** The screen name sent with analytics events. */
  public static final String SCREEN_NAME = "ExploreFeedFragment2";
}
