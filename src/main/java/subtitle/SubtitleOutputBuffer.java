// Stands for ExoPlayer's SubtitleOutputBuffer as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package subtitle;

import decoder.OutputBuffer;

/**
 * A decoded subtitle.
 */
public class SubtitleOutputBuffer extends OutputBuffer {
}
