/*
 * Shows saved posts in a grid with an empty-state view. On view creation it loads the saved posts
 * right away if the "is_saved_muv_refreshed" preference is true; otherwise it first enqueues a
 * unique background refresh job. In both cases it then observes the view model's paged list and
 * the work infos of jobs tagged for that refresh. The list's scroll position is kept in the
 * saved-state bundle under the same key the search screen uses.
 */
package app.muv.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.media2.player.k0_2;
import androidx.recyclerview.widget.DefaultItemAnimator;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.service.modules.muv.MuvPostSavedWorker;
import org.fenmero.mauritania.ui.view.AutoFitGridRecyclerView;

import app.feed.adapters.GridPostAdapter;
import app.model3.NameEntry;
import app.sync.BaseActivityFragment;
import viewmodel2.PostListViewModel;

/**
 * Saved Muv posts
 */

public class SavedMuvFragment extends BaseActivityFragment
    implements GridPostAdapter.GridPostListener {

    public static final int DEFAULT_FLAGS = 0;

    public AutoFitGridRecyclerView recyclerView;
    public ProgressBar progressBar;
    public android.view.View emptyView;
    public app.feed.adapters.GridPostAdapter adapter;

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            android.os.Bundle savedInstanceState) {

        // Reuses the search screen's layout for the grid.
        View rootView = inflater.inflate(
            R.layout.fragment_muv_post_search,
            container,
            false
        );

        recyclerView = rootView.findViewById(R.id.rvMuvList);

        progressBar = rootView.findViewById(com.mopub.mobileads.R.id.progress_bar);

        emptyView = rootView.findViewById(R.id.empty_view);
        // The icon is set only when the layout contains it, and its drawable is loaded with the
        // activity as context.
        final ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        if (emptyIcon != null) {
            Drawable drawable = g.a_2.b(
                    requireActivity(), R.drawable.ic_muv_outline_96dp
            );
            emptyIcon.setImageDrawable(drawable);
        }

        // Created here and attached to the list in onViewCreated.
        adapter = new app.feed.adapters.GridPostAdapter(
                requireContext(), this
        );

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull android.os.Bundle outState) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            android.os.Parcelable recyclerState = recyclerView
                    .getLayoutManager()
                    .onSaveInstanceState();
            // Stored under the key that onViewStateRestored reads back.
            outState.putParcelable("parcelable.recycler.layout",
                    recyclerState);
        }
    }

    @Override
    public void onViewStateRestored(android.os.Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Without a layout manager, the saved scroll state is dropped.
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                android.os.Parcelable recyclerState = savedInstanceState
                        .getParcelable("parcelable.recycler.layout");
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setVerticalScrollBarEnabled(true);

        recyclerView.setAdapter(adapter);

        recyclerView.setEmptyView(emptyView);

        PostListViewModel postListViewModel
            = new ViewModelProvider(this)
            .get(PostListViewModel.class);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                requireContext()
        );
        // The preference defaults to false, so with no stored value the refresh job is enqueued
        // instead of a direct load.
        if (prefs.getBoolean("is_saved_muv_refreshed", false)) {
            postListViewModel.loadSavedPosts();
        } else {
            // Enqueue a one-time unique refresh of the saved posts
            Context applicationContext = postListViewModel.application.getApplicationContext();
            androidx.work.h_2.a_2 builder = new androidx.work.e_2.a_2(MuvPostSavedWorker.class);
            // This tag matches the work-info observer registered below.
            builder.c.add("saved_muv_post_refresh_work");
            androidx.work.e_2 request = (androidx.work.e_2) builder.b();
            // The unique work name keeps repeated view creations from enqueuing parallel refresh
            // jobs.
            workimpl.RepositoryProvider.f(applicationContext).a("name_saved_muv_refresh_work", 1, request).a();
        }
        // The paged list is observed whichever branch ran above.
        postListViewModel.pagedList.observe(getViewLifecycleOwner(),
                new ObserverDispatcher(this));
        postListViewModel.workManager.e();
        // The observer gets both this fragment and the view model, so it can act on the view model
        // when the job's state changes.
        postListViewModel.workManager.d("saved_muv_post_refresh_work")
                .observe(getViewLifecycleOwner(), new k0_2(this, postListViewModel));
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Copies the post's fields into a Bundle. The "post_id" value comes from the post's text
     * field, and isWeb and isIFrame become true only when they equal 1.
     */
    public final android.os.Bundle buildPostArgs(NameEntry post) {
        android.os.Bundle bundle = new android.os.Bundle();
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

    /** Same as buildPostArgs. */
    public final android.os.Bundle toBundle(NameEntry post) {
        return buildPostArgs(post);
    }
}
