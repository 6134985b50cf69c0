package remoteconfig;

// Stand-in for Firebase Remote Config's FirebaseRemoteConfig as the crash and config dispatcher names it; values come from config.RemoteConfig over xc.b_2 (SDK not served by any registry): only what the app's files call.
public class RemoteConfig {
    public configcache.ConfigCacheClient fetchedConfigsCache;
    public AbTesting abTesting;

    /** The app's remote config view. */
    public static config.RemoteConfig getInstance() {
        return config.RemoteConfig.getInstance();
    }

    /** The experiments as string maps. */
    public static java.util.List<java.util.Map<String, String>> toExperimentMaps(org.json.JSONArray experiments) throws org.json.JSONException {
        java.util.List<java.util.Map<String, String>> maps = new java.util.ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            java.util.Map<String, String> map = new java.util.HashMap<>();
            org.json.JSONObject json = experiments.getJSONObject(i);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            maps.add(map);
        }
        return maps;
    }

    /** The A/B testing client. */
    public interface AbTesting {
        void replaceAllExperiments(java.util.List<java.util.Map<String, String>> experiments) throws abt.AbtException;
    }
}
