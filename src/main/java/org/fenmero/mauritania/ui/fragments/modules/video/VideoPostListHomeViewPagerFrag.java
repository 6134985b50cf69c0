/*
 * Hosts a ViewPager2 with tabs whose pages are built off the main thread from the stored video
 * module list. onCreate records the stored module version, onViewCreated wires the tab listener
 * and starts the first build through refreshTabs, and onResume compares the stored version with
 * the recorded one, rebuilding when they differ. onSaveInstanceState and onViewStateRestored carry
 * the recorded version across recreation. The preference listener is registered on every resume
 * and removed when the view is destroyed.
 */
package org.fenmero.mauritania.ui.fragments.modules.video;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.ads2.AppPrefs;
import app.dialog.AnalyticsEvents;
import app.dispatch.MainThreadTask;
import app.prefs.PrefsChangeDispatcher;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

/**
 * Tabbed home screen for the video module: one page per video sub-module (a post list or a
 * YouTube list) read from the stored module list. Tabs are rebuilt when the stored video module
 * JSON version changes; a reselected tab scrolls its list to the top (toolbar_clicked).
 */
public class VideoPostListHomeViewPagerFrag extends Fragment {

    public static final int INITIAL_TAB = 0;

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public String moduleVersion;

    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PrefsChangeDispatcher(this);

    /** Weak holder, so a pending tab build does not keep the fragment alive. */
    public static class FragmentRef {
        /**
         * The weak reference lets the fragment be collected while a holder still exists.
         */
        public final WeakReference<VideoPostListHomeViewPagerFrag> fragmentRef;

        public FragmentRef(VideoPostListHomeViewPagerFrag fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /** Reads the video sub-modules off the main thread (MainThreadTask), then builds the tabs. */
    public static class PostLoader {
        public final WeakReference<VideoPostListHomeViewPagerFrag> fragmentRef;

        public PostLoader(VideoPostListHomeViewPagerFrag fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Reads the reference once into a local so it cannot be cleared between the checks and the
         * use; any exception while starting is swallowed, leaving the current tabs unchanged.
         */
        public final void load() {
            try {
                VideoPostListHomeViewPagerFrag fragment = fragmentRef.get();
                // A detached or departing fragment gets no build, so no tabs are made for a view
                // that is going away.
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                    // Each call starts a new single-thread executor; MainThreadTask receives both
                    // the loader and the fragment.
                    Executors.newSingleThreadExecutor().execute(new MainThreadTask(this, fragment));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** The pages, one fragment each. */
    public static class TabPagerAdapter extends FragmentStateAdapter {
        /**
         * Filled outside the adapter; its order is the tab order, and createFragment hands back
         * the stored instance at that position.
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

    /** Rebuilds the tabs from the stored module list. */
    public final void refreshTabs() {
        new PostLoader(this).load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The version at creation is the baseline that onResume compares against.
        moduleVersion = AppPrefs.getVideoJsonVersion(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);
        final boolean isThemeLight = AppPrefs.getAppTheme(requireContext()).equals("LIGHT");
        // The tab shadow shows only for the LIGHT theme; any other theme value hides it.
        view.findViewById(R.id.tabShadow).setVisibility(isThemeLight ? View.VISIBLE : View.GONE);
        tabLayout.addOnTabSelectedListener(tabListener);
        refreshTabs();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored value replaces the one read in onCreate; if the stored version changed
            // while the fragment was gone, onResume sees the difference and rebuilds.
            moduleVersion = savedInstanceState.getString("module_video_json_version");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyMainActivity) requireActivity()).expandAppBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
        AnalyticsEvents.logScreenView(requireContext(), "VIDEO_MODULE", "VideoPostListHomeViewPagerFrag");
        // A null recorded version skips the check. Example: recorded 3 and stored 4 sets it to 4
        // and rebuilds once; the next resume finds them equal and does nothing.
        if (moduleVersion != null) {
            final String current = AppPrefs.getVideoJsonVersion(requireContext());
            if (!current.equals(moduleVersion)) {
                moduleVersion = current;
                refreshTabs();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener and dropping the field keeps the old TabLayout from being held
        // after its view is gone.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
            tabLayout = null;
        }
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only these three items are made visible; other items in menu_search keep their inflated
        // visibility.
        int[] ids = {R.id.action_favorite, R.id.menu_refresh, R.id.action_recent_watched};
        for (int id : ids) {
            MenuItem item = menu.findItem(id);
            if (item != null) item.setVisible(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the version the current tabs were last checked against, which onViewStateRestored
        // reads back.
        outState.putString("module_video_json_version", moduleVersion);
    }

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Only a reselect writes the preference; selecting or leaving a tab does nothing.
            AppPrefs.toggleToolbarClicked(requireContext());
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };
}
