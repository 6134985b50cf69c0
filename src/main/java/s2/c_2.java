// Stands for androidx.room.util.DBUtil (room 2.6.1) under its minified name.
package s2;

/** Room's DBUtil under its minified name; the query lives in app.dbutil.QueryUtil. */
public class c_2 extends app.dbutil.QueryUtil {
    /**
     * Private, so no instance is made; callers reach the inherited static members through this
     * name.
     */
    private c_2() {
    }
}
