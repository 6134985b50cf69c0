// Stands for androidx.sqlite.db.SupportSQLiteQuery (sqlite 2.4.0); getData is getSql.
package sqlite;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands for androidx.sqlite's SupportSQLiteQuery; getData is its SQL text.
 */
public interface Result extends SupportSQLiteQuery {

    /** The query's SQL text. */
    default String getData() {
        // Adds no behaviour: it returns whatever the implementing query's getSql gives, so
        // overriding getSql changes both.
        return getSql();
    }
}
