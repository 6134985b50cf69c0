// Stands for ExoPlayer's DecoderReuseEvaluation as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package decoder;

/**
 * How a decoder took up a new format.
 */
public final class FormatDetails {
}
