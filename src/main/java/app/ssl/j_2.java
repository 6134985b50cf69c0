// Stands for okhttp3.internal.platform.android.DeferredSocketAdapter (obfuscated name): hands on
// to OkHttp's.
package app.ssl;

import java.util.List;

import javax.net.ssl.SSLSocket;

import mf.c0_2;

import okhttp3.internal.platform.android.DeferredSocketAdapter;

/**
 * An adapter made lazily by the factory for the first socket it matches.
 */
public final class j_2 implements k_2 {

    /**
     * Every k_2 method of this class forwards to this OkHttp adapter, so its behaviour, including
     * when the real delegate gets built, is OkHttp's.
     */
    public final DeferredSocketAdapter adapter;

    public j_2(DeferredSocketAdapter.Factory factory) {
        // Only the factory is handed over here; DeferredSocketAdapter builds its real delegate
        // later, from the first socket the factory accepts.
        this.adapter = new DeferredSocketAdapter(factory);
    }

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
        // The protocols are converted with c0_2.toOkHttp because OkHttp's method takes its own
        // protocol list type.
        adapter.configureTlsExtensions(sslSocket, hostname, c0_2.toOkHttp(protocols));
    }
}
