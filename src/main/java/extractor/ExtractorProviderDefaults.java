/*
 * A static helper that the URI form of ExtractorProvider can call, so both forms return the same
 * extractors.
 */
package extractor;

import android.net.Uri;

import java.util.Map;

/**
 * The default of {@link ExtractorProvider#createExtractors(Uri, Map)}.
 */
public final class ExtractorProviderDefaults {

    /**
     * Private, so the class is only used through its static method.
     */
    private ExtractorProviderDefaults() {
    }

    /** The provider's extractors; the URI and response headers do not change the choice. */
    public static MediaExtractor[] createExtractors(ExtractorProvider provider, Uri uri, Map responseHeaders) {
        return provider.createExtractors();
    }
}
