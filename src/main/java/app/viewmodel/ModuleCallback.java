/*
 * Forwards both BoundaryCallback overrides to one PostRefreshViewModel with the same Bundle, which
 * must carry module_id and cat_id: a queues a load-more, b a conditional refresh.
 */
package app.viewmodel;

import android.os.Bundle;

public class ModuleCallback extends app.paging.PagedList.BoundaryCallback {
    public final PostRefreshViewModel viewModel;
    public final Bundle arguments;

    public ModuleCallback(PostRefreshViewModel viewModel, Bundle arguments) {
        this.viewModel = viewModel;
        this.arguments = arguments;
    }

    @Override
    public void a(Object itemAtEnd) {
        viewModel.ensureModuleLoaded(arguments);
    }

    @Override
    public void b() {
        viewModel.refreshPostsIfNeeded(arguments);
    }
}
