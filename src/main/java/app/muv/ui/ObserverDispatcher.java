/*
 * Adapts a single Observer class to seven fragments. Each constructor fixes kind, from 0 to 6,
 * together with its target fragment, and onChanged switches on kind to cast both the target and
 * the value. Kinds 0 and 4 hand a PagedList to an adapter's differ. The other kinds receive a list
 * of work-status entries and read the WorkInfo of the first one to toggle progress views,
 * not-found messages or delayed refresh tasks. A null or empty list, or a null paged list, leaves
 * the screen unchanged.
 */
package app.muv.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fenmero.mauritania.R;

import app.ads2.AppConfig;
import app.ads2.HttpClientFactory;
import app.feed.adapters.GridPostAdapter;
import app.ui.videolist.PlaylistFragment;
import app.ui.videolist.HideRefreshTask;
import app.ui.videolist.ShowRefreshTask;
import app.ui.videolist.VideoListFragment;
import app.related.RelatedPostsFragment;
import app.related.RelatedPostsFragment2;
import app.related.RelatedRefreshRunnable;
import app.related.VideoRecentFragment;
import app.adapters.posts.ItemAdapter;
import app.adapters.posts.PostAdapter;

public final class ObserverDispatcher implements Observer {
    /**
     * Set only by the constructor that matches the target's type, which keeps the casts in
     * onChanged valid; kind 6 falls to the default branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                SavedMuvFragment fragment = (SavedMuvFragment) target;
                app.paging.PagedList pagedList = (app.paging.PagedList) value;
                // A null list is ignored rather than cleared, so the adapter keeps showing what it
                // already had.
                if (pagedList != null) {
                    GridPostAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.differ.submitList(pagedList);
                    }
                }
                return;
            }
            case 1: {
                MuvSearchFragment fragment = (MuvSearchFragment) target;
                List list = (List) value;
                if (list != null && !list.isEmpty()) {
                    // Only the first entry is read. isFinished is true for succeeded, failed and
                    // cancelled work, so the branches below run after any terminal state.
                    WorkInfo workInfo = ((androidx.work.g_2) list.get(0)).info;
                    boolean finished = workInfo.getState().isFinished();
                    Data outputData = workInfo.getOutputData();
                    // Both flags read false when the worker wrote no such output key.
                    boolean noResultsFound = outputData.getBoolean("no_results_found", false);
                    boolean hasFailed = outputData.getBoolean("is_has_failed", false);
                    if (!finished) {
                        fragment.notFoundView.setVisibility(View.GONE);
                        ProgressBar progressBar = fragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProgressBar progressBar = fragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // A finished search with neither flag set leaves the not-found panel as it
                        // was, e.g. GONE if a running state was observed first.
                        if (noResultsFound || hasFailed) {
                            fragment.notFoundView.setVisibility(View.VISIBLE);
                            TextView firstMessage = (TextView) fragment.notFoundView.findViewById(R.id.msg_1);
                            TextView secondMessage = (TextView) fragment.notFoundView.findViewById(R.id.msg_2);
                            Button retryButton = (Button) fragment.notFoundView.findViewById(R.id.retrySearchButton);
                            Button requestButton = (Button) fragment.notFoundView.findViewById(R.id.request_btn);
                            // Failure wins when both flags are set. The first message then says
                            // whether the device is offline or the error is generic, the second
                            // message turns INVISIBLE so it keeps its space, and retry replaces
                            // the request button.
                            if (hasFailed) {
                                secondMessage.setVisibility(View.INVISIBLE);
                                retryButton.setVisibility(View.VISIBLE);
                                requestButton.setVisibility(View.GONE);
                                firstMessage.setText(fragment.getString(
                                        !HttpClientFactory.isNetworkConnected(fragment.requireContext())
                                                ? R.string.error_msg_not_network_connection
                                                : R.string.error));
                            } else {
                                firstMessage.setText(fragment.getString(R.string.search_no_results));
                                secondMessage.setText(fragment.getString(R.string.search_try_different_keywords));
                                secondMessage.setVisibility(View.VISIBLE);
                                retryButton.setVisibility(View.GONE);
                                // The request button needs a contact address
                                requestButton.setVisibility(TextUtils.isEmpty(AppConfig.getAppContactEmailMuv())
                                        ? View.GONE : View.VISIBLE);
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                RelatedPostsFragment fragment = (RelatedPostsFragment) target;
                List list = (List) value;
                if (list != null && !list.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) list.get(0)).info;
                    boolean finished = workInfo.getState().isFinished();
                    boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        fragment.showProgress();
                    } else {
                        fragment.hideProgress();
                        // After the work finishes, the delayed task is posted when the work
                        // failed, or when it succeeded and a non-null adapter holds no items; a
                        // null adapter or a non-empty list ends here. For example, success with 0
                        // items posts the task, while success with 3 items returns.
                        if (!hasFailed) {
                            ItemAdapter adapter = fragment.adapter;
                            if (adapter == null || adapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        // Posted on the main looper after 500 ms; toMillis on MILLISECONDS returns
                        // 500 unchanged.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new explore.MainThreadTask(fragment), TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                return;
            }
            case 3: {
                RelatedPostsFragment2 fragment = (RelatedPostsFragment2) target;
                List list = (List) value;
                if (list != null && !list.isEmpty()) {
                    WorkInfo workInfo = ((androidx.work.g_2) list.get(0)).info;
                    boolean finished = workInfo.getState().isFinished();
                    boolean hasFailed = workInfo.getOutputData().getBoolean("is_has_failed", false);
                    if (!finished) {
                        fragment.showProgress();
                    } else {
                        fragment.hideProgress();
                        // Same decision as kind 2, applied to the second related-posts fragment
                        // with its own runnable.
                        if (!hasFailed) {
                            ItemAdapter adapter = fragment.adapter;
                            if (adapter == null || adapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new RelatedRefreshRunnable(fragment, 1), TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                return;
            }
            case 4: {
                VideoRecentFragment fragment = (VideoRecentFragment) target;
                app.paging.PagedList pagedList = (app.paging.PagedList) value;
                // Same as kind 0, for the recent-video fragment's adapter.
                if (pagedList != null) {
                    PostAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.differ.submitList(pagedList);
                    }
                }
                return;
            }
            case 5: {
                VideoListFragment fragment = (VideoListFragment) target;
                List list = (List) value;
                if (list != null && !list.isEmpty()) {
                    // Showing the refresh indicator is skipped while it is already refreshing, and
                    // otherwise waits 150 ms; finished work hides it after 250 ms without checking
                    // its current state.
                    if (!(((androidx.work.g_2) list.get(0)).info).getState().isFinished()) {
                        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
                        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.postOnAnimationDelayed(new ShowRefreshTask(fragment, 0), 150L);
                        }
                    } else {
                        // A ViewGroup reference is enough here, because postOnAnimationDelayed is
                        // a View method.
                        ViewGroup swipeRefreshLayout = fragment.swipeRefreshLayout;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.postOnAnimationDelayed(new HideRefreshTask(fragment, 0), 250L);
                        }
                    }
                }
                return;
            }
            // Handles kind 6, the kind set by the PlaylistFragment constructor.
            default: {
                PlaylistFragment fragment = (PlaylistFragment) target;
                List list = (List) value;
                if (list != null && !list.isEmpty()) {
                    if (!(((androidx.work.g_2) list.get(0)).info).getState().isFinished()) {
                        ProgressBar progressBar = fragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ProgressBar progressBar = fragment.progressBar;
                        if (progressBar != null) {
                            // INVISIBLE rather than GONE keeps the progress bar's space in the
                            // layout after the work finishes.
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Each constructor pairs one fragment type with one kind, so supporting a new target takes a
     * new constructor, a new kind and a matching case in onChanged.
     */
    public ObserverDispatcher(SavedMuvFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public ObserverDispatcher(MuvSearchFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public ObserverDispatcher(RelatedPostsFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public ObserverDispatcher(RelatedPostsFragment2 target) {
        this.kind = 3;
        this.target = target;
    }

    public ObserverDispatcher(VideoRecentFragment target) {
        this.kind = 4;
        this.target = target;
    }

    public ObserverDispatcher(VideoListFragment target) {
        this.kind = 5;
        this.target = target;
    }

    public ObserverDispatcher(PlaylistFragment target) {
        this.kind = 6;
        this.target = target;
    }
}
