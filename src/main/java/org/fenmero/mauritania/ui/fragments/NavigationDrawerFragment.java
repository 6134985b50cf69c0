/*
 * Drives the navigation drawer: an expandable list of categories (groups, read as Entry) and their
 * feeds (children, read as Feed), with a non-selectable header and footer. Views are inflated in
 * onCreateView and wired in onViewCreated. Each onResume registers the preference listener, hands
 * a MainThreadTask to a background executor and refreshes the remove-ads row, and onDestroyView
 * unregisters the listener. A tap on a group or feed is packed into a Bundle and handed to the
 * host through DrawerListener. A long-press opens a context menu whose choices open, share,
 * configure or delete the item through dialogs, and the selected flat row is kept in the adapter's
 * selectedFlatPosition.
 */
package org.fenmero.mauritania.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.dialog.AnalyticsEvents;
import app.feed.ui.LongClickHandler;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.feed.ui.LongClickHandler;
import app.feed.ui.NavDrawerAdapter;
import app.feed.ui2.AddLinkDialogFragment;
import app.feed.ui2.FeedSettingsDialogFragment;
import app.prefs.AppUpdateDialogListener;
import app.listeners.PreferenceChangeListener;
import app.model.Entry;
import app.model.Feed;
import config.RemoteConfig;
import app.sync.ShareBottomSheet;
import app.sync.SubmitClickListener;
import app.dispatch.MainThreadTask;

import org.fenmero.mauritania.R;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as its own list's group-click, child-click, expand and collapse listener, and onViewCreated
 * also registers it as the list's context-menu creator.
 */
public class NavigationDrawerFragment extends Fragment implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener {
	/**
	 * Threshold for selectPosition: a position above 0 is checked in the list, and 0 or below
	 * clears the selection.
	 */
	public static final int DEFAULT_VALUE = 0;
	/**
	 * One final instance, so the object registered in onResume is the same one unregistered in
	 * onDestroyView.
	 */
	public final SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new PreferenceChangeListener(
			this);
	/**
	 * Set in onCreateView along with header, footer and progressBar; onViewCreated uses them
	 * without null checks, so it relies on onCreateView having run first.
	 */
	public ExpandableListView feedList;
	public View header, footer;
	public ProgressBar progressBar;
	/**
	 * Set in onAttach from the host context; stays null when the host does not implement
	 * DrawerListener.
	 */
	public DrawerListener drawerListener;
	/**
	 * No method of this class assigns it; until it is set, selectPosition returns early and the
	 * lookups below give null.
	 */
	public NavDrawerAdapter adapter;
	/**
	 * Looked up in onViewCreated; if either is missing from the layout, updateRemoveAdsButton does
	 * nothing.
	 */
	public LinearLayout exploreLayout, removeAdsLayout;

	public final void loadNavigationItems(Activity activity) {
		// Each call creates a new single-thread executor and runs one MainThreadTask, which gets
		// both this fragment and the activity.
		Executor backgroundExecutor = Executors.newSingleThreadExecutor();
		backgroundExecutor.execute(new MainThreadTask(this, activity));
	}

	public final void updateRemoveAdsButton() {
		if (exploreLayout != null && removeAdsLayout != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
			// Defaults to true, so the remove-ads row shows until the preference is stored as
			// false.
			boolean b = prefs.getBoolean("is_show_remove_ads_button", true);
			removeAdsLayout.setVisibility(b ? View.VISIBLE : View.GONE);
			// Reads back the visibility just set: with the remove-ads row gone the explore row is
			// centred, otherwise it aligns to the start.
			int gravity = removeAdsLayout.getVisibility() == View.GONE ? Gravity.CENTER
					: Gravity.START;
			exploreLayout.setGravity(gravity);
		}
	}

	public void selectPosition(int position) {
		if (feedList == null || adapter == null)
			return;
		// Example: onGroupExpand calls selectPosition(-1), which takes the else branch and stores
		// -1; selectPosition(3) checks flat row 3.
		if (position > DEFAULT_VALUE) {
			feedList.setItemChecked(position, true);
		} else {
			feedList.setSelected(false);
		}
		// In both branches the adapter stores the selected flat row and redraws every row to mark
		// it.
		adapter.selectedFlatPosition = position;
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every path returns false, including a handled action and any swallowed exception.
		try {
			// The packed position encodes the row type and its group and child indices; getChildAt
			// and getGroupAt return null when the type does not match the action.
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
					.getMenuInfo();
			int itemId = item.getItemId();
			if (Objects.equals(itemId, R.id.context_nav_open_in_browser)) {
				Feed feed = getChildAt(info.packedPosition);
				if (feed != null && !TextUtils.isEmpty(feed.siteUrl)) {
					// AppConfig chooses between the in-app web view and the external browser; a
					// feed with no site URL is ignored.
					if (AppConfig.isUseCustomWebview()) {
						AppUtils.openInApp(requireActivity(), feed.siteUrl);
					} else {
						AppUtils.openInBrowser(requireActivity(), feed.siteUrl);
					}
				}
			} else if (Objects.equals(itemId, R.id.context_nav_share)) {
				Feed feed = getChildAt(info.packedPosition);
				if (feed == null) {
					return false;
				}
				Bundle bundle = AppUtils.buildShareBundle(null, feed.title, feed.siteUrl, "", feed.description,
						getString(R.string.scheme_my_app));
				bundle.putBoolean("show_report_button", false);
				DialogFragment bottomSheet = ShareBottomSheet.newInstance(bundle);
				bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
			} else if (Objects.equals(itemId, R.id.context_nav_settings)) {
				// Settings works on both row types: a category opens AddLinkDialogFragment with
				// its code and title, and a feed opens FeedSettingsDialogFragment with its id and
				// title.
				int type = ExpandableListView.getPackedPositionType(info.packedPosition);
				if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					Entry entry = getGroupAt(info.packedPosition);
					if (entry == null) {
						return false;
					}
					Bundle bundle = new Bundle();
					bundle.putInt("cat_id", entry.code);
					bundle.putString("cat_title", entry.title);
					DialogFragment fragment = new AddLinkDialogFragment();
					fragment.setArguments(bundle);
					fragment.show(getChildFragmentManager(), "catFrag");
				} else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					Feed feed = getChildAt(info.packedPosition);
					if (feed == null) {
						return false;
					}
					Bundle bundle = new Bundle();
					bundle.putInt("feed_id", feed.id);
					bundle.putString("feed_title", feed.title);
					FeedSettingsDialogFragment feedSettings = new FeedSettingsDialogFragment();
					feedSettings.setArguments(bundle);
					feedSettings.show(getChildFragmentManager(), "feedFrag");
				} else {
					return false;
				}
			} else if (Objects.equals(itemId, R.id.context_nav_un_subscribe)) {
				Feed feed = getChildAt(info.packedPosition);
				if (feed == null) {
					return false;
				}
				// Nothing happens until OK is pressed, which runs AppUpdateDialogListener with
				// this fragment and the feed; Cancel has no listener and only closes the dialog.
				String msg = getString(R.string.delete_question, getString(R.string.delete));
				AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
				builder.setTitle(feed.title).setMessage(msg);
				builder.setNegativeButton(R.string.cancel, null);
				builder.setPositiveButton(R.string.ok, new AppUpdateDialogListener(this, feed));
				builder.create().show();
			} else if (Objects.equals(itemId, R.id.context_nav_delete_category)) {
				Entry entry = getGroupAt(info.packedPosition);
				if (entry == null) {
					return false;
				}
				String msg = getString(R.string.delete_question, getString(R.string.delete));
				AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
				builder.setTitle(entry.title).setMessage(msg);
				builder.setNegativeButton(R.string.cancel, null);
				// As with unsubscribe, the category action runs only from OK, through
				// SubmitClickListener with this fragment and the entry.
				builder.setPositiveButton(R.string.ok, new SubmitClickListener(this, entry));
				builder.create().show();
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onResume; it runs before super.onDestroyView while the
		// fragment is still attached.
		AppPrefs.unregisterPrefsListener(requireContext(), prefsChangeListener);
		// marks the lifecycle callback as handled
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is registered on every resume, and the drawer items and remove-ads row are
		// re-read each time, so preference changes appear when the fragment returns.
		AppPrefs.registerPrefsListener(requireContext(), prefsChangeListener);
		loadNavigationItems(requireActivity());
		updateRemoveAdsButton();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// The progress bar shows in place of the list while the adapter has no rows.
		feedList.setEmptyView(progressBar);

		// Header and footer are added as non-selectable rows; they count toward the flat positions
		// that getFlatListPosition returns.
		feedList.addHeaderView(header, null, false);
		feedList.addFooterView(footer, null, false);

		feedList.setOnGroupClickListener(this);
		feedList.setOnChildClickListener(this);
		feedList.setOnGroupExpandListener(this);
		feedList.setOnGroupCollapseListener(this);
		// Makes this fragment's onCreateContextMenu run when any row is long-pressed.
		feedList.setOnCreateContextMenuListener(this);

		exploreLayout = view.findViewById(R.id.explore);
		if (exploreLayout != null) {
			exploreLayout.setOnLongClickListener(new LongClickHandler(this));
		}

		removeAdsLayout = view.findViewById(R.id.remove_ads);
		if (removeAdsLayout != null) {
			removeAdsLayout.setOnLongClickListener(new LongClickHandler(this));
		}

		try {
			ImageView headerImage = header.findViewById(R.id.headerBgImage);
			// An empty remote URL falls back to the bundled header drawable; a failed load shows
			// that drawable too, and the placeholder colour shows while loading.
			String url = RemoteConfig.getInstance().getString("app_menu_header_image_url");
			((RequestBuilder) ((RequestBuilder) Glide.with(this)
					.load(TextUtils.isEmpty(url) ? Integer.valueOf(R.drawable.header) : url)
					.placeholder(R.color.drawer_header_image_placeholder))
					.error(R.drawable.header))
					.into(headerImage);
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		try {
			// A group gets a menu only when its code is above 0, with open, unsubscribe and share
			// hidden; delete-category is also hidden when the code is 1, so such a category offers
			// only settings. A feed gets the menu without delete-category and with share shown.
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
			Objects.requireNonNull(info);
			int type = ExpandableListView.getPackedPositionType(info.packedPosition);
			int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				Entry groupEntry = (Entry) adapter.getGroup(groupPosition);
				if (groupEntry != null && groupEntry.code > 0) {
					requireActivity().getMenuInflater().inflate(R.menu.context_nav_drawer, menu);
					menu.setHeaderTitle(groupEntry.title);
					MenuItem item = menu.findItem(R.id.context_nav_open_in_browser);
					if (item != null) item.setVisible(false);
					item = menu.findItem(R.id.context_nav_un_subscribe);
					if (item != null) item.setVisible(false);
					item = menu.findItem(R.id.context_nav_share);
					if (item != null) item.setVisible(false);
					if (Objects.equals(groupEntry.code, 1)) {
						item = menu.findItem(R.id.context_nav_delete_category);
						if (item != null) item.setVisible(false);
					}
				}
			} else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				requireActivity().getMenuInflater().inflate(R.menu.context_nav_drawer, menu);
				MenuItem item = menu.findItem(R.id.context_nav_delete_category);
				if (item != null) item.setVisible(false);
				item = menu.findItem(R.id.context_nav_share);
				if (item != null) item.setVisible(true);
				Feed feedEntry = (Feed) adapter.getChild(groupPosition, childPosition);
				if (feedEntry != null) {
					menu.setHeaderTitle(feedEntry.title);
				}
			}
		} catch (Exception ignored) {
		}
		// The activity's own onCreateContextMenu is called in every case, even when no menu was
		// inflated or an exception was swallowed.
		requireActivity().onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Flat positions of rows below a group shift when it expands or collapses, so a stored
		// selection above 2 is cleared, while rows up to 2 keep theirs.
		if (adapter != null && adapter.selectedFlatPosition > 2) {
			selectPosition(-1);
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (adapter != null && adapter.selectedFlatPosition > 2) {
			selectPosition(-1);
		}
	}

	/**
	 * Gives the category only for a group-type packed position; a child position, a null entry or
	 * any exception, such as one from a null adapter, gives null.
	 */
	public Entry getGroupAt(long packedPosition) {
		try {
			int type = ExpandableListView.getPackedPositionType(packedPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
				Entry groupEntry = (Entry) adapter.getGroup(groupPosition);
				if (groupEntry != null) return groupEntry;
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Gives the feed only for a child-type packed position; a group position, a null entry or any
	 * exception gives null.
	 */
	public Feed getChildAt(long packedPosition) {
		try {
			int type = ExpandableListView.getPackedPositionType(packedPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
				int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
				Feed childEntry = (Feed) adapter.getChild(groupPosition, childPosition);
				if (childEntry != null) return childEntry;
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement DrawerListener throws ClassCastException here, which
			// is swallowed and leaves drawerListener null.
			drawerListener = (DrawerListener) context;
		} catch (Exception ignored) {
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		// The container is used only for layout params and the view is not attached; onViewCreated
		// adds header and footer to the list.
		header = LayoutInflater.from(requireContext()).inflate(R.layout.nav_drawer_header, container, false);
		footer = LayoutInflater.from(requireContext()).inflate(R.layout.nav_drawer_footer, container, false);
		progressBar = view.findViewById(R.id.progress);
		feedList = view.findViewById(R.id.feedList);
		return view;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
		try {
			// Builds the feed page arguments: its flat row (header included), id, is_category
			// false and title; NoTabViewPagerFrag reads position, is_category and feed_title from
			// such a bundle.
			long packedPos = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
			int flatPosition = expandableListView.getFlatListPosition(packedPos);
			if (adapter != null) {
				Feed feed = (Feed) adapter.getChild(groupPosition, childPosition);
				Bundle bundle = new Bundle();
				bundle.putInt("position", flatPosition);
				bundle.putInt("feed_id", feed.id);
				bundle.putBoolean("is_category", false);
				bundle.putString("feed_title", feed.title);
				drawerListener.onPagerPositionSelected(bundle);
				AnalyticsEvents.logSelectContent(requireContext(), feed.title, feed.description, "NavigationDrawerFragment");
			}
		} catch (Exception ignored) {
		}
		// Always reports the click as handled, even when the adapter is null or an exception was
		// swallowed.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
		try {
			long packedPos = ExpandableListView.getPackedPositionForGroup(groupPosition);
			int flatPosition = expandableListView.getFlatListPosition(packedPos);
			if (adapter != null) {
				Entry entry = (Entry) adapter.getGroup(groupPosition);
				Bundle bundle = new Bundle();
				bundle.putInt("position", flatPosition);
				// cat_id carries the category code, the same value that decides whether its
				// context menu appears.
				bundle.putInt("cat_id", entry.code);
				bundle.putBoolean("is_category", true);
				bundle.putString("cat_title", entry.title);
				drawerListener.onPagerPositionSelected(bundle);
			}
		} catch (Exception ignored) {
		}
		// Returning true consumes the tap, so tapping a group does not expand or collapse it.
		return true;
	}

	/**
	 * Implemented by the host activity and picked up in onAttach; receives the Bundle built by the
	 * click handlers.
	 */
	public interface DrawerListener {
		void onPagerPositionSelected(Bundle bundle);
	}

	/** Same as selectPosition. */
	public void setSelectedPosition(int position) {
		selectPosition(position);
	}

	/** Same as loadNavigationItems: reloads the categories and feeds. */
	public final void refreshDrawer(Activity activity) {
		loadNavigationItems(activity);
	}
}
