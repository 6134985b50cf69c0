/*
 * Runnable that fills the dialog's category spinner with the given names and selects the row whose
 * category code matches the feed's categoryId. It reads the fragment's categories list and takes
 * spinner position i to stand for categories.get(i), so the two must line up index for index.
 */
package p2;

import java.util.List;

import app.feed.ui2.FeedSettingsDialogFragment;
import app.model.Entry;
import app.model.Feed;

/**
 * Fills the feed settings dialog's category spinner on the main thread: one row per category
 * name, with the feed's current category selected. Does nothing once the fragment is detached.
 */
public final class CategoryDialogUpdater implements Runnable {
    public final FeedSettingsDialogFragment fragment;
    public final String[] names;
    public final Feed feed;

    public CategoryDialogUpdater(FeedSettingsDialogFragment fragment, String[] names, Feed feed) {
        this.fragment = fragment;
        this.names = names;
        this.feed = feed;
    }

    @Override
    public void run() {
        // Checked first, since requireContext throws once the fragment is detached, and a posted
        // run can arrive after the dialog closes.
        if (!fragment.isAdded() || fragment.categorySpinner == null) {
            return;
        }
        fragment.categorySpinner.setAdapter(
                new FeedSettingsDialogFragment.CategoryAdapter(fragment.requireContext(), names));
        List<Entry> categories = fragment.categories;
        if (feed == null || categories == null) {
            return;
        }
        // Bounded by both lengths so a longer categories list cannot select a row the adapter
        // lacks; with no match, the selection stays at the adapter's default.
        for (int i = 0; i < categories.size() && i < names.length; i++) {
            if (categories.get(i).code == feed.categoryId) {
                fragment.categorySpinner.setSelection(i);
                return;
            }
        }
    }
}
