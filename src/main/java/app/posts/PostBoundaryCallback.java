/*
 * Paging boundary callback for related posts. Hook b does nothing, and hook a only casts its item
 * to SubtitleItem, so any other type fails.
 */
package app.posts;

import app.model2.SubtitleItem;

public class PostBoundaryCallback extends app.paging.PagedList.BoundaryCallback {
    public PostBoundaryCallback(RelatedPostsViewModel ignoredVideoListViewModel) {
        super();
    }
    @Override
    public void b() {

    }
    @Override
    public void a(Object item) {
        SubtitleItem unusedVideoItem = (SubtitleItem) item;
    }
}
