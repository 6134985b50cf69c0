/*
 * Request type whose only state is nextId, a static AtomicLong shared by all instances that starts
 * at zero.
 */
package ads.wrappers;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class UriRequest {
  public static final AtomicLong nextId = new AtomicLong();

  public UriRequest(RequestSpec spec, Uri uri, Map headers) {
  }
}
