package measurement;

// Stand-in for the Open Measurement SDK's session registry (SDK not served by any registry): only what the app's files call.
public class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();

    /** Factory of the volume source; kept only. */
    public Object volumeSourceFactory = new Object();
    public observer.ObserverFactory observerFactory = new observer.ObserverFactory();
    public app.volume.VolumeObserver volumeObserver;

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }
}
