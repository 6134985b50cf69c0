/*
 * Paging boundary callback that sends both hooks back to a PostGridViewModel with the same Bundle.
 * Hook b calls reload and hook a calls loadPosts.
 */
package app.posts;

import android.os.Bundle;

import app.model2.ScoredItem;

public class ReloadBoundaryCallback extends app.paging.PagedList.BoundaryCallback {
    public final Bundle arguments;
    public final PostGridViewModel viewModel;

    public ReloadBoundaryCallback(PostGridViewModel viewModel, Bundle arguments) {
        super();
        this.viewModel = viewModel;
        this.arguments = arguments;
    }

    @Override
    public void b() {
        viewModel.reload(arguments);
    }

    @Override
    public void a(Object item) {
        // An item that is not a ScoredItem throws here, before loadPosts runs.
        ScoredItem loadMoreItem = (ScoredItem) item;
        viewModel.loadPosts(arguments);
    }
}
