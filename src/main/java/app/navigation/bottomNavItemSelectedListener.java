/*
 * Routes a bottom bar tap to the controller, navigating to the destination whose id equals the
 * tapped item's id.
 */
package app.navigation;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Stands for the item-selected listener that NavigationUI.setupWithNavController puts on a
 * bottom navigation bar: a selected item navigates to the destination of the same id.
 */
public class bottomNavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final NavController navController;

    public bottomNavItemSelectedListener(NavController navController) {
        this.navController = navController;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returns true when navigation succeeded, which lets the bar mark the item selected. False
        // leaves the previous selection.
        return NavigationUI.onNavDestinationSelected(item, navController);
    }
}
