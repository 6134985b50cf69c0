/*
 * Every entry point funnels into configure; setup also turns off nested scrolling for lists placed
 * inside another scrolling view.
 */
package app.feed.ui2;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Common set-up for the app's lists: fixed size (items do not change the list's own size) and
 * no cross-fade when an item changes in place.
 */
public final class RecyclerViewUtils {

    /**
     * Static helpers only.
     */
    private RecyclerViewUtils() {
    }

    /** Fixed size, no change animation. */
    public static void configure(RecyclerView recyclerView) {
        // Lets RecyclerView skip a full relayout when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only SimpleItemAnimator has the change-animation switch; a null or other animator is
        // left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /** Same as configure. */
    public static void applyDefaults(RecyclerView recyclerView) {
        configure(recyclerView);
    }

    /** Same as configure. */
    public static void apply(RecyclerView recyclerView) {
        configure(recyclerView);
    }

    /** For a list inside a scrolling page: configure, and let the page do the scrolling. */
    public static void setup(RecyclerView recyclerView) {
        configure(recyclerView);
        // The enclosing scrolling view then handles flings itself.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
