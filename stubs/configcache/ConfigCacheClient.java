package configcache;

// Stand-in for Firebase Remote Config's ConfigCacheClient (SDK not served by any registry): only what the app's files call.
public class ConfigCacheClient {
    public tasks.Task cachedContainerTask;
    public ConfigStorageClient storageClient;
}
