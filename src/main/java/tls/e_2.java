// Stands for okhttp3.internal.platform.Platform (obfuscated name): b buildCertificateChainCleaner,
// d configureTlsExtensions, f getSelectedProtocol, h isCleartextTrafficPermitted; c its companion.
package tls;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import mf.c0_2;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * A TLS platform. Its minified methods and OkHttp's hand on to each other, so a subclass may
 * override either.
 */
public class e_2 extends Platform {

    /** The companion: c() tells whether this runs on Android. */
    public static final Companion c = new Companion();

    /** The chain cleaner for the trust manager; by default OkHttp's. */
    public xf.c_2 b(X509TrustManager trustManager) {
        // Calls the superclass builder directly. Calling buildCertificateChainCleaner here would
        // come back through the override below into b and loop forever.
        final CertificateChainCleaner cleaner = super.buildCertificateChainCleaner(trustManager);
        // The anonymous cleaner only forwards clean, so chains are checked exactly as the
        // superclass cleaner checks them, and its SSLPeerUnverifiedException passes through.
        return new xf.c_2() {
            @Override
            public List<Certificate> clean(List<? extends Certificate> chain, String hostname)
                    throws SSLPeerUnverifiedException {
                return cleaner.clean(chain, hostname);
            }
        };
    }

    /** Configures TLS extensions (SNI, ALPN) on the socket; by default nothing. */
    public void d(SSLSocket sslSocket, String hostname, List<? extends c0_2> protocols)
            throws IOException, NoSuchMethodException {
    }

    /** The negotiated ALPN protocol, or null; by default null. */
    public String f(SSLSocket sslSocket) throws NoSuchMethodException {
        return null;
    }

    /** True when plain HTTP is allowed to the host; by default true. */
    public boolean h(String hostname) {
        return true;
    }

    @Override
    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        // Each override below hands on to its short-named method, so a subclass that overrides b,
        // d, f or h changes what OkHttp sees.
        return b(trustManager);
    }

    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname,
            List<Protocol> protocols) {
        // d takes c0_2 wrappers, so each Protocol is wrapped in list order before the call. An
        // empty list gives an empty wrapped list.
        List<c0_2> wrapped = new ArrayList<>(protocols.size());
        for (Protocol p : protocols) {
            wrapped.add(new c0_2(p));
        }
        try {
            d(sslSocket, hostname, wrapped);
        } catch (IOException | NoSuchMethodException e) {
            // OkHttp's configureTlsExtensions declares no checked exceptions, so a failure from d
            // is rethrown unchecked with its cause kept.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        try {
            return f(sslSocket);
        } catch (NoSuchMethodException e) {
            // A missing method counts as no protocol negotiated, the same as f returning null.
            return null;
        }
    }

    @Override
    public boolean isCleartextTrafficPermitted(String hostname) {
        return h(hostname);
    }

    /** Platform.Companion under its minified name. */
    public static final class Companion {

        /** True on Android (the Dalvik or ART VM). */
        public boolean c() {
            // Delegates to OkHttp's own check, so this class and Platform agree on what counts as
            // Android.
            return Platform.Companion.isAndroid();
        }
    }
}
