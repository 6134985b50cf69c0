package app.viewmodel;

/**
 * Used as the boundary callback in loadRelatedPosts. Both hooks return without doing anything.
 */
public class RelatedPostsCallback extends l2.h_2.c_2 {

    public RelatedPostsCallback(RelatedPostsViewModel viewModel) {
    }

    @Override
    public void a(Object itemAtEnd) {
    }

    @Override
    public void b() {
    }
}
