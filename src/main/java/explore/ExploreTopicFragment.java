/*
 * Shows a grid of explore topics for one locale as a paged list read from the local database. It
 * uses the same layout as the feed screen but shows the topic list. onViewCreated reads the locale
 * from the "bundle_locale_id" argument and builds paged LiveData from topicDao().getByLocale. It
 * links that stream into the fragment-scoped view model's searchResults, which CallbackDispatcher
 * observes against the view's lifecycle. A preferences listener is registered in onResume and
 * removed in onDestroyView, and the grid scroll state is kept under "parcelable.recycler.layout".
 */
package explore;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.j0_2;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.concurrent.Executor;

import app.ads2.AppPrefs;
import app.dispatch.CallbackDispatcher;
import app.feed.ui.ExploreTopicAdapter;
import app.feed.ui2.LiveDataLinker;
import app.model.Article;
import app.prefs.PrefsChangeDispatcher;
import arch.ExecutorsHolder;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;
import app.paging.DataSource;
import app.paging.PagedList;
import app.paging.PagedListLiveData;
import viewmodel.ExploreViewModel;

public class ExploreTopicFragment extends Fragment implements ExploreTopicAdapter.TopicClickListener {

  public static final String TAG = ExploreTopicFragment.class.getSimpleName();

  /**
   * Found in onCreateView; the guards in the state callbacks cover the case where it is still null
   * or has no layout manager.
   */
  public AutoFitGridRecyclerView topicList;

  public ExploreTopicAdapter topicAdapter;

  /**
   * Taken from the activity's view tree, so it is null if the activity has no such view.
   */
  public ProgressBar progressBar;

  /**
   * The same instance is registered in onResume and unregistered in onDestroyView.
   */
  public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsChangeDispatcher(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Makes the host include this fragment when it builds the options menu.
    setHasOptionsMenu(true);
  }


  @Override
  public void onDestroyView()
  {
    // Removed before the view goes away, which pairs with the registration done on each resume.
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
    // The same layout as ExploreFeedFragment2, holding both lists; onViewCreated shows only the
    // topic list.
    final View rootView = inflater.inflate(org.fenmero.mauritania.R.layout.fragment_explore, container,false);

    this.topicList = rootView.findViewById(org.fenmero.mauritania.R.id.explore_topic_list);
    this.progressBar = requireActivity().findViewById(com.mopub.mobileads.R.id.progress);

    // The adapter gets this fragment as its TopicClickListener.
    this.topicAdapter = new ExploreTopicAdapter(requireContext(), this);
    return rootView;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState)
  {
    // Needed because the layout is shared, and the feed list would otherwise stay visible.
    view.findViewById(org.fenmero.mauritania.R.id.explore_topic_list).setVisibility(View.VISIBLE);
    view.findViewById(org.fenmero.mauritania.R.id.explore_feed_list).setVisibility(View.GONE);

    final ExploreTopicAdapter adapter = this.topicAdapter;
    topicList.setItemAnimator(new DefaultItemAnimator());
    this.topicList.setAdapter(adapter);

    // A separate instance scoped to this fragment, not the one the feed fragment uses.
    final ExploreViewModel viewModel = new ViewModelProvider(this).get(ExploreViewModel.class);

    // requireArguments throws if the fragment was created without arguments, and the next step
    // needs them to read the locale.
    viewModel.arguments = requireArguments();

    // A missing "bundle_locale_id" key passes null to the DAO query.
    final DataSource.Factory<Integer, Article> dataSource = ((AppDatabase) viewModel.container.database).topicDao()
                                                                       .getByLocale(viewModel.arguments.getString("bundle_locale_id"));

    final PagedList.Config config = new PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE);

    // Fails during view creation if the DAO returns no factory, before any paging objects are
    // built.
    if (dataSource == null)
    {
      throw new IllegalArgumentException("DataSource.Factory must be provided");
    }

    final Executor background = viewModel.executors.background;
    final Executor ioExecutor = ExecutorsHolder.ioExecutor;
    // The raw PagedListLiveData value is assigned to a PagedList<Object> stream without a type
    // check.
    final LiveData<PagedList<Object>> search = new PagedListLiveData(background, null, dataSource, config, ioExecutor, background, null).liveData;

    // Links the new paged stream into searchResults, the LiveData observed on the next line,
    // passing 1 as the mode value.
    LiveDataLinker.linkSource(viewModel.searchResults, viewModel.searchResults, 1, search);

    // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
    // re-added on the next onViewCreated.
    viewModel.searchResults.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
    viewModel.workManager.e();

    viewModel.workManager.d("refresh_explore_work").e(getViewLifecycleOwner(), new j0_2(this));
  }

  @Override
  public void onViewStateRestored(final Bundle savedInstanceState)
  {
    super.onViewStateRestored(savedInstanceState);

    if (savedInstanceState != null && topicList != null && topicList.getLayoutManager() != null)
    {
      // Reads the same key that onSaveInstanceState writes.
      final Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
      topicList.getLayoutManager().onRestoreInstanceState(listState);
    }
  }

  @Override
  public void onSaveInstanceState(final Bundle outState)
  {
    if (topicList != null && topicList.getLayoutManager() != null)
    {
      outState.putParcelable("parcelable.recycler.layout",
          topicList.getLayoutManager().onSaveInstanceState());
    }
  }
}
