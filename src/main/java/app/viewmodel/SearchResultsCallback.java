package app.viewmodel;

/**
 * Forwards a to PostSearchViewModel.loadMoreSearchResults with the view model's searchQuery as
 * read at call time; b does nothing.
 */
public class SearchResultsCallback extends app.paging.PagedList.BoundaryCallback {
    public final PostSearchViewModel viewModel;

    public SearchResultsCallback(PostSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(Object itemAtEnd) {
        viewModel.loadMoreSearchResults(viewModel.searchQuery);
    }

    @Override
    public void b() {
    }
}
