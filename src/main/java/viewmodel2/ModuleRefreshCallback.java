/*
 * Paging boundary callback that turns list-edge events into background work for one module,
 * handing the same arguments Bundle to ModuleViewModel each time.
 */
package viewmodel2;

import android.os.Bundle;

import androidx.paging.PagedList;

import app.model3.NumberedEntry;

public class ModuleRefreshCallback extends PagedList.BoundaryCallback<NumberedEntry> {

	public final ModuleViewModel viewModel;
	public final Bundle arguments;

	public ModuleRefreshCallback(ModuleViewModel viewModel, Bundle arguments) {
		this.viewModel = viewModel;
		this.arguments = arguments;
	}

	@Override
	public void onItemAtEndLoaded(NumberedEntry postEntry) {
		// Reached when the last loaded item is shown; requests the next page.
		viewModel.loadMoreModule(arguments);
	}

	@Override
	public void onZeroItemsLoaded() {
		// Runs when the source has no rows; asks for a first-page refresh.
		viewModel.refreshModule(arguments);
	}
}
