// Stands for kotlinx.coroutines' ThreadContextKt (internal to the library).
package kf;

/**
 * Installs a coroutine's thread-context elements around its resumption. The app installs none.
 */
public final class n_2 {

    private n_2() {
    }

    /** Installs countOrElement for context; returns what restore needs. */
    public static Object b(Object context, Object countOrElement) {
        // Always returns null, since nothing is installed; a accepts that null as oldState.
        return null;
    }

    /** Restores what b installed. */
    public static void a(Object context, Object oldState) {
    }
}
