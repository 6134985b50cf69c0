// Stands for okhttp3.Call (obfuscated name).
package mf;

import http.HttpCall;

/**
 * A call; the client makes {@link qf.d_2}s.
 */
public interface f_2 extends HttpCall {
}
