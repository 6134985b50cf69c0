package app.navigation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

/**
 * Stands for the destination listener that NavigationUI.setupWithNavController puts on a
 * bottom navigation bar: checks the item whose id is the new destination or one of its
 * parents. Once the bar is gone, it removes itself from the controller.
 */
public class bottomNavDestinationListener implements NavController.OnDestinationChangedListener {

    public final WeakReference<NavigationBarView> weakReference;
    public final NavController navController;

    public bottomNavDestinationListener(WeakReference<NavigationBarView> weakReference, NavController navController) {
        this.weakReference = weakReference;
        this.navController = navController;
    }

    @Override
    public void onDestinationChanged(@NonNull NavController controller,
                                     @NonNull NavDestination destination,
                                     @Nullable Bundle arguments) {
        NavigationBarView view = weakReference.get();
        if (view == null) {
            // The bar has been collected, so the listener detaches instead of running on for a
            // view that no longer exists.
            navController.removeOnDestinationChangedListener(this);
            return;
        }
        Menu menu = view.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (matchDestination(destination, item.getItemId())) {
                item.setChecked(true);
            }
        }
    }

    /** True when the destination or one of its parents has the given id. */
    static boolean matchDestination(NavDestination destination, int destId) {
        NavDestination current = destination;
        // Walks up the parents until the id matches or the root is reached. Example: destination 5
        // sits inside graph 2. Item 2 stops at 2 and matches, while item 7 climbs to the root and
        // returns false unless the root's id is 7.
        while (current.getId() != destId && current.getParent() != null) {
            current = current.getParent();
        }
        return current.getId() == destId;
    }
}
