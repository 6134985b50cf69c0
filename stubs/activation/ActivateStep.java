package activation;

// Stand-in for Firebase Remote Config's activate continuation (SDK not served by any registry):
// remote config serves its defaults, so activating changes nothing.

/**
 * Activates fetched remote config values once both stores are read.
 */
public class ActivateStep {
    public final Object settings;
    public final Object fetched;
    public final Object active;

    public ActivateStep(Object settings, Object fetched, Object active) {
        this.settings = settings;
        this.fetched = fetched;
        this.active = active;
    }
}
