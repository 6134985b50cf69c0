/*
 * Fragment for one post, built from the Bundle that RelatedPostsFragment.buildArgs produces. On
 * view creation it wires the favorite button to a ClickHandler and has RelatedPostLoader start
 * background work. Both nested helpers reach the fragment only through a WeakReference and do
 * nothing once it is gone, detached or being removed. BookmarkToggler deletes the stored row when
 * the repository already maps the post id, and otherwise inserts a NameEntry filled from the same
 * Bundle keys.
 */
package app.muv.ui;

import android.os.Bundle;
import android.view.View;

import app.data.database.MultiHolder;
import app.detail.VideoContextSheet;
import app.model3.NameEntry;
import app.player.listeners.ClickHandler;
import tasks.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public class PostDetailFragment extends VideoContextSheet {

    public static final int ID = 0;

    /**
     * The Bundle becomes the fragment arguments, so the fragment manager keeps it across
     * re-creation.
     */
    public static PostDetailFragment newInstance(Bundle args) {
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fabFavorite.setOnClickListener(new ClickHandler(this));
        new RelatedPostLoader(this, args).loadRelated();
    }

    public static class BookmarkToggler {
        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public BookmarkToggler(PostDetailFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        public final void toggleBookmark() {
            try {
                final PostDetailFragment fragment = fragmentRef.get();
                // Checked before requireContext(), which would throw once the fragment is
                // detached.
                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) return;

                MultiHolder repository = ((MyApplication) fragment.requireContext()
                        .getApplicationContext())
                        .getRepository();
                String postId = args.getString("post_id");

                // Toggle rule: a found mapping means the post is already saved, so it is removed
                // by post id; no mapping means it is added.
                if (repository.lookupMapping(postId) != null) {
                    ((AppDatabase) repository.value).getAlertItemDao().deleteByPostId(postId);
                } else {
                    // Keys match buildArgs; a missing string defaults to empty text, except
                    // format, which stays null, and a missing date_millis reads as 0.
                    NameEntry entry = new NameEntry();
                    entry.text = postId;
                    entry.title = args.getString("title", "");
                    entry.date = args.getString("date", "");
                    entry.dateMillis = args.getLong("date_millis");
                    entry.content = args.getString("content", "");
                    entry.format = args.getString("format");
                    entry.posta = args.getString("posta", "");
                    entry.thumb = args.getString("thumb", "");
                    entry.thumbFull = args.getString("thumbFull", "");
                    entry.videoUrl = args.getString("videoUrl", "");
                    entry.streamData = args.getString("x_stream_data", "");
                    entry.url = args.getString("b_url", "");
                    entry.categories = args.getString("b_categories", "");
                    entry.tags = args.getString("b_tags", "");
                    // Stored as the int flag 1 or 0, matching the isIFrame == 1 test that
                    // buildArgs applies to TagEntry.
                    entry.isIFrame = args.getBoolean("is_iframe") ? 1 : 0;
                    // Records when the entry was saved, separate from the post's own date fields.
                    entry.timestamp = System.currentTimeMillis();
                    ((AppDatabase) repository.value).getAlertItemDao().insert(entry);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static class RelatedPostLoader {
        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public RelatedPostLoader(PostDetailFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        public void loadRelated() {
            try {
                PostDetailFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) return;

                // Each call creates a new single-thread executor and hands BackgroundTask both
                // this loader and the live fragment, so the task runs off the calling thread.
                Executor executor = Executors.newSingleThreadExecutor();

                executor.execute(new BackgroundTask(RelatedPostLoader.this, fragment));

            } catch (Exception ignored) {
            }
        }
    }
}
