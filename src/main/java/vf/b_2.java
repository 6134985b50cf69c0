// Stands for okhttp3.internal.platform.android.AndroidCertificateChainCleaner (obfuscated name).
package vf;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;

/**
 * Cleans chains with Android's X509TrustManagerExtensions, handing on to OkHttp's cleaner.
 */
public final class b_2 extends xf.c_2 {

    public final AndroidCertificateChainCleaner cleaner;

    public b_2(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
        // The trust manager and its extensions are fixed here, and every clean call reuses this
        // one cleaner.
        this.cleaner = new AndroidCertificateChainCleaner(trustManager, extensions);
    }

    @Override
    public List<Certificate> clean(List<? extends Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        // OkHttp's cleaner reports a chain it cannot trust as SSLPeerUnverifiedException, which
        // passes through unchanged.
        return cleaner.clean(chain, hostname);
    }
}
