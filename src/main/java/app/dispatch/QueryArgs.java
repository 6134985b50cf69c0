/*
 * Holds a query name, its arguments and the listener that TaskRunnable's case 0 passes them to.
 */
package app.dispatch;

import java.util.List;

public final class QueryArgs implements sqldb.SqlWriteStatement {

    public String name;
    
    public List<Object> args;

    public AppDatabase2.QueryListener source;
}
