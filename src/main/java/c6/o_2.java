/*
 * Declares the two audio renderer callbacks that the merged dispatch tasks call, and a_2 keeps one
 * such listener in b where a task can reach it.
 */
package c6;

/**
 * ExoPlayer's AudioRendererEventListener as the merged dispatch code names it (app.dispatch.
 * MainThreadTask kinds 2 and 3): Y reports an audio codec error, i an enabled audio renderer's
 * decoder counters. The served ExoPlayer calls its own listener, so nothing in the app creates one.
 */
public interface o_2 {

    /** Called when the audio codec fails. */
    void Y(Exception error);

    /** Called when the audio renderer is enabled, with its decoder counters. */
    void i(d6.d_2 counters);

    /** ExoPlayer's AudioRendererEventListener.EventDispatcher: b is the listener it calls. */
    final class a_2 {
        /**
         * The listener the dispatch tasks call, set once in the constructor.
         */
        public final o_2 b;

        public a_2(o_2 listener) {
            this.b = listener;
        }
    }
}
