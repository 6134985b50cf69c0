// Stands for ExoPlayer's CeaDecoder as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package captions;

import java.util.ArrayDeque;

import decoder.OutputBuffer;

/**
 * A CEA-608/708 caption decoder; released outputs wait in freeOutputs for reuse.
 */
public class CaptionDecoder {
    /**
     * Released outputs queue here and are taken back for reuse, so the decoder needs no new buffer
     * while one waits.
     */
    public final ArrayDeque<Output> freeOutputs = new ArrayDeque<>();

    /** One decoded caption output. */
    public static class Output extends OutputBuffer {
        /**
         * The decoded caption of this output; it is held as Object, so readers cast it.
         */
        public Object subtitle;
    }
}
