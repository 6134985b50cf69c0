package related;

import app.feed.model.PostText;

import l2.h_2;

/**
 * Both callbacks ignore their input, and the view model passed in is not kept.
 */
public class RelatedPostsCallback extends h_2.c_2 {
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
