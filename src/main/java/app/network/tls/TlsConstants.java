/*
 * Holds the HTTP layer's shared empty byte array; no instances are made.
 */
package app.network.tls;

/**
 * Shared constants of the HTTP layer (OkHttp's Util).
 */
public final class TlsConstants {

    /** The empty byte array. */
    public static final byte[] DEFAULT_BYTES = new byte[0];

    private TlsConstants() {
    }
}
