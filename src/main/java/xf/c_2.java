// Stands for okhttp3.internal.tls.CertificateChainCleaner (obfuscated name).
package xf;

import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * Turns a server's certificate chain into the trusted chain that TLS checks.
 */
public abstract class c_2 extends CertificateChainCleaner {
}
