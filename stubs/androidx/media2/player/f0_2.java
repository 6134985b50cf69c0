package androidx.media2.player;

// Stand-in for androidx.media2's ExoPlayerUtils (androidx.media2 is not served by any registry).

import extraction.ExtractorSource;

/**
 * Shared pieces of the media2 player.
 */
public final class f0_2 {
    /** The extractors the player uses. */
    public static final ExtractorSource a = new ExtractorSource();

    private f0_2() {
    }
}
