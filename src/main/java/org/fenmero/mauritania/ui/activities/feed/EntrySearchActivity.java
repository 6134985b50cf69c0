/*
 * Hosts an EntrySearchFragment on a themed screen with a toolbar. onCreate applies the theme
 * first, then passes a new fragment to a transaction on content_frame, but only on first creation.
 * onPrepareOptionsMenu tints the search item each time the menu is prepared.
 */
package org.fenmero.mauritania.ui.activities.feed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feed.ui2.EntrySearchFragment;

import org.fenmero.mauritania.R;

import app.prefs.BaseActivity;

import app.ads2.AppUtils;

public class EntrySearchActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        y.b();
        AppUtils.afterBackPressed(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate and setContentView. Keep it first so that whatever it
        // changes is in place before the layout is inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            F().y(toolbar);
        }

        app.compat.ActionBar actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.s(true);
            actionBar.n(false);
        }

        // Runs only on first creation. After a recreation the fragment manager restores the
        // existing fragment, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = B();
            androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
            Fragment searchFragment = new EntrySearchFragment();
            fragmentTransaction.h(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragmentTransaction.g(R.id.content_frame, searchFragment, null);
            fragmentTransaction.d();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search_view);
        // The menu may lack this item, so the tint is applied only when findItem returns it.
        if (menuItem != null) {
            AppUtils.tintMenuItem(this, menuItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

}
