// Stands for ExoPlayer's AudioRendererEventListener as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package audio;

import com.google.android.exoplayer2.Format;

import decoder.FormatDetails;

/**
 * Told of an audio renderer's input format and of changes to the audio settings.
 */
public interface AudioListener {

    /**
     * Gets the input format on its own; onFormatDetails carries the same format together with the
     * decoder's details.
     */
    void onFormat(Format format);

    /** The format with how the decoder took it up. */
    void onFormatDetails(Format format, FormatDetails details);

    /**
     * Gets the new audio settings each time they change.
     */
    void onAudioSettingsChanged(AudioSettings settings);

    /** Sends an audio renderer's events to its listener. */
    final class Dispatcher {
        /**
         * The single listener this dispatcher hands events to, fixed at construction.
         */
        public final AudioListener listener;

        public Dispatcher(AudioListener listener) {
            this.listener = listener;
        }
    }
}
