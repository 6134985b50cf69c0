// Stands for androidx.sqlite.db.SupportSQLiteDatabase (sqlite 2.4.0) as the database callbacks receive it.
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stands for androidx.sqlite's SupportSQLiteDatabase as handed to the database callbacks: holds
 * the open database.
 */
public class SqlDatabase {
    /**
     * Set once in the constructor and never replaced; this class adds no behaviour around the
     * database it holds.
     */
    public final SupportSQLiteDatabase database;

    public SqlDatabase(SupportSQLiteDatabase database) {
        this.database = database;
    }
}
