// Stands for androidx.room.util.StringUtil (room 2.6.1) under another name.
package dbutil;

/** Room's StringUtil under another name; appending lives in app.dbutil.PlaceholderUtil. */
public class StringUtil extends app.dbutil.PlaceholderUtil {
    /**
     * The constructor is private, so no instance is ever created through this class.
     */
    private StringUtil() {
    }
}
