/*
 * Boundary callback for related-post paging whose methods are empty and which keeps no reference
 * to the view model it is given, so an empty list or reaching its end starts no fetch.
 */
package viewmodel2;

import androidx.paging.PagedList;

import app.model3.TagEntry;

public class RelatedPostsCallback extends PagedList.BoundaryCallback<TagEntry> {

	public RelatedPostsCallback(RelatedPostsViewModel viewModel) {
	}

	@Override
	public void onItemAtEndLoaded(TagEntry tagId) {

	}

	@Override
	public void onZeroItemsLoaded() {

	}
}
