/*
 * Both methods give the same string; getWorkName only forwards to concat.
 */
package app.html;

/**
 * Names of unique WorkManager jobs: a base name followed by the module id.
 */
public final class WorkNameUtils {

    private WorkNameUtils() {
    }

    /** The name plus the id, e.g. ("post_refresh_work", 3) gives "post_refresh_work3". */
    public static String concat(String name, int id) {
        // Nothing separates name and id: ("work1", 2) and ("work", 12) both give "work12".
        return name + id;
    }

    /** Same as {@link #concat(String, int)}. */
    public static String getWorkName(String name, int id) {
        return concat(name, id);
    }
}
