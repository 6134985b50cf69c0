package audio;

// Stand-in for ExoPlayer's AudioAttributes inside androidx.media2 (androidx.media2 is not served by
// any registry).

import java.util.Objects;

/**
 * Audio attributes: content type, flags and usage.
 */
public final class AudioSettings {
    public final int contentType;
    public final int flags;
    public final int usage;

    public AudioSettings(int contentType, int flags, int usage, Object unused) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AudioSettings)) {
            return false;
        }
        AudioSettings that = (AudioSettings) other;
        return contentType == that.contentType && flags == that.flags && usage == that.usage;
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentType, flags, usage);
    }
}
