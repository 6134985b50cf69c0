/*
 * Writes one string under a key in the default shared preferences; apply() saves it
 * asynchronously, so the call returns before the disk write finishes.
 */
package app.ads2;

import android.content.Context;
import android.preference.PreferenceManager;

public final class StringPrefs {
    public static void putStringPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .apply();
    }
}
