/*
 * onCreate settles which entry, feed and category the pager shows, preferring saved state for the
 * entry. onViewCreated builds the adapter, hooks the page callback and starts PositionLoader,
 * whose ids end up in PagerAdapter.ids. The page callback keeps currentId in step with the page
 * shown, so onSaveInstanceState stores the last page seen. The loader holds the fragment weakly
 * and reads feedId and categoryId on a background thread.
 */
package app.feed.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;

import app.data.database.MultiHolder;
import app.dispatch.DispatchTask2;
import app.model.Feed;

import androidx.media2.player.j0_2;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;

/**
 * Swipes through the entries of one feed, one category or all feeds, one EntryDetailFragment a
 * page. The entry ids are read off the main thread (PositionLoader, DispatchTask2); the pager
 * then opens at the entry the host activity was started for (entry_id of its detail bundle).
 * Page changes go to pageListener, which titles the page and marks the entry read.
 */
public class EntryPagerFragment extends Fragment {

    public static final int REQUEST_CODE = 0;

    /** Told of each page shown, with its position and the page count. */
    public interface PageListener {
        /**
         * position is 0-based and count is the number of ids, so the last page gets count - 1.
         */
        void n(int position, int count);
    }

    public ViewPager2 viewPager;
    public PagerAdapter pagerAdapter;
    public PageListener pageListener;
    /** The entry to open at; 0 until known. */
    public int currentId;
    /**
     * -1 means no feed; the loader uses only values above 0.
     */
    public int feedId = -1;
    /**
     * Same convention as feedId, for categories.
     */
    public int categoryId = -1;

    /** The host activity, which holds the detail bundle and the title views. */
    public FragmentActivity getHostActivity() {
        return requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only EntryDetailsActivity carries a detail bundle; under any other host the defaults
        // stay.
        Bundle detailBundle = getHostActivity() instanceof EntryDetailsActivity
                ? ((EntryDetailsActivity) getHostActivity()).detailBundle : null;
        if (detailBundle != null) {
            currentId = detailBundle.getInt("entry_id");
            // A bundle without feed_id gives -1, meaning no feed filter.
            feedId = detailBundle.getInt("feed_id", -1);
            // cat_id counts only for a category's list: the All tab carries a category code too.
            categoryId = detailBundle.getBoolean("is_category") ? detailBundle.getInt("cat_id", -1) : -1;
        }
        // Saved state wins over the bundle, so after recreation the pager reopens on the page last
        // shown rather than the one first opened.
        if (savedInstanceState != null) {
            currentId = savedInstanceState.getInt("entry_pager_current_id", currentId);
        }
        pageListener = new j0_2(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager2(requireContext());
        // A view without an id does not save or restore its state, so the pager needs one.
        viewPager.setId(R.id.viewPager2);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewPager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagerAdapter = new PagerAdapter(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                int[] ids = pagerAdapter.ids;
                // Ignores positions outside the current id array, for example a callback that
                // comes while ids is still empty.
                if (ids == null || position < 0 || position >= ids.length) return;
                currentId = ids[position];
                if (pageListener != null) pageListener.n(position, ids.length);
            }
        });
        // Ids load in the background; until they arrive PagerAdapter.ids is empty, so its count is
        // 0.
        new PositionLoader(this).load();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under its own key so that onCreate can prefer it over the bundle.
        outState.putInt("entry_pager_current_id", currentId);
    }

    /** One EntryDetailFragment per entry id. */
    public static class PagerAdapter extends FragmentStateAdapter {
        /** The entry ids, in page order. */
        public int[] ids = new int[0];

        public PagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return ids.length;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the entry ids, so a page keeps its fragment when ids are reordered; for
            // example, ids {7, 9, 12} give position 1 the id 9.
            return ids[position];
        }

        @Override
        public boolean containsItem(long itemId) {
            // FragmentStateAdapter requires containsItem to agree with getItemId when ids are
            // custom; this linear scan lets it drop fragments whose entry left the list.
            for (int id : ids) {
                if (id == itemId) return true;
            }
            return false;
        }

        @Override
        public Fragment createFragment(int position) {
            EntryDetailFragment fragment = new EntryDetailFragment();
            Bundle args = new Bundle();
            // The page's fragment learns its entry through the entry_id argument.
            args.putInt("entry_id", ids[position]);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Holds the pager weakly; loads the entry ids off the main thread and hands them to the pager
     * on the main thread (DispatchTask).
     */
    public static class PagerLoader {
        /**
         * Weak, so a background load does not keep a destroyed fragment alive; a cleared reference
         * ends the load with null.
         */
        public final WeakReference<EntryPagerFragment> fragmentRef;

        public PagerLoader(EntryPagerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * The entry ids of the feed (feed_id), else of every feed of the category (cat_id), else
         * of all feeds; null when the pager is gone.
         */
        public final int[] loadPositions() {
            EntryPagerFragment fragment = fragmentRef.get();
            if (fragment == null) return null;
            MultiHolder repository = ((MyApplication) fragment.getHostActivity().getApplicationContext()).getRepository();
            AppDatabase database = (AppDatabase) repository.value;
            // A feed takes precedence over a category, and a category over all feeds; ids of 0 or
            // below count as unset.
            if (fragment.feedId > 0) {
                return database.getCacheDao().getPostIdArrayByFeed(fragment.feedId);
            }
            if (fragment.categoryId > 0) {
                List<Feed> feeds = database.getSettingsDao().getFeedsByCategory(fragment.categoryId);
                // Ids are appended in the order getFeedsByCategory returns the feeds, e.g. feeds
                // holding {3, 5} and {8} give {3, 5, 8}; each feed copies the array built so far.
                int[] all = new int[0];
                for (Feed feed : feeds) {
                    int[] ids = database.getCacheDao().getPostIdArrayByFeed(feed.id);
                    // A feed with no cached entries adds nothing.
                    if (ids == null || ids.length == 0) continue;
                    int[] merged = new int[all.length + ids.length];
                    System.arraycopy(all, 0, merged, 0, all.length);
                    System.arraycopy(ids, 0, merged, all.length, ids.length);
                    all = merged;
                }
                // A category with no feeds gives an empty array, not null.
                return all;
            }
            return database.getCacheDao().getPostIdArray();
        }
    }

    /** The loader DispatchTask2 runs: see PagerLoader. */
    public static class PositionLoader extends PagerLoader {
        public PositionLoader(EntryPagerFragment fragment) {
            super(fragment);
        }

        /** Starts the load; nothing happens once the pager is gone. */
        public final void load() {
            EntryPagerFragment fragment = fragmentRef.get();
            // isAdded is also checked, since the loader reaches the activity through the fragment.
            if (fragment == null || !fragment.isAdded()) return;
            // Each call makes a new single-thread executor, so repeated loads run on separate
            // threads.
            Executors.newSingleThreadExecutor().execute(new DispatchTask2(this, fragment));
        }
    }
}
