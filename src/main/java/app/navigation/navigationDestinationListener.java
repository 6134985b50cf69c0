/*
 * Updates an activity's action bar on every destination change. The label becomes the title, and
 * destinations that are not top-level get the up arrow, with the top-level test taken from the
 * shared app bar configuration.
 */
package app.navigation;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

/**
 * Stands for navigation-ui's action-bar destination listener (set up by
 * NavigationUI.setupActionBarWithNavController): shows each destination's label as the action
 * bar title, and the up arrow on destinations that are not top-level. On top-level destinations
 * the indicator is left as it is (the drawer toggle's).
 */
public class navigationDestinationListener implements NavController.OnDestinationChangedListener {

    public final AppCompatActivity activity;
    public final navigationAppBarConfiguration configuration;

    public navigationDestinationListener(AppCompatActivity activity, navigationAppBarConfiguration configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void onDestinationChanged(@NonNull NavController controller,
                                     @NonNull NavDestination destination,
                                     @Nullable Bundle arguments) {
        ActionBar actionBar = activity.getSupportActionBar();
        // An activity without a support action bar gets no change at all.
        if (actionBar == null) return;
        CharSequence label = destination.getLabel();
        // A null or empty label leaves the previous title in place.
        if (!TextUtils.isEmpty(label)) {
            actionBar.setTitle(label);
        }
        // Top-level ids come from isTopLevel, so any destination missing from that set shows the
        // arrow.
        if (!configuration.isTopLevel(destination.getId())) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
