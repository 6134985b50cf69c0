// Stands for androidx.room.util.StringUtil (room 2.6.1); a is appendPlaceholders.
package app.dbutil;

/**
 * Stands for androidx.room.util.StringUtil: builds the "?,?,?" list of an IN clause. a is the
 * minified appendPlaceholders.
 */
public class PlaceholderUtil {
    protected PlaceholderUtil() {
    }

    /** Appends count placeholders, separated by commas. */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        // Writes only the marks, not the parentheses: count 3 gives "?,?,?" and count 1 a lone
        // "?". The caller adds "IN (" and ")" and binds count arguments in order.
        androidx.room.util.StringUtil.appendPlaceholders(builder, count);
    }

    /** appendPlaceholders. */
    public static void a(StringBuilder builder, int count) {
        androidx.room.util.StringUtil.appendPlaceholders(builder, count);
    }
}
