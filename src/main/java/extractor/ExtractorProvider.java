// Stands for ExoPlayer's com.google.android.exoplayer2.extractor.ExtractorsFactory, handing on to the served ExoPlayer 2.19.1.
package extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.List;
import java.util.Map;

/**
 * Makes fresh extractors for a media source.
 */
public interface ExtractorProvider extends ExtractorsFactory {

    /**
     * Narrows ExtractorsFactory's return type to MediaExtractor[], so callers get the app's
     * extractor type without a cast.
     */
    @Override
    MediaExtractor[] createExtractors();

    /**
     * A provider can hand this form to ExtractorProviderDefaults.createExtractors, which ignores
     * the URI and headers and returns the plain form's result.
     */
    @Override
    MediaExtractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}
