package androidx.media2.exoplayer.external.metadata;

// Stand-in for androidx.media2's embedded ExoPlayer Metadata (androidx.media2 is not served by any
// registry).

import java.util.Arrays;

/**
 * A list of metadata entries of a track.
 */
public final class Metadata {
    public final Entry[] entries;

    public Metadata(Entry[] entries) {
        this.entries = entries;
    }

    /** This metadata with more appended. */
    public Metadata a(Entry... more) {
        Entry[] all = Arrays.copyOf(entries, entries.length + more.length);
        System.arraycopy(more, 0, all, entries.length, more.length);
        return new Metadata(all);
    }

    /** One metadata entry. */
    public interface Entry {
    }
}
