package activation;

// Stand-in for Firebase Remote Config's activate continuation (SDK not served by any registry):
// remote config serves its defaults, so activating changes nothing.

import async.Result;
import async.SuccessStep;

/**
 * Activates fetched remote config values once both stores are read; reports false, as no fetched
 * values ever replace the defaults.
 */
public class ActivateStep implements SuccessStep {
    public final Object settings;
    public final Object fetched;
    public final Object active;

    public ActivateStep(Object settings, Object fetched, Object active) {
        this.settings = settings;
        this.fetched = fetched;
        this.active = active;
    }

    @Override
    public Result f(Object result) {
        // Always false; Remote Config's activate reports true when it applies fetched values.
        return Result.of(Boolean.FALSE);
    }
}
