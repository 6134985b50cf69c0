/*
 * AndroidSocketAdapter subclass whose constructor forwards the socket class to the parent. FACTORY
 * is one AdapterFactory, created when the class loads with a null marker.
 */
package app.ssl;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class ProviderSocketAdapter extends AndroidSocketAdapter {
    public static final ProviderSocketAdapter.AdapterFactory FACTORY = new ProviderSocketAdapter.AdapterFactory(null);

    public ProviderSocketAdapter(Class<? super SSLSocket> sslSocketClass, Class<? super SSLSocketFactory> sslSocketFactoryClass, Class<?> paramClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }

    public static final class AdapterFactory {
        public AdapterFactory(af.e_2 marker) {
        }
    }
}
