// Stands for androidx.room.util.CursorUtil (room 2.6.1) under another name; columnIndex is getColumnIndexOrThrow.
package app.dbutil;

import android.database.Cursor;

/**
 * Room's CursorUtil under another name (all lookups live in CursorUtil); columnIndex is its
 * getColumnIndexOrThrow.
 */
public class CursorColumnUtil extends CursorUtil {
    protected CursorColumnUtil() {
    }

    /** The column's index; throws IllegalArgumentException when the cursor has no such column. */
    public static int columnIndex(Cursor cursor, String name) {
        // Same lookup as CursorUtil.getColumnIndexOrThrow and b, inherited here: for a cursor with
        // columns id and title, "title" gives 1, while "rating" throws IllegalArgumentException.
        return getColumnIndexOrThrow(cursor, name);
    }
}
