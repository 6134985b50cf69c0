package dbutil;

/** Room's CursorUtil under another name; the lookups live in app.dbutil.CursorUtil. */
public class CursorHelper extends app.dbutil.CursorUtil {
    private CursorHelper() {
    }
}
