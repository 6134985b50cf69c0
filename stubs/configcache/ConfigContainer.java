package configcache;

// Stand-in for Firebase Remote Config's ConfigContainer (SDK not served by any registry): only what the app's files call.
public class ConfigContainer {
    public org.json.JSONArray abtExperiments = new org.json.JSONArray();
}
