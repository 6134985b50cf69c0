/*
 * Boundary callback that, when the last loaded search result is reached, asks SearchViewModel for
 * more results for its current searchQuery; an empty list triggers nothing.
 */
package viewmodel2;

import androidx.paging.PagedList;

import app.model3.CommentEntry;

public class SearchCallback extends PagedList.BoundaryCallback<CommentEntry> {

	public final SearchViewModel viewModel;

	public SearchCallback(SearchViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void onItemAtEndLoaded(CommentEntry postEntry) {
		// searchQuery is read at call time, so a query assigned after construction is the one
		// used.
		viewModel.loadMoreSearchResults(viewModel.searchQuery);
	}

	@Override
	public void onZeroItemsLoaded() {

	}
}
