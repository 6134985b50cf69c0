// Stands for okhttp3.internal.platform.android.AndroidSocketAdapter: hands on to OkHttp's.
package app.ssl;

import java.util.List;

import javax.net.ssl.SSLSocket;

import mf.c0_2;

/**
 * The socket adapter for an Android OpenSSL socket class, using its ALPN methods by reflection.
 */
public class AndroidSocketAdapter implements SocketAdapter {

    /** Makes adapters. */
    public static final SocketAdapterBuilder BUILDER = new SocketAdapterBuilder();

    /**
     * The OkHttp adapter that every method here delegates to; it is made once, in the constructor,
     * for one socket class and is never replaced.
     */
    public final okhttp3.internal.platform.android.AndroidSocketAdapter adapter;

    public AndroidSocketAdapter(Class<? super SSLSocket> sslSocketClass) {
        this.adapter = new okhttp3.internal.platform.android.AndroidSocketAdapter(sslSocketClass);
    }

    @Override
    public boolean matches(SSLSocket sslSocket) {
        return adapter.matchesSocket(sslSocket);
    }

    @Override
    public boolean isSupported() {
        return adapter.isSupported();
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        return adapter.getSelectedProtocol(sslSocket);
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<? extends c0_2> protocols) {
        // The protocols go through c0_2.toOkHttp first, because OkHttp's configureTlsExtensions
        // takes its own protocol list type, not c0_2 values.
        adapter.configureTlsExtensions(sslSocket, hostname, c0_2.toOkHttp(protocols));
    }

    /** AndroidSocketAdapter.Companion. */
    public static final class SocketAdapterBuilder {

        /** An adapter for the socket class. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public AndroidSocketAdapter build(Class sslSocketClass) {
            // No type check happens here: the raw class reaches the constructor's Class<? super
            // SSLSocket> parameter unchecked, which is why the rawtypes and unchecked warnings are
            // suppressed.
            return new AndroidSocketAdapter(sslSocketClass);
        }
    }
}
