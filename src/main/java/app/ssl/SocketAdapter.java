/*
 * Contract for socket adapters: matching an SSLSocket, reporting support, reading the selected
 * protocol, and configuring TLS for a hostname and protocol list.
 */
package app.ssl;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import mf.c0_2;

public interface SocketAdapter {
    boolean matches(SSLSocket sslSocket);
    boolean isSupported();
    String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException;
    void configureTls(SSLSocket sslSocket, String str, List<? extends c0_2> list) throws IOException, NoSuchMethodException;
}
