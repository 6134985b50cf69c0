/*
 * Boundary callback given to the related-posts paged list built by RelatedPostViewModel. b() has
 * an empty body, and a() only casts its item to PostText, so any other item type throws
 * ClassCastException.
 */
package related;

import app.feed.model.PostText;

import app.paging.PagedList;

public class RelatedPostsCallback extends PagedList.BoundaryCallback {
    public RelatedPostsCallback(RelatedPostViewModel relatedPostViewModel) {

    }

    @Override
    public void a(Object item) {
        PostText post = (PostText) item;
    }

    @Override
    public void b() {

    }
}
