/*
 * Sets up a toolbar screen for subclasses that supply a layout id. onCreate inflates that layout,
 * passes any view found under R.id.toolbar to F().y, then calls m, s and n with true on the object
 * returned by H(), which is kept in actionBar. A layout id of zero or less skips all of this, so
 * actionBar stays null. Back presses go to the dispatcher first and then to
 * AppUtils.afterBackPressed, and the search item is tinted each time the menu is prepared.
 */
package app.player;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.ads2.AppUtils;

import org.fenmero.mauritania.R;

public abstract class BaseToolbarActivity extends BaseActivity {
    
    public app.compat.ActionBar actionBar;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // Runs after the dispatcher has handled the press, so it sees the activity after any
        // registered callback has run.
        AppUtils.afterBackPressed(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getLayoutId() <= 0) {
            return;
        }
        
        setContentView(getLayoutId());
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            F().y(toolbar);
        }
        
        actionBar = H();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.s(true);
            actionBar.n(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search_view);
        if (searchItem != null) {
            AppUtils.tintMenuItem(this, searchItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public abstract int getLayoutId();
}
