/*
 * One click listener class serves many screens. Each constructor records its target and fixes a
 * kind from 0 to 22, and onClick casts target back to that type and performs the matching action.
 * The actions include player menu handling, toolbar toggling, dialog building, search
 * resubmission, loading more related posts and starting background tasks. Because target is stored
 * as Object, kind and constructor must stay paired; a mismatch only shows up as a
 * ClassCastException at click time.
 */
package app.player.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * The object whose action onClick runs; its runtime type is fixed by the constructor that also
     * set kind.
     */
    public final Object target;
    /**
     * Selects the branch in onClick. The default branch handles kind 22, so a new kind needs its
     * own case placed before the default.
     */
    public final int kind;

    /**
     * Each constructor writes a constant kind, so one listener type can be attached to 23
     * different target types without subclasses.
     */
    public DispatchingClickListener(com.google.android.exoplayer2.ui.d_2 target) { this.kind = 0; this.target = target; }
    public DispatchingClickListener(com.google.android.exoplayer2.ui.d_2.g_2 target) { this.kind = 1; this.target = target; }
    public DispatchingClickListener(app.player.listeners.YouTubePlayerController target) { this.kind = 2; this.target = target; }
    public DispatchingClickListener(org.fenmero.mauritania.ui.activities.MyMainActivity target) { this.kind = 3; this.target = target; }
    public DispatchingClickListener(org.fenmero.mauritania.ui.activities.feed.ExploreActivity target) { this.kind = 4; this.target = target; }
    public DispatchingClickListener(org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity target) { this.kind = 5; this.target = target; }
    public DispatchingClickListener(org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity target) { this.kind = 6; this.target = target; }
    public DispatchingClickListener(app.feed.ui2.FeedSettingsDialogFragment target) { this.kind = 7; this.target = target; }
    public DispatchingClickListener(explore.FeedInfoSheet target) { this.kind = 8; this.target = target; }
    public DispatchingClickListener(app.detail.VideoContextSheet target) { this.kind = 9; this.target = target; }
    public DispatchingClickListener(app.detail.VideoPostDetailBaseFragment target) { this.kind = 10; this.target = target; }
    public DispatchingClickListener(app.detail.RelatedPostsFragment target) { this.kind = 11; this.target = target; }
    public DispatchingClickListener(app.detail.RelatedPostsLoadMoreFragment target) { this.kind = 12; this.target = target; }
    public DispatchingClickListener(app.mub.grid.PostDetailFragment target) { this.kind = 13; this.target = target; }
    public DispatchingClickListener(app.mub.grid.RelatedPostsFragment2 target) { this.kind = 14; this.target = target; }
    public DispatchingClickListener(app.mub.grid.PostGridFragment target) { this.kind = 15; this.target = target; }
    public DispatchingClickListener(app.mub.grid.MubPostSearchFragment2 target) { this.kind = 16; this.target = target; }
    public DispatchingClickListener(app.muv.ui.RelatedPostsFragment target) { this.kind = 17; this.target = target; }
    public DispatchingClickListener(app.muv.ui.MuvSearchFragment target) { this.kind = 18; this.target = target; }
    public DispatchingClickListener(app.related.PostActionFragment target) { this.kind = 19; this.target = target; }
    public DispatchingClickListener(app.related.RelatedPostsFragment2 target) { this.kind = 20; this.target = target; }
    public DispatchingClickListener(app.related.PostListFragment target) { this.kind = 21; this.target = target; }
    public DispatchingClickListener(app.related.VideoSearchFragment target) { this.kind = 22; this.target = target; }

    @Override
    public void onClick(View v) {
        // Every branch ends in break or return, so exactly one action runs per click.
        switch (kind) {
            case 0: { com.google.android.exoplayer2.ui.d_2.a((com.google.android.exoplayer2.ui.d_2) target, v); break; }
            case 1: {
                com.google.android.exoplayer2.ui.d_2.g_2 holder = (com.google.android.exoplayer2.ui.d_2.g_2) target;
                com.google.android.exoplayer2.ui.d_2 playerView = holder.this$0;
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is not
                // bound. That value falls into the else branch and dismisses F0, just like any
                // position above 1.
                int position = holder.getAdapterPosition();
                RecyclerView.Adapter<?> option;
                // Positions 0 and 1 pick E0 or K0, and the chosen adapter is handed to f below.
                if (position == 0) option = playerView.E0;
                else if (position == 1) option = playerView.K0;
                else { playerView.F0.dismiss(); return; }
                playerView.f(option);
                break;
            }
            case 2: { app.player.listeners.YouTubePlayerController.onControlClick((app.player.listeners.YouTubePlayerController) target, v); break; }
            case 3: {
                org.fenmero.mauritania.ui.activities.MyMainActivity activity = (org.fenmero.mauritania.ui.activities.MyMainActivity) target;
                java.util.Objects.requireNonNull(activity);
                app.ads2.AppPrefs.toggleToolbarClicked(activity);
                break;
            }
            case 4: {
                org.fenmero.mauritania.ui.activities.feed.ExploreActivity activity = (org.fenmero.mauritania.ui.activities.feed.ExploreActivity) target;
                // The explore fragment is refreshed first, then the query text is cleared, but
                // only if the input field exists.
                activity.refreshExploreFragment();
                android.widget.EditText et = activity.queryInput;
                if (et != null) et.setText("");
                break;
            }
            case 5: {
                org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity activity = (org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity) target;
                final android.os.Bundle args = activity.arguments;
                app.ads2.AppExecutors executors = activity.executors;
                // The task gets the activity and its arguments bundle and runs on the diskIo
                // executor; while executors is still null the click does nothing.
                if (executors != null) executors.diskIo.execute(new app.tasks.DispatchTask(activity, args));
                break;
            }
            case 6: {
                org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity activity = (org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity) target;
                final android.os.Bundle args = activity.arguments;
                app.ads2.AppExecutors executors = activity.executors;
                // Same flow as kind 5 for the muv activity, with DispatchTask2 as the task.
                if (executors != null) executors.diskIo.execute(new app.dispatch.DispatchTask2(activity, args));
                break;
            }
            case 7: {
                app.feed.ui2.FeedSettingsDialogFragment fragment = (app.feed.ui2.FeedSettingsDialogFragment) target;
                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this branch relies on clicks arriving only while it is attached.
                android.view.LayoutInflater inflater = android.view.LayoutInflater.from(fragment.requireContext());
                // Inflating with a null root means no parent layout parameters are applied to the
                // inflated root at this point.
                android.view.View layout = inflater.inflate(org.fenmero.mauritania.R.layout.dialog_feed_settings, null);
                com.google.android.material.textfield.TextInputEditText input = layout.findViewById(org.fenmero.mauritania.R.id.title_edit_text);
                // The category section of the dialog layout is hidden, leaving the title field for
                // input.
                layout.findViewById(org.fenmero.mauritania.R.id.categoryViewsContainer).setVisibility(android.view.View.GONE);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext());
                builder.setTitle(fragment.getString(org.fenmero.mauritania.R.string.category));
                builder.setView(layout);
                builder.setNegativeButton(org.fenmero.mauritania.R.string.cancel, null);
                // Save passes the fragment and the text field to SubmitClickListener; cancel has a
                // null listener, so pressing it only dismisses the dialog.
                builder.setPositiveButton(org.fenmero.mauritania.R.string.save, new app.sync.SubmitClickListener(fragment, input));
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case 8: {
                explore.FeedInfoSheet fragment = (explore.FeedInfoSheet) target;
                final android.os.Bundle args = fragment.feedArgs;
                // The task is built with the sheet and its feedArgs bundle before the check that
                // the sheet is still attached.
                explore.FeedInfoSheet.FeedSubscribeTask task = new explore.FeedInfoSheet.FeedSubscribeTask(fragment, args);
                try {
                    // The task starts only when sheetRef still yields the sheet and the sheet is
                    // added to its host; otherwise the click is ignored.
                    explore.FeedInfoSheet activity = task.sheetRef.get();
                    if (activity != null && activity.isAdded()) {
                        java.util.concurrent.Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                        new android.os.Handler(android.os.Looper.getMainLooper());
                        // MainThreadTask wraps the task and the sheet and is run on a
                        // single-thread executor created for this click.
                        executor.execute(new app.dispatch.MainThreadTask(task, activity));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 9: {
                app.detail.VideoContextSheet sheet = (app.detail.VideoContextSheet) target;
                org.fenmero.mauritania.ui.view.ExpandableTextView tv = sheet.videoPostTitle;
                // Each click flips the title between expanded and collapsed, based on the view's
                // expanded flag.
                if (tv.expanded) tv.collapse(); else tv.expand();
                break;
            }
            case 10: {
                app.detail.VideoPostDetailBaseFragment fragment = (app.detail.VideoPostDetailBaseFragment) target;
                fragment.toggleDescription();
                break;
            }
            case 11: {
                app.detail.RelatedPostsFragment fragment = (app.detail.RelatedPostsFragment) target;
                related.RelatedPostViewModel vm = fragment.viewModel;
                // viewModel can still be null before it is set up, in which case the click is
                // ignored.
                if (vm != null) vm.enqueueLoadMore();
                break;
            }
            case 12: {
                app.detail.RelatedPostsLoadMoreFragment fragment = (app.detail.RelatedPostsLoadMoreFragment) target;
                related.RelatedPostViewModel vm = fragment.viewModel;
                if (vm != null) vm.enqueueLoadMore();
                break;
            }
            case 13: {
                app.mub.grid.PostDetailFragment fragment = (app.mub.grid.PostDetailFragment) target;
                final android.os.Bundle args = fragment.args;
                app.mub.grid.PostDetailFragment.ArticleSaveTask task = new app.mub.grid.PostDetailFragment.ArticleSaveTask(fragment, args);
                try {
                    app.mub.grid.PostDetailFragment activity = task.fragmentRef.get();
                    // Unlike kind 8, this branch also requires that the fragment is not in the
                    // middle of being removed.
                    if (activity != null && activity.isAdded() && !activity.isRemoving()) {
                        java.util.concurrent.Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                        new android.os.Handler(android.os.Looper.getMainLooper());
                        // BackgroundTask runs the task on a fresh single-thread executor;
                        // exceptions are swallowed as in kind 8.
                        executor.execute(new tasks.BackgroundTask(task, activity));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 14: {
                app.mub.grid.RelatedPostsFragment2 fragment = (app.mub.grid.RelatedPostsFragment2) target;
                app.posts.RelatedPostsViewModel vm = fragment.viewModel;
                if (vm != null) vm.loadMore();
                break;
            }
            case 15: {
                app.mub.grid.PostGridFragment fragment = (app.mub.grid.PostGridFragment) target;
                fragment.loadPosts();
                break;
            }
            case 16: {
                app.mub.grid.MubPostSearchFragment2 fragment = (app.mub.grid.MubPostSearchFragment2) target;
                // TextUtils.isEmpty is true for both null and "", so a missing query does nothing.
                // Otherwise setQuery with submit set to true resubmits the stored query through
                // the SearchView's submit listener.
                if (!android.text.TextUtils.isEmpty(fragment.query)) {
                    androidx.appcompat.widget.SearchView sv = fragment.searchView;
                    if (sv != null) sv.setQuery(fragment.query, true);
                }
                break;
            }
            case 17: {
                app.muv.ui.RelatedPostsFragment fragment = (app.muv.ui.RelatedPostsFragment) target;
                viewmodel2.RelatedPostsViewModel vm = fragment.viewModel;
                if (vm != null) vm.loadMorePosts();
                break;
            }
            case 18: {
                app.muv.ui.MuvSearchFragment fragment = (app.muv.ui.MuvSearchFragment) target;
                // Same resubmit rule as kind 16, applied to the muv search fragment.
                if (!android.text.TextUtils.isEmpty(fragment.query)) {
                    androidx.appcompat.widget.SearchView sv = fragment.searchView;
                    if (sv != null) sv.setQuery(fragment.query, true);
                }
                break;
            }
            case 19: {
                app.related.PostActionFragment fragment = (app.related.PostActionFragment) target;
                final android.os.Bundle args = fragment.args;
                app.related.PostActionFragment.FavoriteTask task = new app.related.PostActionFragment.FavoriteTask(fragment, args);
                try {
                    app.related.PostActionFragment activity = task.activityRef.get();
                    // The fragment must be added and not being removed. FavoriteTask then runs
                    // through DispatchTask2, the same wrapper class that kind 6 uses with an
                    // activity.
                    if (activity != null && activity.isAdded() && !activity.isRemoving()) {
                        java.util.concurrent.Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor();
                        java.util.concurrent.Executors.newFixedThreadPool(3);
                        new android.os.Handler(android.os.Looper.getMainLooper());
                        executor.execute(new app.dispatch.DispatchTask2(task, activity));
                    }
                } catch (Exception ignored) {}
                break;
            }
            case 20: {
                app.related.RelatedPostsFragment2 fragment = (app.related.RelatedPostsFragment2) target;
                app.viewmodel.RelatedPostsViewModel vm = fragment.viewModel;
                if (vm != null) vm.enqueueRelatedLoadMore();
                break;
            }
            case 21: {
                app.related.PostListFragment fragment = (app.related.PostListFragment) target;
                fragment.refreshModule();
                break;
            }
            default: {
                // Kind 22 and any unmatched kind end up here, so a wrong kind value shows up as a
                // failed cast to VideoSearchFragment.
                app.related.VideoSearchFragment fragment = (app.related.VideoSearchFragment) target;
                if (!android.text.TextUtils.isEmpty(fragment.searchQuery)) {
                    androidx.appcompat.widget.SearchView sv = fragment.searchView;
                    if (sv != null) sv.setQuery(fragment.searchQuery, true);
                }
                break;
            }
        }
    }
}
