package extraction;

// Stand-in for the default extractors factory inside androidx.media2 (androidx.media2 is not served
// by any registry).

/**
 * Where a media2 player gets its extractors.
 */
public final class ExtractorSource {
}
