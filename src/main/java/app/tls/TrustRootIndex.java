/*
 * Indexes trusted CA certificates by subject name, so an issuer can be found by name and then
 * confirmed by signature. The constructor groups the given certificates into insertion-ordered
 * sets keyed by subject principal. The lookup takes the set for the certificate's issuer principal
 * and returns the first member whose public key verifies it. Equality and hash code depend only on
 * this map.
 */
package app.tls;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import checks.PlayerRemoteException;

public final class TrustRootIndex implements CertificateIssuerLookup {

  public final Map<X500Principal, Set<X509Certificate>> certsByIssuer;

  public TrustRootIndex(X509Certificate... caCerts) {
    PlayerRemoteException.checkParameterNotNull(caCerts, "caCerts");

    Map<X500Principal, Set<X509Certificate>> mutableMap = new LinkedHashMap<>();
    for (X509Certificate caCert : caCerts) {
      X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
      PlayerRemoteException.checkValueNotNull(subjectX500Principal, "caCert.subjectX500Principal");

      // Several certificates may share one subject name, so each name maps to a set; an equal
      // certificate passed twice is kept once.
      Set<X509Certificate> set = mutableMap.get(subjectX500Principal);

      if (set == null) {
        set = new LinkedHashSet<>();
        mutableMap.put(subjectX500Principal, set);
      }
      set.add(caCert);
    }

    certsByIssuer = mutableMap;
  }

  // Returns the CA certificate whose public key verifies the given certificate, or null.
  @Override
  public X509Certificate findIssuer(X509Certificate cert) {
    X500Principal issuerX500Principal = cert.getIssuerX500Principal();
    Set<X509Certificate> set = certsByIssuer.get(issuerX500Principal);

    if (set != null) {
      Iterator<X509Certificate> it = set.iterator();
      while (it.hasNext()) {
        X509Certificate t = it.next();
        boolean isValid;
        // Any failure to verify, whether a wrong key or an unsupported algorithm, counts as no
        // match and the next candidate is tried. When no candidate verifies or no name matches,
        // the result is null.
        try {
          cert.verify(t.getPublicKey());
          isValid = true;
        } catch (Exception ex) {
          isValid = false;
        }
        if (isValid) return t;
      }
    }
    return null;
  }

  @Override public boolean equals(Object other) {
    return other == this || (other instanceof TrustRootIndex
        && PlayerRemoteException.areEqual(((TrustRootIndex)other).certsByIssuer, certsByIssuer));
  }

  @Override public int hashCode() {
    return certsByIssuer.hashCode();
  }
}
