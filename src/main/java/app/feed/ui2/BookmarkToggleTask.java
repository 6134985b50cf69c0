/*
 * Reads the entry by the fragment's entryId from the app database's cache DAO and writes back the
 * flipped flag. It then records the flag on the fragment and asks the activity to rebuild its
 * menu.
 */
package app.feed.ui2;

import android.app.Activity;

import java.util.Collections;

import app.data.database.MultiHolder;
import app.model.PagedItem;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Run off the main thread (kind 0): flips the bookmark of the shown entry, keeps the new state
 * in the fragment's bookmarkState and redraws the options menu on the main thread. Nothing
 * happens once the fragment is gone; failures are swallowed.
 */
public final class BookmarkToggleTask implements Runnable {

    public final EntryDetailFragment fragment;
    public final int kind;

    public BookmarkToggleTask(EntryDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // Skips the work when the fragment is detached or leaving, since requireActivity would
            // throw.
            if (!fragment.isAdded() || fragment.isRemoving()) return;
            Activity activity = fragment.requireActivity();
            MultiHolder repository = ((MyApplication) activity.getApplicationContext()).getRepository();
            AppDatabase database = (AppDatabase) repository.value;
            PagedItem entry = database.getCacheDao().getPostById(fragment.entryId);
            // An entry deleted in the meantime leaves everything unchanged.
            if (entry == null) return;
            // Any value other than 1 becomes 1, so 1 gives 0 and 0 gives 1.
            entry.isBookmarked = entry.isBookmarked == 1 ? 0 : 1;
            database.getCacheDao().updatePosts(Collections.singletonList(entry));
            fragment.bookmarkState = entry.isBookmarked;
            // Menu changes must happen on the main thread, hence the hop.
            activity.runOnUiThread(activity::invalidateOptionsMenu);
        } catch (Exception ignored) {
        }
    }
}
