/*
 * Shows stored posts in a RecyclerView that swaps in an empty view, with an adapter that reports
 * back to this fragment. onCreateView finds the views and builds the adapter, and onViewCreated,
 * which runs after it, attaches that adapter. onViewCreated then either loads posts through the
 * view-model or, while a shared-preference flag is still false, enqueues a one-time refresh work
 * request. A second observer watches that work by tag and reloads posts once it succeeds, while
 * the view-model's post LiveData reaches the screen through an observer bound to the view
 * lifecycle. The layout manager's scroll state is saved and restored under one bundle key.
 */
package app.mub.grid;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.modules.mub.MubPostRecentWorker;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.adapter.MubAdapter;
import app.model2.TitleItem;
import app.posts.PostListViewModel;
import app.sync.BaseActivityFragment;
import app.util.ResourceUtils;
import workimpl.RepositoryProvider;

/**
 * A fragment showing a grid list of recent posts.
 */
public class MubPostSearchFragment extends BaseActivityFragment implements MubAdapter.MubListener {

    public static final int DEFAULT_POSITION = 0;

    /**
     * Null until onCreateView runs, which is why the state-saving callbacks check it before use.
     */
    public AutoFitGridRecyclerView recyclerView;
    public View emptyView; // when data has successfully loaded, but the data set is empty
    public ProgressBar progressBar;

    /**
     * Built in onCreateView and attached only in onViewCreated, so it must exist before that
     * second callback runs.
     */
    public MubAdapter postAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_mub_post_search, container, false);

        recyclerView = rootView.findViewById(R.id.rvMubList);
        // The progress bar id is taken from the ad library's resource class, not from this app's
        // R.
        progressBar = rootView.findViewById(com.mopub.mobileads.R.id.progress_bar);

        // Empty view
        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        // The icon view is optional in the layout; when it is absent the default drawable is
        // simply not applied.
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(ResourceUtils.getDrawable(requireActivity(), R.drawable.ic_mub_tv_96dp));
        }

        postAdapter = new MubAdapter(requireContext(), this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MubAdapter adapter = this.postAdapter;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);

        // view-model
        PostListViewModel viewModel = new ViewModelProvider(this).get(PostListViewModel.class);

        // The key defaults to false, so until it has been written as true the else branch enqueues
        // the refresh worker instead of loading stored posts.
        boolean isRecentMubRefreshed = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_recent_mub_refreshed", false);
        if (isRecentMubRefreshed) {
            viewModel.loadPosts(); // load the stored posts
        } else {
            // run the refresh work once, keeping an already queued one
            Context applicationContext = viewModel.context.getApplicationContext();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostRecentWorker.class);
            // This tag must match the one observed further down; with a different tag the success
            // callback would never see this request.
            builder.addTag("recent_mub_post_refresh_work");
            OneTimeWorkRequest request = builder.build();
            RepositoryProvider.getInstance(applicationContext).beginUniqueWork("name_recent_mub_refresh_work", 1, request).enqueue();
        }

        // Bound to the view lifecycle owner, so updates stop after onDestroyView and never reach
        // views that no longer exist.
        viewModel.posts.observe(getViewLifecycleOwner(), new ScreenDataObserver(this));

        // Finished work records are pruned before the tag is observed, which affects which entries
        // the observer receives first.
        viewModel.workManager.pruneWork();
        // Only the first WorkInfo in the list is checked; if several requests carry the tag, the
        // states of the others are ignored.
        viewModel.workManager.getWorkInfosByTagLiveData("recent_mub_post_refresh_work").observe(getViewLifecycleOwner(), workInfos -> {
            // show the refreshed posts once the refresh work has succeeded
            if (workInfos != null && !workInfos.isEmpty()
                    && workInfos.get(0).getState() == WorkInfo.State.SUCCEEDED) {
                viewModel.loadPosts();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment contributes options-menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Skips saving when no view or layout manager exists yet, for example if state is saved
        // before onCreateView.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                // Reads the key written in onSaveInstanceState; if nothing was saved there, null
                // is handed to onRestoreInstanceState.
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }

    /**
     * Copies each post field into a new Bundle under fixed string keys, without a module id. The
     * integer flags isWeb and isIFrame become booleans that are true only for the value 1, so 0 or
     * 2 both give false. Receivers must read these exact keys.
     */
    @NonNull
    public final Bundle postToBundle(@NonNull final TitleItem post) {
        final Bundle bundle = new Bundle();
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
