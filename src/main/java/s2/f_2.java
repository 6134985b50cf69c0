package s2;

/** Room's StringUtil under its minified name; appending lives in app.dbutil.PlaceholderUtil. */
public class f_2 extends app.dbutil.PlaceholderUtil {
    private f_2() {
    }
}
