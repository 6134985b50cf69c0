package config;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Stand-in for the Google SDK loader that reads a key/value config from a content provider:
 * the resolver, the provider's uri and the two columns read.
 */
public class ContentConfigLoader {
    public static final String[] COLUMNS = {"key", "value"};

    public final ContentResolver contentResolver;
    public final Uri contentUri;

    public ContentConfigLoader(ContentResolver contentResolver, Uri contentUri) {
        this.contentResolver = contentResolver;
        this.contentUri = contentUri;
    }
}
