/*
 * Hostname check whose verify returns true for every hostname and session; one shared INSTANCE
 * serves all callers.
 */
package app.ads2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AllowAllHostnameVerifier implements HostnameVerifier {

   public static final AllowAllHostnameVerifier INSTANCE =
           new AllowAllHostnameVerifier();

   public final boolean verify(String hostname, SSLSession session) {
      return true;
   }
}
