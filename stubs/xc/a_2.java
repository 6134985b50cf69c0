package xc;

import java.util.concurrent.Callable;

// Stand-in for Firebase Remote Config's settings task (obfuscated xc.a) (SDK not served by any registry): applies the settings
// to the remote config when called.
public class a_2 implements Callable<Void> {
    private final b_2 remoteConfig;
    private final g_2 settings;

    public a_2(b_2 remoteConfig, g_2 settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.settings = settings;
        return null;
    }
}
