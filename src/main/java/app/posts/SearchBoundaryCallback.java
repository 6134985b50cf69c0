/*
 * Boundary callback whose a hook enqueues search load-more work for the view model's current
 * query, while its b hook does nothing.
 */
package app.posts;

import app.model2.FooterItem;

public class SearchBoundaryCallback extends app.paging.PagedList.BoundaryCallback {
    public final SearchViewModel viewModel;
    public SearchBoundaryCallback(SearchViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }
    @Override
    public void b() {

    }
    @Override
    public void a(Object item) {
        FooterItem loadMoreItem = (FooterItem) item;
        SearchViewModel searchViewModel = viewModel;
        // query is read at call time, so it is null if it was never set.
        searchViewModel.enqueueSearchLoadMore(searchViewModel.query);
    }
}
