/*
 * Shows stored YouTube search results as a paged RecyclerView list and receives row clicks through
 * the PlaylistClickListener callbacks. onCreateView builds the layout in code: a full-size list
 * with a centred progress bar and a bottom load-more bar, both hidden at first. onViewCreated then
 * wires the adapter, a paged LiveData built over the search DAO's paging source, and an observer
 * of the search work. The views are kept in fields set in onCreateView and used in onViewCreated
 * and by the observers, so onViewCreated relies on onCreateView having run first.
 */
package app.ui.videolist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executor;

import app.ads2.AppExecutors;
import app.feed.ui2.RecyclerViewUtils;
import app.muv.ui.ObserverDispatcher;
import app.ui.list.PlaylistVideoAdapter;
import fenrira.model.SavedFeedItem;
import workimpl.RepositoryProvider;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * The stored YouTube search results as a list (PlaylistVideoAdapter): a click plays the video, a
 * long press shares it. The rows page from the database; the progress bar shows while the search
 * work (tag_youtube_search_work) runs.
 */
public class PlaylistFragment extends Fragment implements PlaylistVideoAdapter.PlaylistClickListener {

    /** The screen name sent with a selected video. */
    public static final String playlistKind = "PlaylistFragment";

    public RecyclerView recyclerView;
    public PlaylistVideoAdapter playlistAdapter;
    public ProgressBar progressBar;
    public ProgressBar loadMoreProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A FrameLayout lets both bars overlay the list; children added later are drawn above
        // earlier ones, so the bars sit on top of the rows.
        FrameLayout root = new FrameLayout(requireContext());
        recyclerView = new RecyclerView(requireContext());
        root.addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(requireContext());
        // Both bars start hidden, so nothing spins before the observers below report any state.
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadMoreProgressBar = new ProgressBar(requireContext());
        loadMoreProgressBar.setVisibility(View.GONE);
        root.addView(loadMoreProgressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself is passed as the click listener, so row clicks and long presses
        // arrive at this fragment's PlaylistClickListener methods.
        playlistAdapter = new PlaylistVideoAdapter(requireContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        RecyclerViewUtils.configure(recyclerView);
        recyclerView.setAdapter(playlistAdapter);

        // The cast needs the application to be MyApplication and its repository value to be an
        // AppDatabase.
        AppDatabase database = (AppDatabase) ((MyApplication) requireContext().getApplicationContext())
                .getRepository().value;
        // A new AppExecutors instance is made here, and its diskIO executor is passed in two
        // positions of the constructor below, with the main-thread executor between them.
        Executor executor = new AppExecutors().diskIO;
        app.paging.PagedList.Config config = new app.paging.PagedList.Config(20, 5, true, 20, Integer.MAX_VALUE);
        // Only the builder's liveData field is kept; the builder object itself is not stored.
        LiveData<app.paging.PagedList<SavedFeedItem>> videos = new app.paging.PagedListLiveData<Integer, SavedFeedItem>(
                executor, null, database.getSearchDao().youtubeSearchPagingSource(), config,
                arch.ExecutorsHolder.mainThreadExecutor, executor, null).liveData;
        // Observing with the view lifecycle owner rather than the fragment removes the observer
        // when the view is destroyed, so it never touches views from an earlier onCreateView.
        videos.observe(getViewLifecycleOwner(), new PlaylistObserver(this, 0));
        // The progress bar shows while the search work of YoutubeSearchActivity runs.
        RepositoryProvider.f(requireContext()).d("tag_youtube_search_work")
                .e(getViewLifecycleOwner(), new ObserverDispatcher(this));
    }
}
