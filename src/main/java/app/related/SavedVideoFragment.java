/*
 * Shows saved video posts in a vertical list whose empty state falls back to a separate view.
 * onCreateView inflates the views and creates the adapter, and onViewCreated then attaches that
 * adapter and sets up the view model. A stored preference flag chooses whether posts load at once
 * or only after a unique background refresh job finishes. The fragment watches that job by tag,
 * showing the progress bar while the job runs and loading posts when it ends. Scroll position
 * survives recreation through the layout manager's saved Parcelable, and items convert to Bundles
 * under fixed keys.
 */
package app.related;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;

import app.adapters.posts.VideoPostAdapter2;
import app.collect.WorkEnqueuer;
import app.video.model.VideoDownloadItem;
import app.feed.ui2.RecyclerViewUtils;
import app.mub.grid.ScreenDataObserver;
import app.sync.BaseActivityFragment;
import app.util.ResourceUtils;
import app.viewmodel.CategoryPostsViewModel;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.modules.video.VideoPostSavedWorker;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

public class SavedVideoFragment extends BaseActivityFragment implements
        VideoPostAdapter2.VideoPostListener {

    /**
     * Shown while the saved-video refresh job is unfinished and hidden once it finishes; it stays
     * null when the layout has no R.id.progress_bar, and the one place that uses it checks for
     * that.
     */
    public ProgressBar progressBar;

    public View emptyView;

    public RecyclerEmptyErrorView recyclerView;

    /**
     * Created in onCreateView, which runs before onViewCreated, so it is already set when it is
     * attached to the list.
     */
    public VideoPostAdapter2 adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        VideoPostAdapter2 _adapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false));
        RecyclerViewUtils.applyDefaults(recyclerView);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(_adapter);
        recyclerView.setEmptyView(emptyView);

        CategoryPostsViewModel viewModel = new ViewModelProvider(this).get(CategoryPostsViewModel.class);
        // The flag picks the path: true loads the stored posts immediately, while false, which is
        // also the default when the key is absent, enqueues the refresh job and defers loading
        // until that job ends.
        boolean isRefreshed = PreferenceManager
                .getDefaultSharedPreferences(requireContext())
                .getBoolean("is_saved_video_refreshed", false);
        if (isRefreshed) {
            viewModel.loadCategoryPosts();
        } else {
            // First run: fetch the saved videos in the background
            Context applicationContext = viewModel.application.getApplicationContext();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VideoPostSavedWorker.class);
            // This tag must match the one observed below, or the progress bar and the deferred
            // load never react to this job.
            builder.addTag("saved_video_post_refresh_work");
            WorkEnqueuer.enqueueUniqueWork(applicationContext, "name_saved_video_refresh_work", 1, builder.build());
        }
        viewModel.pagedList.observe(getViewLifecycleOwner(), new ScreenDataObserver(this));
        viewModel.repository.pruneWork();
        // Only the first work record counts. While its work is unfinished the bar is visible; once
        // it is finished, whether succeeded, failed or cancelled, the bar hides and posts load, so
        // the list is filled even after a failed refresh.
        viewModel.repository.getWorkInfosByTagLiveData("saved_video_post_refresh_work")
                .observe(getViewLifecycleOwner(), workInfos -> {
                    if (workInfos != null && !workInfos.isEmpty()) {
                        boolean finished = workInfos.get(0).getState().isFinished();
                        if (progressBar != null) {
                            progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
                        }
                        if (finished) {
                            viewModel.loadCategoryPosts();
                        }
                    }
                });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a fresh start, so nothing is restored then; otherwise the
        // Parcelable is read from the key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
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
        // Save layout manager state
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            outState.putParcelable("parcelable.recycler.layout",
                    recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    /**
     * Copies the item's fields under fixed string keys. The two int flags become booleans that are
     * true only for exactly 1, so isWeb of 0 or 2 gives false.
     */
    public final Bundle buildVideoBundle(VideoDownloadItem item) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_post_search, container, false);
        recyclerView = rootView.findViewById(R.id.rvVideoList);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The empty-list icon is replaced with the television drawable only when the layout
        // contains one.
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(ResourceUtils
                    .getDrawable(requireActivity(), R.drawable.ic_television_play_24dp));
        }
        adapter = new VideoPostAdapter2(requireContext(), this);
        return rootView;
    }

    /** Same as buildVideoBundle. */
    public final Bundle createPostBundle(VideoDownloadItem item) {
        return buildVideoBundle(item);
    }
}
