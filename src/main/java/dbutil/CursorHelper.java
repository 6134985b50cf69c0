// Stands for androidx.room.util.CursorUtil (room 2.6.1) under another name.
package dbutil;

/** Room's CursorUtil under another name; the lookups live in app.dbutil.CursorUtil. */
public class CursorHelper extends app.dbutil.CursorUtil {
    /**
     * The constructor is private, so no instance is ever created through this class.
     */
    private CursorHelper() {
    }
}
