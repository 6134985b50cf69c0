package d6;

/**
 * ExoPlayer's DecoderCounters as the merged dispatch code names it (app.dispatch.MainThreadTask
 * kind 3 hands it to c6.o_2.i). No caller reads a count.
 */
public final class d_2 {
}
