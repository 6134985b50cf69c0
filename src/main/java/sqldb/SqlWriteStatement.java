package sqldb;

/**
 * Stands for androidx.sqlite's SupportSQLiteStatement as Room's query-logging statement
 * (app.dispatch.QueryArgs) implements it; the code calls none of its members.
 */
public interface SqlWriteStatement {
}
