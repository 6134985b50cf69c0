/*
 * SocketAdapter that hands calls to an adapter the factory builds lazily from a socket it matches.
 * matches goes straight to the factory, and isSupported is always true. getSelectedProtocol and
 * configureTls first resolve the delegate through findDelegate. Until a delegate exists, those two
 * return null or do nothing.
 */
package app.ssl;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

import mf.c0_2;

public final class DelegatingSocketAdapter implements SocketAdapter {
    public final SocketAdapterFactory adapterFactory;
    public SocketAdapter delegate;

    public DelegatingSocketAdapter(DelegatingSocketAdapter.SocketAdapterFactory socketAdapterFactory) {
        super();
        w1.l_2.i(socketAdapterFactory, "socketAdapterFactory");
        adapterFactory = socketAdapterFactory;
    }

    @Override
    public boolean matches(SSLSocket sslSocket) {
        return adapterFactory.matches(sslSocket);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
        SocketAdapter delegate = findDelegate(sslSocket);
        return delegate != null ? delegate.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List<? extends c0_2> tlsProtocols) throws IOException, NoSuchMethodException {
        SocketAdapter adapter = findDelegate(sslSocket);
        if (adapter != null) {
            adapter.configureTls(sslSocket, hostname, tlsProtocols);
        }
    }

    // The delegate is created once, for the first socket the factory matches.
    public final synchronized SocketAdapter findDelegate(SSLSocket sslSocket) throws NoSuchMethodException {
        // Synchronized, so concurrent first calls build only one delegate. Once set, it is
        // returned for every later socket, even one the factory would not match. If createAdapter
        // throws, delegate stays null and the next matching socket tries again.
        if (delegate == null && adapterFactory.matches(sslSocket)) {
            delegate = adapterFactory.createAdapter(sslSocket);
        }
        return delegate;
    }

    public interface SocketAdapterFactory {
        boolean matches(SSLSocket sslSocket);

        SocketAdapter createAdapter(SSLSocket sslSocket) throws NoSuchMethodException;
    }
}
