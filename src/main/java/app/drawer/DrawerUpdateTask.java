/*
 * Carries the category list and the feed map keyed by category to the drawer fragment. When run,
 * it builds a NavDrawerAdapter over the fragment's expandable list view and installs it. It also
 * stores the adapter in fragment.adapter, so later code reaches the same instance.
 */
package app.drawer;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

import app.feed.ui.NavDrawerAdapter;
import app.model.Entry;
import app.model.Feed;

import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;

/**
 * Run on the main thread once the drawer's categories and their feeds are read: shows them in
 * the drawer's expandable list (a new NavDrawerAdapter). Nothing happens once the drawer is gone.
 */
public final class DrawerUpdateTask implements Runnable {

    public final NavigationDrawerFragment fragment;
    public final List<Entry> categories;
    public final Activity activity;
    public final HashMap<Entry, List<Feed>> feedsByCategory;

    public DrawerUpdateTask(NavigationDrawerFragment fragment, List<Entry> categories, Activity activity,
                            HashMap<Entry, List<Feed>> feedsByCategory) {
        this.fragment = fragment;
        this.categories = categories;
        this.activity = activity;
        this.feedsByCategory = feedsByCategory;
    }

    @Override
    public void run() {
        // The work is skipped when the fragment is detached, its list view is gone, or the
        // activity is finishing; building an adapter for a dead screen or setting it on a null
        // list would fail.
        if (!fragment.isAdded() || fragment.feedList == null || activity.isFinishing()) return;
        fragment.adapter = new NavDrawerAdapter(activity, fragment.feedList, categories, feedsByCategory);
        fragment.feedList.setAdapter(fragment.adapter);
    }
}
