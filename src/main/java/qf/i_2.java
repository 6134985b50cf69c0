// Stands for okhttp3.internal.connection.RealConnectionPool (obfuscated name).
package qf;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

/**
 * A pool of idle connections: at most maxIdle kept, each for keepAlive.
 */
public final class i_2 {

    /**
     * The OkHttp pool built from the given limits.
     */
    public final ConnectionPool pool;

    /** The task runner argument is not read; OkHttp's own runs the clean-up. */
    public i_2(Object taskRunner, int maxIdle, long keepAlive, TimeUnit unit) {
        // maxIdle bounds how many idle connections are kept; keepAlive in the given unit sets how
        // long one may stay idle before it is evicted.
        this.pool = new ConnectionPool(maxIdle, keepAlive, unit);
    }
}
