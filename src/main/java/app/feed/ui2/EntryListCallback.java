/*
 * Serves EntryListFragment in two roles. As an observer it pushes paged results into the card
 * adapter. As the detail-screen result callback it scrolls back to the entry position stored in
 * preferences, adjusted for interleaved ads.
 */
package app.feed.ui2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import app.paging.PagedList;

import java.util.Objects;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.feed.ui.CardEntryAdapter;

public final class EntryListCallback implements Observer, ActivityResultCallback<ActivityResult> {
    public final EntryListFragment fragment;

    /**
     * A null list, or a list arriving while the card adapter is missing, is dropped; otherwise the
     * differ computes the changes.
     */
    @Override
    public void onChanged(Object obj) {
        EntryListFragment fragment = this.fragment;
        PagedList pagedList = (PagedList) obj;
        if (pagedList != null) {
            CardEntryAdapter entryAdapter = fragment.entryAdapter;
            if (entryAdapter != null) {
                entryAdapter.differ.submitList(pagedList);
            }
        }
    }

    @Override //EntryDetail callback
            public void onActivityResult(ActivityResult activityResult) {
        EntryListFragment fragment = this.fragment;
        int val = fragment.requireArguments().getInt("position");
        // With the single-entry detail layout or at position 2, the scroll position is not
        // restored.
        if ((AppConfig.isSingleEntryDetailLayout() || Objects.equals(val, 2))) {
            return;
        }


        int val1 = fragment.requireArguments().getInt("feed_id", -1);
        int pos;
        // A positive feed_id wins; cat_id is consulted only otherwise.
        if (val1 > 0) {
            pos = AppPrefs.getCurrentListPositionFeed(fragment.requireContext(), val1);
            try {
                if (fragment.adRecyclerAdapter != null) {
                    // Converts the stored entry index into an adapter position that counts ad
                    // slots, so one ad before entry 3 makes it 4. If the conversion throws, the
                    // raw index is kept.
                    pos = fragment.adRecyclerAdapter.getAdjustedPosition(pos);
                }
            } catch (Exception e) {
            }

            fragment.scrollToPosition(pos);
            // Resetting the stored value to 0 means a saved position is applied on one return
            // only.
            AppPrefs.setCurrentListPositionFeed(fragment.requireContext(), val1, 0);

        } else {

            val1 = fragment.requireArguments().getInt("cat_id", -1);
            if (val1 > 0) {

                pos = AppPrefs.getCurrentListPositionCat(fragment.requireContext(), val1);
                try {
                    if (fragment.adRecyclerAdapter != null) {
                        pos = fragment.adRecyclerAdapter.getAdjustedPosition(pos);
                    }
                } catch (Exception e) {
                }
                fragment.scrollToPosition(pos);
                AppPrefs.setCurrentListPositionCat(fragment.requireContext(), val1, 0);

            }
        }
    }

    /**
     * The int argument is not stored.
     */
    public EntryListCallback(EntryListFragment fragment, int i) {
        this.fragment = fragment;
    }
}
