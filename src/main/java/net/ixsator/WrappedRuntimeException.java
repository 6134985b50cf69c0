package net.ixsator;

/**
 * Runtime exception that wraps lower throws.
 */
public final class WrappedRuntimeException extends RuntimeException {

    /**
     * The original throwable is kept as the cause and can be read back with getCause().
     */
    public WrappedRuntimeException(Throwable e) {
        super(e);
    }
}
