// Stands for androidx.room.util.CursorUtil (room 2.6.1); b is getColumnIndexOrThrow.
package app.dbutil;

import android.database.Cursor;

/**
 * Stands for androidx.room.util.CursorUtil: column lookups by name on a query's cursor. b is the
 * minified getColumnIndexOrThrow.
 */
public class CursorUtil {
    protected CursorUtil() {
    }

    /** The column's index, or -1 when the cursor has no such column. */
    public static int getColumnIndex(Cursor cursor, String name) {
        // Use this where a missing column is allowed; check for -1 before the index is passed to
        // the cursor's getters.
        return androidx.room.util.CursorUtil.getColumnIndex(cursor, name);
    }

    /** The column's index; throws IllegalArgumentException when the cursor has no such column. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        // For columns id and name, asking for "age" throws instead of returning -1, so a query
        // missing an expected column fails at the lookup rather than later.
        return androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** getColumnIndexOrThrow. */
    public static int b(Cursor cursor, String name) {
        return androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
