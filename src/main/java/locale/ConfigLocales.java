/*
 * A single static helper that gets a configuration's locale list through
 * ConfigurationCompat.getLocales, which works across Android versions.
 */
package locale;

import android.content.res.Configuration;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

/**
 * Stands for androidx.core.os.ConfigurationCompat's locale list.
 */
public final class ConfigLocales {

    private ConfigLocales() {
    }

    /** Same as ConfigurationCompat.getLocales(configuration). */
    public static LocaleListCompat fromConfiguration(Configuration configuration) {
        return ConfigurationCompat.getLocales(configuration);
    }
}
