// Stands for ExoPlayer's com.google.android.exoplayer2.extractor.Extractor, handing on to the served ExoPlayer 2.19.1.
package extractor;

import com.google.android.exoplayer2.extractor.Extractor;

/**
 * An ExoPlayer extractor, as the app's extractor factories list them.
 */
public interface MediaExtractor extends Extractor {
}
