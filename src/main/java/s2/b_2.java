// Stands for androidx.room.util.CursorUtil (room 2.6.1) under its minified name.
package s2;

/** Room's CursorUtil under its minified name; the lookups live in app.dbutil.CursorUtil. */
public class b_2 extends app.dbutil.CursorUtil {
    /**
     * Private, so no instance is made; callers use the inherited static members through this name.
     */
    private b_2() {
    }
}
