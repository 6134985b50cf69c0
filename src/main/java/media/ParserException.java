// Stands for ExoPlayer's com.google.android.exoplayer2.ParserException, handing on to the served ExoPlayer 2.19.1.
package media;

import com.google.android.exoplayer2.C;

/**
 * Thrown when media data (here an RTSP message) can't be parsed.
 */
public class ParserException extends com.google.android.exoplayer2.ParserException {

    public ParserException(String message, Throwable cause) {
        // The true flag marks the content as malformed rather than unsupported, and
        // C.DATA_TYPE_MEDIA marks it as media data.
        super(message, cause, true, C.DATA_TYPE_MEDIA);
    }

    /** A parse failure for malformed content, with message and cause. */
    public static ParserException create(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
