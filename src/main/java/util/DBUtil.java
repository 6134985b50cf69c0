package util;

/** Room's DBUtil under another name; the query lives in app.dbutil.QueryUtil. */
public class DBUtil extends app.dbutil.QueryUtil {
    private DBUtil() {
    }
}
