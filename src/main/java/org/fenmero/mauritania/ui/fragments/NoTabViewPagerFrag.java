/*
 * Shows one page of entries in a ViewPager2 whose tab strip stays hidden. onViewCreated reads the
 * fragment arguments, picks a grid or list entry fragment from the entry layout preference, sets
 * the title and installs TabPagerAdapter. TabPagerAdapter.update later swaps that page, and a
 * generation counter in the item ids makes ViewPager2 drop the old fragment. A
 * PrefsChangeDispatcher is registered in onResume and unregistered in onDestroyView.
 */
package org.fenmero.mauritania.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.feed.ui2.EntryGridFragment;
import app.feed.ui2.EntryListFragment;
import app.prefs.PrefsChangeDispatcher;
import app.sync.TabTitleConfigurator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

public class NoTabViewPagerFrag extends Fragment {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * One final instance, so the dispatcher registered in onResume is the same one unregistered in
	 * onDestroyView.
	 */
	public final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeDispatcher = new PrefsChangeDispatcher(
			this);
	public ViewPager2 viewPager;
	public TabLayout tabLayout;
	public PagerListener listener;
	/** The pager's adapter, kept to swap the page when the layout type changes. */
	public TabPagerAdapter pagerAdapter;

	@Override
	public void onDestroyView() {
		AppPrefs.unregisterPrefsListener(requireContext(), prefsChangeDispatcher);
		// marks the lifecycle callback as handled
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppPrefs.registerPrefsListener(requireContext(), prefsChangeDispatcher);
	}

	/**
	 * Needs a MyMainActivity host; any other activity makes this cast fail on every start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((MyMainActivity) requireActivity()).expandAppBar();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// Stays null when the host does not implement PagerListener; the ClassCastException is
			// swallowed.
			listener = (PagerListener) context;
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This lets onCreateOptionsMenu add the menu_entry_list items.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
		viewPager = view.findViewById(R.id.viewPager2);
		tabLayout = view.findViewById(R.id.tabs);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_entry_list, menu);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// The tab shadow is visible only in the LIGHT theme.
		boolean isLightTheme = AppPrefs.getAppTheme(requireContext()).equals("LIGHT");
		View tabShadow = view.findViewById(R.id.tabShadow);
		tabShadow.setVisibility(isLightTheme ? View.VISIBLE : View.GONE);
		// Also stored in the field so update can replace the page later.
		TabPagerAdapter adapter = pagerAdapter = new TabPagerAdapter(this);
		Bundle bundle = requireArguments();
		boolean isCategory = bundle.getBoolean("is_category");
		// Writes into the arguments bundle itself before it goes to the page, so a category page
		// receives is_refresh_category true.
		if (isCategory) bundle.putBoolean("is_refresh_category", true);
		Fragment fragment;
		String layoutType = AppPrefs.getEntryLayoutType(requireContext());
		// Both large and grid layout types use EntryGridFragment; any other value, unknown ones
		// included, uses EntryListFragment.
		if ("layout_type_large".equals(layoutType) || "layout_type_grid".equals(layoutType)) {
			fragment = EntryGridFragment.newInstance(bundle);
		} else {
			fragment = EntryListFragment.newInstance(bundle);
		}
		adapter.fragments.add(fragment);
		List<String> titles = new ArrayList<>();
		String title;
		int position = bundle.getInt("position");
		// Position 2 always gets the bookmarks title, whatever title the arguments carry;
		// otherwise the category or feed title is used, defaulting to empty.
		if (Objects.equals(position, 2)) {
			title = getString(R.string.title_bookmarks);
		} else {
			title = bundle.getString(isCategory ? "cat_title" : "feed_title", "");
		}
		// With an empty title nothing is added, the action bar is left alone and no
		// TabLayoutMediator is attached.
		if (!TextUtils.isEmpty(title)) {
			titles.add(title);
			MyMainActivity activity = (MyMainActivity) requireActivity();
			if (activity.actionBar != null) {
				if (!TextUtils.isEmpty(title)) {
					activity.actionBar.y(title);
				}
				activity.actionBar.w("");
			}
		}
		viewPager.setAdapter(adapter);
		if (!titles.isEmpty()) {
			new TabLayoutMediator(tabLayout, viewPager,
					new TabTitleConfigurator(titles, 0)).attach();
		}
		// The tab strip is hidden in every case.
		tabLayout.setVisibility(View.GONE);
		if (AppConfig.isReduceVpDragSensitivity()) {
			try {
				// Uses reflection on ViewPager2's private RecyclerView and multiplies its touch
				// slop by 4, so a longer drag is needed before paging starts; for example, a slop
				// of 16 px becomes 64. If either field is missing, the exception is swallowed and
				// the default slop stays.
				Field field = ViewPager2.class.getDeclaredField("mRecyclerView");
				field.setAccessible(true);
				RecyclerView recyclerView = (RecyclerView) field.get(viewPager);
				Field f = RecyclerView.class.getDeclaredField("mTouchSlop");
				f.setAccessible(true);
				f.set(recyclerView, (Integer) f.get(recyclerView) * 4);
			} catch (Exception ignored) {
			}
		}
	}

	public interface PagerListener {
		void onDrawerNavigate(Bundle bundle);
	}

	/**
	 * Holds the pages in a list; createFragment returns the stored instance instead of building a
	 * new one.
	 */
	public static class TabPagerAdapter extends FragmentStateAdapter {
		public final List<Fragment> fragments = new ArrayList<>();

		public TabPagerAdapter(Fragment fm) {
			super(fm);
			host = fm;
		}

		/** The fragment that holds the pager. */
		public final Fragment host;

		@Override
		public Fragment createFragment(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemCount() {
			return fragments.size();
		}

		/** Item ids change with each update, so the pager drops the replaced page. */
		public long generation;

		@Override
		public long getItemId(int position) {
			// Example: at generation 0 the page id is 0; after one update the generation is 1 and
			// the id is 1000. This scheme needs positions below 1000.
			return generation * 1000 + position;
		}

		@Override
		public boolean containsItem(long itemId) {
			// After that update, old id 0 gives 0 / 1000 = 0, which does not match generation 1,
			// so the pager treats it as gone and removes that fragment.
			return itemId / 1000 == generation && itemId % 1000 < fragments.size();
		}

		/** Replaces the page with the entry grid or list that the current layout type asks for. */
		public void update(Bundle args) {
			// Reads the preference through host's context, so host must still be attached.
			String layoutType = AppPrefs.getEntryLayoutType(host.requireContext());
			Fragment page = "layout_type_large".equals(layoutType) || "layout_type_grid".equals(layoutType)
					? EntryGridFragment.newInstance(args) : EntryListFragment.newInstance(args);
			// The generation must change before notifyDataSetChanged, so the new page's id differs
			// from the old one.
			fragments.clear();
			fragments.add(page);
			generation++;
			notifyDataSetChanged();
		}
	}
}
