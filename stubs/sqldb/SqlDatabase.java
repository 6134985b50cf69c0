// Stand-in for the database that Google datatransport's event-store functions run on (SDK not
// served by any registry): only what the app's files call.
package sqldb;

/**
 * The event store's database. The datatransport stand-ins keep no events, so a statement changes
 * nothing and the stored state reads as empty (null).
 */
public class SqlDatabase {

    /** Runs an SQL statement with its bound arguments; the stand-in store keeps nothing. */
    public void execSql(String sql, Object[] args) {
    }

    /** The stored state; the stand-in store has none. */
    public Object readState() {
        return null;
    }
}
