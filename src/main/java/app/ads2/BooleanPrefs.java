/*
 * Writes one boolean under a key in the default shared preferences; apply() saves it
 * asynchronously, so the call returns before the disk write finishes.
 */
package app.ads2;

import android.content.Context;
import android.preference.PreferenceManager;

public final class BooleanPrefs {

    public static void putBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

}
