/*
 * Shows a tabbed pager for the mub module and reloads its tabs whenever the module's JSON version
 * in preferences changes. moduleVersion is read from preferences in onCreate and replaced by the
 * saved value in onViewStateRestored. onResume compares it with preferences and calls refreshTabs
 * on a mismatch. refreshTabs hands a weak reference to the fragment, plus the fragment itself, to
 * a DispatchTask on a new single-thread executor. The view setup also adjusts the shadow and pager
 * drag sensitivity and enables three menu items.
 */
package org.fenmero.mauritania.ui.fragments.modules.mub;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.tasks.DispatchTask;
import app.listeners.PreferenceChangeListener;
import app.dialog.AnalyticsEvents;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

public class MubPostListHomeViewPagerFrag extends Fragment
{
    public MubPostListHomeViewPagerFrag() {
    }

    public static final int INITIAL_TAB = 0;

    public ViewPager2 viewPager2;
    public TabLayout tabLayout;

    /**
     * Holds the version of the module JSON that the tabs were last built for. It may be null if
     * restored state lacks the key.
     */
    public String moduleVersion;

    /**
     * One instance per fragment. Passing the same object to register and unregister keeps the pair
     * matched.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PreferenceChangeListener(this);

    /**
     * Holds the fragment only weakly, so get() returns null once nothing else keeps it reachable.
     */
    public static class FragmentRef {
        public final WeakReference< MubPostListHomeViewPagerFrag> fragmentRef;

        public FragmentRef(MubPostListHomeViewPagerFrag fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Submits work only while the fragment is attached and not being removed. A new executor per
     * call means that two calls can run their tasks at the same time. Any exception is swallowed.
     */
    public final void refreshTabs() {
        FragmentRef fragmentRef = new FragmentRef(this);
        try {
            MubPostListHomeViewPagerFrag fragment = fragmentRef.fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new DispatchTask(fragmentRef, fragment));
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // The null check lets a repeated call pass without error. The tab listener is removed
        // before the field is cleared, because after clearing it could no longer be reached.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
            tabLayout = null;
        }

        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
        // Logs a screen view under a fixed module label and class name on every resume, including
        // returns from the background.
        AnalyticsEvents.logScreenView(requireContext(), "LIVE_TV_MODULE", "MubPostListHomeViewPagerFrag");

        // Example: the field holds 5 and preferences now return 6. The field becomes 6 and the
        // tabs reload once; on the next resume both values match and nothing reloads. A null field
        // skips the check entirely.
        if (moduleVersion != null) {
            final String appVal = AppPrefs.getMubJsonVersion(requireContext());
            if (!appVal.equals(moduleVersion)) {
                moduleVersion = appVal;
                refreshTabs();
            }
        }
    }

    @Override
    public void onStart() {
        // The host must be MyMainActivity, or the cast throws ClassCastException. The app bar is
        // expanded on every start.
        super.onStart();
        ((MyMainActivity) requireActivity()).expandAppBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pager and tabs are looked up here rather than in onCreateView, and they must be set
        // before the reflection and the listener code below use them.
        viewPager2 = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);

        // Only the exact string LIGHT shows the shadow; any other value removes it from layout.
        final boolean isThemeLight = AppPrefs.getAppTheme(requireContext()).equals("LIGHT");
        view.findViewById(R.id.tabShadow).setVisibility(isThemeLight ? View.VISIBLE : View.GONE);

        if (AppConfig.isReduceVpDragSensitivity()) {
            // Reduce the pager's drag sensitivity through its inner RecyclerView
            try {
                // Quadruples the inner RecyclerView's private touch slop, so a slop of 8 px
                // becomes 32 px. If a field is missing or access is refused, the exception is
                // swallowed and the default slop stays.
                Field fieldViewPager = ViewPager2.class.getDeclaredField("mRecyclerView");
                fieldViewPager.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) fieldViewPager.get(viewPager2);

                Field fieldRecyclerView = RecyclerView.class.getDeclaredField("mTouchSlop");
                fieldRecyclerView.setAccessible(true);
                fieldRecyclerView.set(recyclerView, (Integer) fieldRecyclerView.get(recyclerView) * 4);
            }
            catch (Exception ignored) {
            }
        }
        tabLayout.addOnTabSelectedListener(tabListener);
        refreshTabs();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Saved state overrides the value read in onCreate, so onResume compares against the
        // version the tabs were built for before recreation. A missing key yields null, and the
        // comparison is then skipped.
        if (savedInstanceState != null) {
            moduleVersion = savedInstanceState.getString("module_mub_json_version");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Seeds the version on first creation so that onResume has a value to compare against when
        // no state is restored.
        moduleVersion = AppPrefs.getMubJsonVersion(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }

    /**
     * Each item is made visible only if the inflated menu contains it; findItem returns null for
     * absent ids, and those ids are skipped.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_favorite);
        if (item != null) {
            item.setVisible(true);
        }

        item = menu.findItem(R.id.menu_refresh);
        if (item != null) {
            item.setVisible(true);
        }

        item = menu.findItem(R.id.action_recent_watched);
        if (item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same key that onViewStateRestored reads, so the version survives recreation of
        // the view or the fragment.
        savedInstanceState.putString("module_mub_json_version", moduleVersion);
    }

    /**
     * Serves pages straight from the fragments list: position n returns the n-th stored instance,
     * and any position at or past its size throws IndexOutOfBoundsException.
     */
    public static class PageAdapter extends FragmentStateAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public PageAdapter(Fragment fragment) {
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

    /**
     * Only reselecting the current tab acts; selecting or leaving a tab does nothing here.
     */
    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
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
