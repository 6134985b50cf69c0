// Stands for androidx.room.util.StringUtil (room 2.6.1) under its minified name.
package s2;

/** Room's StringUtil under its minified name; appending lives in app.dbutil.PlaceholderUtil. */
public class f_2 extends app.dbutil.PlaceholderUtil {
    /**
     * Private, so no instance is made; callers use the inherited static members through this name.
     */
    private f_2() {
    }
}
