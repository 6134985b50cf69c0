// Stand-in for Firebase components' OptionalProvider (SDK not served by any registry): only what the app's files call.
package providers;

import app.callback.ResultCallback;

/**
 * Provides one result to one listener: result holds {@link ProviderState#PENDING} until the
 * result is provided, then the result itself; the listener is handed the result once.
 */
public class ResultProvider {

    /** {@link ProviderState#PENDING}, then the provided result. */
    public Object result = ProviderState.PENDING;
    /** The listener waiting for the result, cleared once it is handed over. */
    public ResultCallback.ResultListener listener;
}
