// Stands for androidx.room.util.DBUtil (room 2.6.1) under another name.
package util;

/** Room's DBUtil under another name; the query lives in app.dbutil.QueryUtil. */
public class DBUtil extends app.dbutil.QueryUtil {
    /**
     * Private, so no instance is made; callers use what QueryUtil declares, through this name.
     */
    private DBUtil() {
    }
}
