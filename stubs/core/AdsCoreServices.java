package core;

// Stand-in for the Google Mobile Ads SDK's core services (SDK not served by any registry): only what the app's files call.
public class AdsCoreServices {
    public static final AdsCoreServices instance = new AdsCoreServices();
    public final AppSettingsProvider appSettings = new AppSettingsProvider();
    public final SettingsValidator settingsValidator = (a, b, c) -> true;

    /** Provides the ad settings, loaded once. */
    public static class AppSettingsProvider {
        private final com.google.android.gms.ads.internal.util.f_2 settings = new com.google.android.gms.ads.internal.util.f_2();

        public void ensureLoaded() {
        }

        public Object get() {
            return settings;
        }
    }

    public interface SettingsValidator {
        boolean isValid(Object a, String b, Object c);
    }
}
