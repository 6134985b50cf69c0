// Stand-in for Google datatransport's SQLiteEventStore (not served by a registry): the event
// store a transport component holds; closing it is the only call made on it.
package support;

import java.io.Closeable;

/**
 * The transport event store. This stand-in keeps no events, so closing it has nothing to free.
 */
public class EventDatabase implements Closeable {

    /**
     * SQLiteEventStore closes its database here; this stub frees nothing.
     */
    @Override
    public void close() {
    }
}
