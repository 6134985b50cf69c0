package transport;

import java.io.Closeable;
import java.io.IOException;

import support.EventDatabase;

/**
 * close assumes every component is a TransportComponentImpl; any other subclass throws
 * ClassCastException.
 */
public abstract class TransportComponent implements Closeable {

    // Closes the event database held by the concrete component.
    @Override
    public void close() throws IOException {
        ((EventDatabase) ((TransportComponentImpl) this).storeProvider.get()).close();
    }
}
