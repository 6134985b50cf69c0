package configcache;

// Stand-in for Firebase Remote Config's ConfigStorageClient (SDK not served by any registry): only what the app's files call.
public class ConfigStorageClient {
    public android.content.Context context;
    public String fileName;
}
