/*
 * Shows a tabbed pager screen made of a ViewPager2 and a TabLayout. refreshTabs passes a weak
 * reference to the fragment, plus the fragment itself, to a BackgroundTask that runs on a new
 * single-thread executor. onCreateView binds the pager and the tabs. onViewCreated then sets the
 * shadow and the drag sensitivity, attaches the tab listener and starts the first refresh. The
 * preference listener is registered on every resume, and it is unregistered together with the tab
 * listener when the view is destroyed.
 */
package org.fenmero.mauritania.ui.fragments.feed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import tasks.BackgroundTask;
import app.prefs.PrefsChangeDispatcher;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;

public class EntryListViewPagerFragment extends Fragment
{
    public EntryListViewPagerFragment() {
    }

    public static final int INITIAL_TAB = 0;

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Built once per fragment instance. The same object goes to both registerPrefsListener and
     * unregisterPrefsListener, so each unregister call matches the listener that was registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PrefsChangeDispatcher(this);

    /**
     * Holds the fragment only weakly, so get() returns null once nothing else keeps the fragment
     * reachable.
     */
    public static class FragmentRef {
        public final WeakReference<EntryListViewPagerFragment> fragmentRef;

        public FragmentRef(EntryListViewPagerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Submits work only while the fragment is attached and not being removed; otherwise it returns
     * without doing anything. Each call creates its own single-thread executor, so tasks from two
     * calls can run at the same time on separate threads. Any exception thrown while checking or
     * submitting is swallowed.
     */
    public final void refreshTabs() {
        FragmentRef fragmentRef = new FragmentRef(this);
        try {
            EntryListViewPagerFragment fragment = fragmentRef.fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(new BackgroundTask(fragmentRef, fragment));
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // requireContext throws IllegalStateException if the fragment is no longer attached, so
        // this call must come before any detach.
        AppPrefs.unregisterPrefsListener(requireContext(), preferenceListener);
        // The null check lets a repeated call pass without error. Clearing the field means no
        // reference to a destroyed view's tabs is kept.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
            tabLayout = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPrefs.registerPrefsListener(requireContext(), preferenceListener);
    }

    @Override
    public void onStart() {
        // The cast requires the host to be MyMainActivity and throws ClassCastException otherwise.
        // The app bar is expanded on every start, not only the first.
        super.onStart();
        ((MyMainActivity) requireActivity()).expandAppBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the exact string LIGHT counts as the light theme: the shadow is shown for it and
        // removed from layout for any other value.
        final boolean isThemeLight = AppPrefs.getAppTheme(requireContext()).equals("LIGHT");
        view.findViewById(R.id.tabShadow).setVisibility(isThemeLight ? View.VISIBLE : View.GONE);

        if (AppConfig.isReduceVpDragSensitivity()) {
            // Reduce the pager's drag sensitivity through its inner RecyclerView
            try {
                // Reads ViewPager2's private RecyclerView, then its private touch slop (how far a
                // finger must move before a drag begins), and multiplies it by 4. For example, a
                // slop of 8 px becomes 32 px. If a field is missing or access is refused, the
                // exception is swallowed and the default slop stays.
                Field fieldViewPager = ViewPager2.class.getDeclaredField("mRecyclerView");
                fieldViewPager.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) fieldViewPager.get(viewPager);

                Field fieldRecyclerView = RecyclerView.class.getDeclaredField("mTouchSlop");
                fieldRecyclerView.setAccessible(true);
                fieldRecyclerView.set(recyclerView, (Integer) fieldRecyclerView.get(recyclerView) * 4);
            }
            catch (Exception ignored) {
            }
        }
        // tabLayout was bound in onCreateView, so it is non-null here. onDestroyView removes this
        // listener, which keeps it to one registration per view.
        tabLayout.addOnTabSelectedListener(tabListener);
        refreshTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this opt-in, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_list, menu);
    }

    /**
     * The page count and the pages come straight from the fragments list: position n returns the
     * n-th stored instance. The list must therefore change only together with adapter
     * notifications, and any position at or past its size throws IndexOutOfBoundsException.
     */
    public static class FragmentAdapter extends FragmentStateAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public FragmentAdapter(Fragment fragment) {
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
     * Only reselecting the tab that is already current has an effect. Selecting a different tab or
     * leaving one does nothing in this listener.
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
