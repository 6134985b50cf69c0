/*
 * An abstract hook that maps a host's certificate chain to a new certificate list.
 */
package app.tls;

import java.util.List;

public abstract class CertificateCleaner {

  public abstract List<java.security.cert.Certificate> cleanChain(
      List<? extends java.security.cert.Certificate> chain,
      String hostName);
}
