// Stands for okhttp3.EventListener (obfuscated name).
package mf;

import http.HttpDispatcher;

/**
 * Listens to the events of calls; ignores all by default.
 */
public abstract class s_2 extends HttpDispatcher {
}
