// Stands for okhttp3.internal.tls.TrustRootIndex: finds the trusted CA that signed a certificate.
package app.tls;

import java.security.cert.X509Certificate;

/**
 * Looks up trusted issuers.
 */
public interface CertificateIssuerLookup {

    /** The trusted certificate that issued and signed cert, or null. */
    X509Certificate findIssuer(X509Certificate cert);
}
