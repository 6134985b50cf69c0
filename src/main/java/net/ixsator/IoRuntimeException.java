package net.ixsator;

import java.io.IOException;

/**
 * Runtime exception that wraps {@link IOException}.
 */
public class IoRuntimeException extends RuntimeException {

    /**
     * Lets an IOException pass through code that cannot declare checked exceptions. The cause is
     * kept.
     */
    public IoRuntimeException(IOException e) {
        super(e);
    }
}
