// Stands for okhttp3.internal.platform.android.Android10SocketAdapter (obfuscated name): hands on
// to OkHttp's.
package vf;

import java.util.List;

import javax.net.ssl.SSLSocket;

import app.ssl.k_2;

import mf.c0_2;

import okhttp3.internal.platform.android.Android10SocketAdapter;

/**
 * The socket adapter of Android 10's own TLS stack.
 */
public final class a_2 implements k_2 {

    /**
     * Each instance gets its own adapter at construction, and every method below forwards to it.
     */
    public final Android10SocketAdapter adapter = new Android10SocketAdapter();

    @Override
    public boolean a(SSLSocket sslSocket) {
        return adapter.matchesSocket(sslSocket);
    }

    @Override
    public boolean b() {
        return adapter.isSupported();
    }

    @Override
    public String c(SSLSocket sslSocket) {
        return adapter.getSelectedProtocol(sslSocket);
    }

    @Override
    public void d(SSLSocket sslSocket, String hostname, List<? extends c0_2> protocols) {
        // d receives c0_2 wrappers, so c0_2.toOkHttp turns them back into OkHttp protocols before
        // the adapter sets them on the socket.
        adapter.configureTlsExtensions(sslSocket, hostname, c0_2.toOkHttp(protocols));
    }
}
