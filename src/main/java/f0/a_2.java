/*
 * Extends ContextCompat so its static helpers are reachable here, and offers getColor under the
 * short name b.
 */
package f0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stands for androidx.core.content.ContextCompat: b(context, id) is getColor.
 */
public class a_2 extends ContextCompat {

    /**
     * Protected, matching ContextCompat, so the class can still be extended.
     */
    protected a_2() {
    }

    /** Same as ContextCompat.getColor. */
    public static int b(Context context, int id) {
        return getColor(context, id);
    }
}
