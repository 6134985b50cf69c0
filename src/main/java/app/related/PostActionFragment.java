/*
 * Bottom sheet of actions for one post, opened on long-press with the bundle that
 * RelatedPostsFragment.buildPostArgs produces. When the view is created, the favorite button gets
 * a DispatchingClickListener and a BackgroundTask hands a DispatchTask to a new single-thread
 * executor. FavoriteTask toggles the post in the local database: it deletes the post when findPost
 * finds its id, and otherwise inserts a VideoDownloadItem rebuilt from the bundle. Both tasks hold
 * the fragment weakly, do nothing once it is detached or being removed, and swallow any exception.
 */
package app.related;

import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.data.database.MultiHolder;
import app.detail.VideoContextSheet;
import app.player.listeners.DispatchingClickListener;
import app.tasks.DispatchTask;
import app.video.model.VideoDownloadItem;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Post Context Sheet
 */

public class PostActionFragment extends VideoContextSheet {


    public static final int DEFAULT_INDEX2 = 0;




    /**
     * The bundle must use the keys that FavoriteTask reads back, such as "post_id", "title" and
     * "videoUrl".
     */
    public static PostActionFragment newInstance(Bundle bundle) {
        PostActionFragment fragment = new PostActionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fabFavorite.setOnClickListener(new DispatchingClickListener(PostActionFragment.this));
        new BackgroundTask(this, args).execute();
    }


    /**
     * Runs the dispatch task on a single-thread executor
     */
    public static class BackgroundTask {

        /**
         * The weak reference lets the fragment be collected while a task still holds it, so get()
         * can return null and is checked before use.
         */
        public final WeakReference<PostActionFragment> activityRef;
        public final Bundle dataBundle;

        public BackgroundTask(PostActionFragment activity, Bundle b) {
            activityRef = new WeakReference<>(activity);
            dataBundle = b;
        }

        public void execute() {
            try {
                final PostActionFragment activity = activityRef.get();
                // Work starts only while the fragment is attached and not being removed, because
                // the dispatch task needs a live fragment.
                if (activity != null && activity.isAdded() && !activity.isRemoving()) {
                    // Each call creates a new executor, so repeated calls do not queue behind one
                    // another.
                    Executor executor = Executors.newSingleThreadExecutor();

                    executor.execute(new DispatchTask(this,  activity));

                }
            } catch (Exception ignored) {


            }
        }
    }


    /**
     * Adds the post to the database, or removes it when it is already stored
     */
    public static class FavoriteTask {

        public final WeakReference<PostActionFragment> activityRef;
        public final Bundle dataBundle;

        public FavoriteTask(PostActionFragment activity, Bundle b) {
            activityRef = new WeakReference<>(activity);
            dataBundle = b;
        }

        public final void execute()
        {

            try {
                final PostActionFragment activity = activityRef.get();
                if (activity != null && activity.isAdded() && !activity.isRemoving()) {
                    MultiHolder clients = ((MyApplication) activity.requireContext().getApplicationContext()).getRepository();
                    String id = dataBundle.getString("post_id");
                    // Acts as a toggle: a stored post is deleted by id, and a post that is not
                    // stored is inserted, so two taps restore the original state.
                    if (clients.findPost(id) != null) {
                        ((AppDatabase) clients.value).getReminderItemDao().delete(id);
                    } else {
                        // Fields are copied from the same bundle keys that buildPostArgs writes;
                        // missing strings become "", except format, which stays null.
                        VideoDownloadItem item = new VideoDownloadItem();
                        item.postId = id;
                        item.title = dataBundle.getString("title", "");
                        item.date = dataBundle.getString("date", "");
                        // The date is 0 when "date_millis" is absent, because getLong has no
                        // explicit default here.
                        item.dateMillis = dataBundle.getLong("date_millis");
                        item.content = dataBundle.getString("content", "");
                        item.format = dataBundle.getString("format");
                        item.posta = dataBundle.getString("posta", "");
                        item.thumb = dataBundle.getString("thumb", "");
                        item.thumbFull = dataBundle.getString("thumbFull", "");
                        item.videoUrl = dataBundle.getString("videoUrl", "");
                        item.streamData = dataBundle.getString("x_stream_data", "");
                        item.url = dataBundle.getString("b_url", "");
                        item.categories = dataBundle.getString("b_categories", "");
                        item.tags = dataBundle.getString("b_tags", "");
                        // The boolean is stored as an int, 1 or 0, which matches the isIFrame == 1
                        // test in buildPostArgs.
                        item.isIFrame = dataBundle.getBoolean("is_iframe") ? 1 : 0;
                        // The insert time is recorded separately from the post's own date.
                        item.timestamp = System.currentTimeMillis();
                        ((AppDatabase) clients.value).getReminderItemDao().insert(item);
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }

    /** Same as show. */
    public void showDialog(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
