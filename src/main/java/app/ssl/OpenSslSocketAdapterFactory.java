/*
 * Factory for DelegatingSocketAdapter that matches sockets by their class name against a prefix.
 * It builds an AndroidSocketAdapter around the class in the socket's hierarchy whose simple name
 * is OpenSSLSocketImpl.
 */
package app.ssl;

import javax.net.ssl.SSLSocket;

public final class OpenSslSocketAdapterFactory
        implements DelegatingSocketAdapter.SocketAdapterFactory {
    public final String domainPrefix;

    @Override
    public SocketAdapter createAdapter(SSLSocket sslSocket) throws NoSuchMethodException {
        w1.l_2.i(sslSocket, "sslSocket");
        AndroidSocketAdapter.SocketAdapterBuilder builder
                = AndroidSocketAdapter.BUILDER;
        Class actualClass = sslSocket.getClass();
        Class cls = actualClass;
        // Walks up from the socket's own class. If that class is OpenSSLSocketImpl the loop stops
        // at once, and a direct subclass stops after one step. Passing Object reaches a null
        // superclass and throws AssertionError.
        while (! w1.l_2.e(cls.getSimpleName(), "OpenSSLSocketImpl")) {
            cls = cls.getSuperclass();
            if (cls == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type "
                        + actualClass);
            }
        }
        w1.l_2.g(cls);
        return new AndroidSocketAdapter(cls);
    }

    public OpenSslSocketAdapterFactory(String domainPrefix) {
        this.domainPrefix = domainPrefix;
    }

    @Override
    public boolean matches(SSLSocket sslSocket) {
        boolean z;
        w1.l_2.i(sslSocket, "sslSocket");
        // A dot is appended to domainPrefix before it is compared with the fully qualified class
        // name.
        z = hf.h_2.I(sslSocket.getClass().getName(),
                domainPrefix + ".", false, 2);
        return z;
    }
}
