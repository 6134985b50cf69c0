/*
 * A tabbed pager sits in a FrameLayout, with a centred progress bar laid over it. onViewCreated
 * hides the tabs and starts a FeedLoader, which passes itself and the fragment to a BackgroundTask
 * on a new single-thread executor. fetchCountries is the database read that this work can call.
 * Both loader methods reach the fragment only through a weak reference and do nothing once it is
 * collected or no longer added. TabPagerAdapter serves pages from its own fragments list.
 */
package explore;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.data.database.MultiHolder;
import app.model.Note;
import tasks.BackgroundTask;

import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.db.AppDatabase;

/**
 * The feeds of one country, one tab per locale of that country (a FeedListFragment each). The
 * country is the country_code of the host activity's i_bundle extra; its locales are read from
 * the database off the main thread (FeedLoader), and the tabs are built on the main thread
 * (MainThreadTask). The progress bar shows until then.
 */
public class ExploreFragment extends Fragment {

    /**
     * Looked up in onViewCreated, so it is null before that call.
     */
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Created in onCreateView and added after the inflated layout, so it is drawn on top of the
     * pager.
     */
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        // The root is passed only for layout parameters; the false flag keeps inflate from
        // attaching, and addView does that explicitly.
        root.addView(inflater.inflate(R.layout.fragment_tab_viewpager, root, false));
        progressBar = new ProgressBar(requireContext());
        progressBar.setIndeterminate(true);
        // WRAP_CONTENT with Gravity.CENTER keeps the spinner small and centred, not stretched over
        // the whole pager.
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);
        // Tabs stay hidden until the locales are loaded, so an empty tab strip is never shown.
        tabLayout.setVisibility(View.GONE);
        // Started after the views are looked up, so the loading work can use viewPager, tabLayout
        // and progressBar.
        new FeedLoader(this).load();
    }

    /** The country code the host activity was opened for, or null. */
    public final String getCountryCode() {
        // requireActivity throws IllegalStateException when the fragment is not attached; a
        // missing i_bundle extra or country_code key gives null.
        Bundle countryArgs = requireActivity().getIntent().getBundleExtra("i_bundle");
        return countryArgs != null ? countryArgs.getString("country_code") : null;
    }

    /** One page per locale. */
    public static class TabPagerAdapter extends FragmentStateAdapter {
        /**
         * The page list is read directly: getItemCount is its size and createFragment returns the
         * stored instance at that position, so the list has to be filled before the pages are
         * requested.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
    }

    /** Holds the fragment weakly, so a pending load does not keep it alive. */
    public static class LocaleLoader {
        /**
         * The loader, and the task holding it, do not keep a dismissed fragment from being
         * collected.
         */
        public final WeakReference<ExploreFragment> fragmentRef;

        public LocaleLoader(ExploreFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /** Reads the country's locales off the main thread (BackgroundTask), then builds the tabs. */
    public static class FeedLoader extends LocaleLoader {

        public FeedLoader(ExploreFragment fragment) {
            super(fragment);
        }

        public final void load() {
            ExploreFragment fragment = fragmentRef.get();
            // A collected or detached fragment means there is nothing to load for, so no thread is
            // started.
            if (fragment == null || !fragment.isAdded()) return;
            // Each load gets its own single-thread executor; the BackgroundTask gets both the
            // loader and the fragment.
            Executors.newSingleThreadExecutor().execute(new BackgroundTask(this, fragment));
        }

        /** The stored locales of the country, oldest first; empty when the fragment is gone. */
        public final List<Note> fetchCountries() {
            ExploreFragment fragment = fragmentRef.get();
            // Returns an empty list instead of touching requireContext, which would throw on a
            // detached fragment.
            if (fragment == null || !fragment.isAdded()) return new ArrayList<>();
            MultiHolder repository = ((MyApplication) fragment.requireContext().getApplicationContext()).getRepository();
            // When getCountryCode gives null, findByLocaleId receives null.
            return ((AppDatabase) repository.value).getStatsDao().findByLocaleId(fragment.getCountryCode());
        }
    }
}
