/*
 * Bottom sheet that shows one mub post and toggles whether it is saved in the history table.
 * onViewCreated wires the favourite icon and starts PrefetchTask, which checks off the main thread
 * whether the post is stored and then updates the icon. ArticleSaveTask flips the stored state
 * using the same Bundle. Both tasks hold the fragment weakly and stop once it is detached or being
 * removed, and both key on post_id from the arguments.
 */
package app.mub.grid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import app.data.database.MultiHolder;
import app.detail.VideoContextSheet;
import app.dispatch.MainThreadTask;
import app.model2.CaptionItem;
import app.player.listeners.DispatchingClickListener;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Sheet for one mub post, created from the Bundle that the mub lists build (post_id, title,
 * content, thumb ...). Its favourite button saves the post, or removes it when already saved,
 * and its icon shows whether the post is saved.
 */
public class PostDetailFragment extends VideoContextSheet {

    public static final int ID = 0;

    /** The favourite icon, set once the view exists. */
    public ImageView favoriteIcon;
    /** The arguments the saved-state lookup reads (post_id). */
    public Bundle prefetchArgs;

    public static PostDetailFragment newInstance(Bundle args) {
        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps args when the superclass has already set it, and otherwise takes the arguments
        // given to newInstance.
        if (args == null) args = getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fabFavorite is set by the superclass's view setup, so this must follow
        // super.onViewCreated. It can still be null, hence the check below.
        favoriteIcon = fabFavorite;
        prefetchArgs = args;
        if (favoriteIcon != null) favoriteIcon.setOnClickListener(new DispatchingClickListener(this));
        // Started after the icon is assigned, so the lookup result has a view to update.
        new PrefetchTask(this, prefetchArgs).runPrefetch();
    }

    /**
     * Saves the post, or removes it when it is already saved. Holds the fragment weakly, so a
     * pending save does not keep a closed sheet alive.
     */
    public static class ArticleSaveTask {
        public final WeakReference<PostDetailFragment> fragmentRef;
        public final Bundle args;

        public ArticleSaveTask(PostDetailFragment fragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        /** Flips the saved state of args' post_id; exceptions are swallowed. */
        public final void saveOrRemovePost() {
            try {
                PostDetailFragment fragment = fragmentRef.get();
                // A sheet that is already closed or closing gets no change, so nothing is written
                // for a screen the user has left.
                if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) return;
                MultiHolder repository = ((MyApplication) fragment.requireContext()
                        .getApplicationContext()).getRepository();
                String postId = args.getString("post_id");
                // A row found by post_id means the post is saved, so the click removes it.
                // Otherwise a new row is inserted, which makes each call a toggle.
                if (repository.lookupByName(postId) != null) {
                    ((AppDatabase) repository.value).getHistoryDao().deleteByKey(postId);
                } else {
                    // Missing string keys default to empty text and format defaults to null.
                    // date_millis falls back to 0 and the two flags to 0, since Bundle returns
                    // those defaults for absent keys.
                    CaptionItem item = new CaptionItem();
                    item.value = postId;
                    item.title = args.getString("title", "");
                    item.date = args.getString("date", "");
                    item.dateMillis = args.getLong("date_millis");
                    item.content = args.getString("content", "");
                    item.format = args.getString("format");
                    item.posta = args.getString("posta", "");
                    item.thumb = args.getString("thumb", "");
                    item.thumbFull = args.getString("thumbFull", "");
                    item.videoUrl = args.getString("videoUrl", "");
                    item.streamData = args.getString("x_stream_data", "");
                    item.url = args.getString("b_url", "");
                    item.categories = args.getString("b_categories", "");
                    item.tags = args.getString("b_tags", "");
                    item.isWeb = args.getBoolean("is_web") ? 1 : 0;
                    item.isIFrame = args.getBoolean("is_iframe") ? 1 : 0;
                    // Stamped with the time of saving, not the post date.
                    item.timestamp = System.currentTimeMillis();
                    ((AppDatabase) repository.value).getHistoryDao().insert(item);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Looks up whether the post is saved, off the main thread (MainThreadTask), which then shows
     * the matching favourite icon on the main thread (DispatchTask2). Holds the fragment weakly.
     */
    public static class PrefetchTask {
        public final WeakReference<PostDetailFragment> activityRef;
        public final Bundle args;

        public PrefetchTask(PostDetailFragment fragment, Bundle args) {
            this.activityRef = new WeakReference<>(fragment);
            this.args = args;
        }

        public final void runPrefetch() {
            PostDetailFragment fragment = activityRef.get();
            // Same guard as the save task: no lookup runs for a detached or closing sheet.
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) return;
            // MainThreadTask runs on a single background thread and receives this task and the
            // fragment.
            Executors.newSingleThreadExecutor().execute(new MainThreadTask(this, fragment));
        }
    }
}
