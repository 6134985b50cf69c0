package remoteconfig;

// Stand-in for Firebase Remote Config's RemoteConfig (SDK not served by any registry): only what the app's files call.
public class RemoteConfig {
}
