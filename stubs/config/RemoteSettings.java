package config;

import java.util.concurrent.Executor;

/**
 * Stand-in for the remote-config SDK instance internals read when activating: the fetched and the
 * active config stores and the executor the activation runs on. Both stores hold nothing here, so
 * remote config keeps serving its defaults.
 */
public class RemoteSettings {
    public Store fetchedStore;
    public Store activeStore;
    public Executor executor;

    /** A config store: get() loads its config container. */
    public interface Store {
        async.Result<configdata.ConfigContainer> get();
    }
}
