// Stands for ExoPlayer's VideoRendererEventListener as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package video;

import com.google.android.exoplayer2.Format;

import decoder.FormatDetails;

/**
 * Told of a video renderer's input format.
 */
public interface VideoListener {

    void onFormat(Format format);

    /** The format with how the decoder took it up. */
    void onFormatDetails(Format format, FormatDetails details);

    /** Sends a video renderer's events to its listener. */
    final class Dispatcher {
        /**
         * Final and set once, so a dispatcher is tied to one listener for its whole life; nothing
         * here rejects a null listener.
         */
        public final VideoListener listener;

        public Dispatcher(VideoListener listener) {
            this.listener = listener;
        }
    }
}
