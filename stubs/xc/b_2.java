package xc;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (obfuscated xc.b: c() the instance,
// e/d/b a string/long/boolean value, f loads XML defaults, a() fetch and activate) (SDK not
// served by any registry): serves the app's defaults and whatever a caller sets; a fetch reaches
// no server and activates nothing.
public class b_2 {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static b_2 instance;

    /** The executor the settings task runs on. */
    public final Executor c = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config");
        t.setDaemon(true);
        return t;
    });
    /** The settings last applied; kept only. */
    volatile g_2 settings;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    /** The shared instance. */
    public static synchronized b_2 c() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** The string under key: a set value, else the default, else "". */
    public String e(String key) {
        synchronized (this) {
            String value = values.get(key);
            if (value == null) {
                value = defaults.get(key);
            }
            return value != null ? value : "";
        }
    }

    /** The long under key; 0 when missing or not a number. */
    public long d(String key) {
        try {
            return Long.parseLong(e(key).trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    /** The boolean under key: true for 1, true, t, yes, y or on (any case); else false. */
    public boolean b(String key) {
        return TRUE.matcher(e(key).trim()).matches();
    }

    /** Sets a value that e, d and b serve ahead of the defaults (null removes it). */
    public void set(String key, String value) {
        // Remote Config has no such setter; activated fetched values play this part there.
        synchronized (this) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }

    /**
     * Loads defaults from an XML resource of {@code <entry><key>k</key><value>v</value></entry>}
     * items, read through the running application's resources. Unreadable XML leaves the
     * defaults as they were.
     */
    public void f(int xmlResId) {
        Context context = currentApplication();
        if (context == null) {
            return;
        }
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            parsed.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception ex) {
            return;
        }
        synchronized (this) {
            // Merges into the existing defaults on the caller's thread, whereas Remote Config's
            // setDefaultsAsync replaces the defaults in a background task and returns that task.
            defaults.putAll(parsed);
        }
    }

    /** Fetch and activate: no server is reached, so it completes at once with false (nothing new). */
    public y9.i_2 a() {
        return y9.l_2.e(Boolean.FALSE);
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return null;
        }
    }
}
