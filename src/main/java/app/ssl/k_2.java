// Stands for okhttp3.internal.platform.android.SocketAdapter (obfuscated name): a matchesSocket,
// b isSupported, c getSelectedProtocol, d configureTlsExtensions.
package app.ssl;

import java.util.List;

import javax.net.ssl.SSLSocket;

import mf.c0_2;

/**
 * TLS hooks for one kind of socket.
 */
public interface k_2 {

    /**
     * j_2 implements these by forwarding a to matchesSocket, b to isSupported, c to
     * getSelectedProtocol and d to configureTlsExtensions, with d's protocols converted by
     * c0_2.toOkHttp.
     */
    boolean a(SSLSocket sslSocket);

    boolean b();

    String c(SSLSocket sslSocket);

    void d(SSLSocket sslSocket, String hostname, List<? extends c0_2> protocols);
}
