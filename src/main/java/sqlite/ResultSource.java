// Stands for androidx.sqlite.db.SupportSQLiteProgram (sqlite 2.4.0) as a marker.
package sqlite;

/**
 * Stands for androidx.sqlite's SupportSQLiteProgram as Room's query-logging program
 * (app.dispatch.ResultHolder, which keeps the bound arguments) implements it; the code calls none
 * of its members here.
 */
public interface ResultSource {
}
