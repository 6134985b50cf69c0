/*
 * Shows the posts of a PagedListViewModel in a grid with an empty view and a progress bar. On
 * first display it checks the default preference "is_recent_muv_refreshed". When that is true it
 * asks the view model to load posts; otherwise it builds a one-time MuvPostRecentWorker request
 * tagged "recent_muv_post_refresh_work" and passes it on under the name
 * "name_recent_muv_refresh_work". The paged list and the work status are observed for the view
 * lifecycle, and the grid's scroll position is saved and restored through its layout manager.
 */
package app.muv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.modules.muv.MuvPostRecentWorker;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.model3.NoteEntry;
import app.mub.grid.ScreenDataObserver;
import viewmodel2.PagedListViewModel;

public class MuvPostRecentFragment extends app.sync.BaseActivityFragment
        implements app.feed.adapters.PostAdapter.PostActionListener {
    public static final int DEFAULT_FLAG = 0;
    public AutoFitGridRecyclerView gridView;
    public app.feed.adapters.PostAdapter adapter;
    public View emptyView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_muv_post_search, container, false);

        // Initialize the UI views
        gridView = rootView.findViewById(R.id.rvMuvList);
        // The progress bar id comes from another library's resource class; if the inflated layout
        // has no view with that id, progressBar is null.
        progressBar = rootView.findViewById(com.mopub.mobileads.R.id.progress_bar);
        emptyView = rootView.findViewById(R.id.empty_view);

        ImageView emptyImageView = rootView.findViewById(R.id.empty_icon);
        if (emptyImageView != null) {
            Drawable errorDrawable = g.a_2.b(requireActivity(), R.drawable.ic_muv_outline_96dp);
            emptyImageView.setImageDrawable(errorDrawable);
        }

        // Initialize the PagedList adapter.
        adapter = new app.feed.adapters.PostAdapter(requireContext(), this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, Bundle savedInstanceState) {
        // Access the RecyclerView Adapter
        app.feed.adapters.PostAdapter adapter = this.adapter;

        // Post item animations
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setVerticalScrollBarEnabled(true);
        gridView.setAdapter(adapter);
        gridView.setEmptyView(emptyView);

        // Scoped to this fragment, so recreating the view reuses the same model while the fragment
        // lives.
        PagedListViewModel viewModel = new ViewModelProvider(this).get(PagedListViewModel.class);

        // The preference reads false when it was never written, so a first run takes the worker
        // branch.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_recent_muv_refreshed", false)) {
            // Load posts from repository
            viewModel.loadPosts();
        } else {
            Context context = viewModel.application.getApplicationContext();

            // refresh posts through workmanager
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostRecentWorker.class);
            builder.addTag("recent_muv_post_refresh_work");
            // builder is typed as the general WorkRequest.Builder, so build() yields a plain
            // WorkRequest that is cast back to the one-time type.
            OneTimeWorkRequest request = (OneTimeWorkRequest) builder.build();
            workimpl.RepositoryProvider.f(context).a("name_recent_muv_refresh_work", 1, request).a();
        }

        viewModel.pagedList.observe(getViewLifecycleOwner(), new ScreenDataObserver(this));

        // setup work status listener to update UI.
        viewModel.repository.prune();
        // Status is looked up by the tag string given to the request above, not by the name
        // "name_recent_muv_refresh_work"; the observer also receives the view model.
        viewModel.repository.workInfoByName("recent_muv_post_refresh_work")
                .observe(getViewLifecycleOwner(), new androidx.media2.player.c_2(this, viewModel));
    }

    // Save the state of RecyclerView
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Only the layout manager's scroll state is saved; this fragment has no arguments bundle
        // to keep.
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
            if (gridView != null && gridView.getLayoutManager() != null) {
                // retrieve layout state from the bundle
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // Restore Layout Manager properties
                gridView.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }

    @NonNull
    public final Bundle toBundle(@NonNull NoteEntry post) {
        Bundle bundle = new Bundle();

        bundle.putString("post_id", post.text);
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
