/*
 * Opens one stored search result in EntryDetailActivity when run, after the result has been saved
 * as an entry. The fragment, category code and item are captured at construction. run stops when
 * the item is missing or the fragment can no longer start an activity. Otherwise it packs the item
 * into a nested bundle and starts the screen in single layout.
 */
package updates;

import android.content.Intent;
import android.os.Bundle;

import app.feed.ui2.EntrySearchFragment;
import app.model.PagedItem;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;

/**
 * Run on the main thread once a search result is stored as an entry: opens that entry on the
 * single-entry detail screen, in the category whose code is given. Does nothing when the entry
 * could not be read back or the fragment is gone.
 */
public final class SpinnerUpdater implements Runnable {

    public final EntrySearchFragment fragment;
    public final int categoryCode;
    public final PagedItem item;

    public SpinnerUpdater(EntrySearchFragment fragment, int categoryCode, PagedItem item) {
        this.fragment = fragment;
        this.categoryCode = categoryCode;
        this.item = item;
    }

    @Override
    public void run() {
        // isAdded is checked first, so requireActivity, which throws when the fragment is
        // detached, is only reached for an attached fragment.
        if (item == null || !fragment.isAdded() || fragment.requireActivity().isFinishing()) {
            return;
        }
        // The entry's fields travel in their own bundle under "i_bundle", while "is_single_layout"
        // sits on the intent itself. The detail screen reads them at those two levels.
        Bundle bundle = new Bundle();
        // is_category true together with cat_id marks the entry as opened from a category, using
        // the code given at construction.
        bundle.putBoolean("is_category", true);
        bundle.putInt("cat_id", categoryCode);
        bundle.putInt("entry_id", item.id);
        bundle.putString("post_id", item.postId);
        bundle.putString("title", item.title);
        bundle.putString("thumb_url", item.thumbUrl);
        bundle.putString("b_url", item.url);
        Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
        intent.putExtra("is_single_layout", true);
        intent.putExtra("i_bundle", bundle);
        fragment.startActivity(intent);
    }
}
