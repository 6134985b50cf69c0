/*
 * Shows saved posts in a grid that shows an empty view when it has nothing to list. When the
 * preference is_saved_mub_refreshed is false, a MubPostSavedWorker job is enqueued; when it is
 * true, the view model loads posts directly. popularPostsData is observed through a
 * CallbackDispatcher, and the refresh job's status through a CallbackDispatcher2 that receives
 * both the fragment and the view model. The list's scroll position is saved and restored through
 * its layout manager.
 */
package app.mub.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.modules.mub.MubPostSavedWorker;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.adapter.MubPostGridAdapter;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.model2.CaptionItem;
import app.posts.PopularPostsViewModel;
import app.sync.BaseActivityFragment;

public class SavedMubPostsFragment extends BaseActivityFragment implements MubPostGridAdapter.GridItemListener {

  public static final int INITIAL_POSITION = 0;
  /** Same as INITIAL_POSITION. */
  public static final int initialPosition = INITIAL_POSITION;

  public MubPostGridAdapter adapter;
  public AutoFitGridRecyclerView postList;
  public View emptyView;
  public ProgressBar progressBar;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup vgContainer, Bundle b) {
    // Reuses the search screen's layout and its rvMubList grid.
    View view = inflater.inflate(R.layout.fragment_mub_post_search, vgContainer, false);

    postList = view.findViewById(R.id.rvMubList);
    progressBar = view.findViewById(com.mopub.mobileads.R.id.progress_bar);
    emptyView = view.findViewById(R.id.empty_view);

    ImageView emptyIcon = view.findViewById(R.id.empty_icon);
    // The icon is set only when the layout contains it.
    if (emptyIcon != null) {
      emptyIcon.setImageDrawable(g.a_2.b(requireActivity(), R.drawable.ic_mub_tv_96dp));
    }

    adapter = new MubPostGridAdapter(requireContext(), this);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (savedInstanceState != null) {
      //Restore the fragment's state here
      if (postList != null && postList.getLayoutManager() != null) {
        Parcelable listInstance = savedInstanceState.getParcelable("parcelable.recycler.layout");
        postList.getLayoutManager().onRestoreInstanceState(listInstance);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    //Save the fragment's state here
    if (postList != null && postList.getLayoutManager() != null) {
      outState.putParcelable("parcelable.recycler.layout", postList.getLayoutManager().onSaveInstanceState());
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    MubPostGridAdapter adapter = this.adapter;

    postList.setItemAnimator(new DefaultItemAnimator());
    postList.setVerticalScrollBarEnabled(true);
    postList.setAdapter(adapter);
    // The list switches between itself and emptyView depending on whether it has items.
    postList.setEmptyView(emptyView);

    PopularPostsViewModel viewModel = new ViewModelProvider(this).get(PopularPostsViewModel.class);

    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
    // Defaults to false, so the first display goes through the refresh job.
    boolean refreshed = sp.getBoolean("is_saved_mub_refreshed", false);
    if (refreshed) {
      // Once the refresh has happened, posts are loaded through the view model without a new job.
      viewModel.loadPopularPosts();
    } else {
      Context context = viewModel.application.getApplicationContext();
      androidx.work.h_2.a_2 requestBuilder =
          new androidx.work.e_2.a_2(MubPostSavedWorker.class);
      // This tag must match the one observed below, or the status observer never sees this job.
      requestBuilder.c.add("saved_mub_post_refresh_work");

      androidx.work.e_2 request = (androidx.work.e_2) requestBuilder.b();
      // Each refresh is submitted under the fixed name name_saved_mub_refresh_work.
      workimpl.RepositoryProvider.f(context).a("name_saved_mub_refresh_work", 1, request).a();
    }
    viewModel.popularPostsData.observe(getViewLifecycleOwner(), new CallbackDispatcher(this));
    viewModel.repository.e();

    // CallbackDispatcher2 receives the view model as well as the fragment, so it can act on the
    // view model when the job's status changes.
    viewModel.repository.d("saved_mub_post_refresh_work")
        .observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, viewModel));
  }

  /**
   * Copies a saved post into a Bundle under the same keys as the search screen's toBundle. isWeb
   * and isIFrame become true only when equal to 1.
   */
  public final Bundle toBundle(CaptionItem post) {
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
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Makes the fragment take part in the activity's options menu.
    setHasOptionsMenu(true);
  }

  /** Same as toBundle. */
  public final Bundle buildBundle(CaptionItem post) {
    return toBundle(post);
  }
}
