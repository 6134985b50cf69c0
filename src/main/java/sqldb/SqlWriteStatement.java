// Stands for androidx.sqlite.db.SupportSQLiteStatement (sqlite 2.4.0) as a marker.
package sqldb;

/**
 * Stands for androidx.sqlite's SupportSQLiteStatement as Room's query-logging statement
 * (app.dispatch.QueryArgs) implements it; the code calls none of its members.
 */
public interface SqlWriteStatement {
}
