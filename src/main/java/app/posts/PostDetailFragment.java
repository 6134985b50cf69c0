package app.posts;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.detail.VideoContextSheet;

/**
 * The video post sheet whose bookmark state is read for its post_id (BookmarkLoader, run by
 * MainThreadTask).
 */
public class PostDetailFragment extends VideoContextSheet {

    public static PostDetailFragment newInstance(Bundle args) {
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Holds the sheet weakly while the bookmark of args' post_id is read. */
    public static class BookmarkLoader {
        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public BookmarkLoader(PostDetailFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }
    }
}
