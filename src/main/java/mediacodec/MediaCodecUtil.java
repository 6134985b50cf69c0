// Stands for ExoPlayer's com.google.android.exoplayer2.mediacodec.MediaCodecUtil, handing on to the served ExoPlayer 2.19.1.
package mediacodec;

import java.util.regex.Pattern;

/**
 * Decoder queries.
 */
public final class MediaCodecUtil {
    /** Codec strings such as "avc1.64001F": name, then profile and level. */
    public static final Pattern PROFILE_PATTERN = Pattern.compile("^\\D?(\\d+)$");

    /**
     * Holds static members only.
     */
    private MediaCodecUtil() {
    }

    /** A failed query of the device's decoders. */
    public static class DecoderQueryException extends Exception {
        /**
         * Carries only a cause; its message is the cause's toString, or null when the cause is
         * null.
         */
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }

    /** Scores a decoder for a format: higher is preferred. */
    public interface ScoreProvider {
        /**
         * decoder is typed as Object, so each implementation must know which decoder type it
         * receives; a higher return value ranks the decoder ahead.
         */
        int getScore(Object decoder);
    }
}
