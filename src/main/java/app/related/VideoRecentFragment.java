/*
 * Lists recent video posts through PostListViewModel and builds bundles for tapped posts. On first
 * display it loads posts straight away when the preference "is_recent_video_refreshed" is true;
 * otherwise it enqueues VideoPostRecentWorker as unique work tagged
 * "recent_video_post_refresh_work". That tag is then used to attach RecentRefreshObserver, while
 * ObserverDispatcher is attached to the paged list. Only the list's layout state is saved and
 * restored.
 */
package app.related;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.c0_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.posts.PostAdapter;
import app.collect.WorkEnqueuer;
import app.dispatch.RecentRefreshObserver;
import app.feed.ui2.RecyclerViewUtils;
import app.video.model.ClickTarget;
import app.muv.ui.ObserverDispatcher;
import app.sync.BaseActivityFragment;
import app.util.ResourceUtils;
import app.viewmodel.PostListViewModel;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.modules.video.VideoPostRecentWorker;
import org.fenmero.mauritania.ui.view.RecyclerEmptyErrorView;

public class VideoRecentFragment extends BaseActivityFragment implements PostAdapter.PostListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Views assigned in onCreateView, which runs before onViewCreated reads them.
     */
    public RecyclerEmptyErrorView recyclerView;
    public View emptyView;
    public ProgressBar progressBar;
    public PostAdapter adapter;

    public VideoRecentFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PostAdapter adapter1 = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerViewUtils.configure(recyclerView);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(adapter1);
        recyclerView.setEmptyView(emptyView);

        PostListViewModel viewModel = new c0_2(this).a(PostListViewModel.class);
        // test if recent video is already executed
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Defaults to false, so when the preference has never been written the worker path runs.
        boolean isFetched = preferences.getBoolean("is_recent_video_refreshed", false);
        if (isFetched) {
            // Already refreshed once, so posts are read without starting any work.
            viewModel.loadPosts();
        } else {
            Context applicationContext = viewModel.context.getApplicationContext();
            androidx.work.h_2.a_2 workRequestBuilder = new androidx.work.e_2.a_2(VideoPostRecentWorker.class);
            // The tag is the same string passed to the repository further down, where
            // RecentRefreshObserver is attached.
            workRequestBuilder.c.add("recent_video_post_refresh_work");
            // Enqueued as unique work under its own name, a different string from the tag above.
            WorkEnqueuer.enqueueUniqueWork(applicationContext, "name_recent_video_refresh_work", 1,
                    (androidx.work.e_2) workRequestBuilder.b());
        }

        // 1) Observing the PagedList
        viewModel.pagedList.e(getViewLifecycleOwner(), new ObserverDispatcher(this));

        // when refresh module
        viewModel.repository.e();
        viewModel.repository.d("recent_video_post_refresh_work")
                .e(getViewLifecycleOwner(), new RecentRefreshObserver(this, viewModel));
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore state recyclerview
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable recyclerState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
            }
        }
    }

    /**
     * Uses the same keys as PostListFragment's postToBundle except "module_id", which is not
     * written here; the flags become true only when the stored value equals 1.
     */
    public final Bundle postToBundle(ClickTarget video) {
        Bundle itemArgs = new Bundle();
        itemArgs.putString("post_id", video.postId);

        itemArgs.putString("title", video.title);
        itemArgs.putString("date", video.date);
        itemArgs.putLong("date_millis", video.dateMillis);

        itemArgs.putString("content", video.content);
        itemArgs.putString("format", video.format);
        itemArgs.putString("posta", video.posta);

        itemArgs.putString("thumb", video.thumb);
        itemArgs.putString("thumbFull", video.thumbFull);

        itemArgs.putString("videoUrl", video.videoUrl);
        itemArgs.putString("x_stream_data", video.streamData);
        itemArgs.putString("b_url", video.url);
        itemArgs.putString("b_categories", video.categories);
        itemArgs.putString("b_tags", video.tags);

        itemArgs.putBoolean("is_web", video.isWeb == 1);
        itemArgs.putBoolean("is_iframe", video.isIFrame == 1);

        return itemArgs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        // Reuses the search list layout; the progress bar is looked up with an id from the MoPub
        // library's resources.
        View view = inflater.inflate(R.layout.fragment_video_post_search, container, false);

        recyclerView = view.findViewById(R.id.rvVideoList);
        progressBar = view.findViewById(com.mopub.mobileads.R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);

        ImageView imageEmptyView = view.findViewById(R.id.empty_icon);
        if (imageEmptyView != null) {
            final Drawable drawable = ResourceUtils.getDrawable(requireActivity(),
                    R.drawable.ic_television_play_24dp);
            imageEmptyView.setImageDrawable(drawable);
        }

        // Created here so that onViewCreated, which runs next, can attach it to the list.
        adapter = new PostAdapter(requireContext(), this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Save list state
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            // Read back under the same key in onViewStateRestored; unlike PostListFragment, no
            // args bundle is saved.
            state.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    /** Same as postToBundle. */
    public final Bundle buildBundle(ClickTarget video) {
        return postToBundle(video);
    }
}
