package dbutil;

/** Room's StringUtil under another name; appending lives in app.dbutil.PlaceholderUtil. */
public class StringUtil extends app.dbutil.PlaceholderUtil {
    private StringUtil() {
    }
}
