/*
 * Boundary callback for the related-posts list; its constructor and both overrides do nothing.
 */
package app.viewmodel;

public class RelatedPostsCallback extends app.paging.PagedList.BoundaryCallback {

    public RelatedPostsCallback(RelatedPostsViewModel viewModel) {
    }

    @Override
    public void a(Object itemAtEnd) {
    }

    @Override
    public void b() {
    }
}
