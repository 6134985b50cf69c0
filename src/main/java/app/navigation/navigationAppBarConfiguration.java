/*
 * Holds the top-level destination ids, the drawer and the navigate-up fallback, and builds the
 * library's AppBarConfiguration from the same values. isTopLevel and the built configuration
 * therefore answer from one set of ids. The nested builder only gathers ids into a set.
 */
package app.navigation;

import androidx.customview.widget.Openable;
import androidx.navigation.ui.AppBarConfiguration;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands for androidx.navigation.ui.AppBarConfiguration: the top-level destinations (no up
 * arrow on them), an optional openable drawer and an optional fallback for navigate-up.
 */
public class navigationAppBarConfiguration {

    public final Set<Integer> topLevelDestinations;
    public final Openable openableLayout;
    public final AppBarConfiguration.OnNavigateUpListener fallbackOnNavigateUpListener;
    public final AppBarConfiguration configuration;

    public navigationAppBarConfiguration(Set<Integer> topLevelDestinations, Openable openableLayout,
                                         AppBarConfiguration.OnNavigateUpListener fallbackOnNavigateUpListener,
                                         Object unused) {
        this.topLevelDestinations = topLevelDestinations;
        this.openableLayout = openableLayout;
        this.fallbackOnNavigateUpListener = fallbackOnNavigateUpListener;
        // openableLayout and the fallback may both be null, and the builder accepts null for
        // either.
        this.configuration = new AppBarConfiguration.Builder(topLevelDestinations)
                .setOpenableLayout(openableLayout)
                .setFallbackOnNavigateUpListener(fallbackOnNavigateUpListener)
                .build();
    }

    /** True when the destination id is one of the top-level destinations. */
    public boolean isTopLevel(int destinationId) {
        // The int is boxed to Integer for the lookup. Any id not in the set, including 0, is not
        // top-level.
        return topLevelDestinations.contains(destinationId);
    }

    /** Stands for AppBarConfiguration.Builder: collects the top-level destination ids. */
    public static class navigationAppBarConfigurationBuilder {

        public final Set<Integer> topLevelDestinationIds = new HashSet<>();

        public navigationAppBarConfigurationBuilder(int... topLevelDestinationIds) {
            // Duplicate ids collapse in the HashSet, so passing 3, 3, 4 keeps two ids.
            for (int id : topLevelDestinationIds) {
                this.topLevelDestinationIds.add(id);
            }
        }
    }
}
