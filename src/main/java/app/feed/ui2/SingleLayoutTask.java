/*
 * Looks up the app database through the fragment's context and marks fragment.entryId read in the
 * cache DAO.
 */
package app.feed.ui2;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * Run off the main thread (kind 0) when an entry is shown on its own (not in the pager, where
 * turning to a page marks it read): marks the entry read. Failures are swallowed.
 */
public final class SingleLayoutTask implements Runnable {

    public final EntryDetailFragment fragment;
    public final int kind;

    public SingleLayoutTask(EntryDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // requireContext throws once the fragment is detached; the catch turns that, and any
            // database error, into doing nothing.
            AppDatabase database = (AppDatabase) ((MyApplication) fragment.requireContext()
                    .getApplicationContext()).getRepository().value;
            database.getCacheDao().markPostRead(fragment.entryId);
        } catch (Exception ignored) {
        }
    }
}
