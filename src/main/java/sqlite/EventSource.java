// Stands for androidx.sqlite.db.SupportSQLiteDatabase (sqlite 2.4.0) as a marker.
package sqlite;

/**
 * Stands for androidx.sqlite's SupportSQLiteDatabase as Room's query-logging database
 * (app.dispatch.EventHolder) implements it; the code calls none of its members here.
 */
public interface EventSource {
}
