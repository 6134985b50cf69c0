/*
 * Listener contract with a single callback for video codec errors, plus a nested holder class that
 * keeps the listener to call and exposes it as b.
 */
package a8;

/**
 * ExoPlayer's VideoRendererEventListener as the merged dispatch code names it (app.dispatch.
 * MainThreadTask kind 8): a0 reports a video codec error. The served ExoPlayer calls its own
 * listener, so nothing in the app creates one.
 */
public interface o_2 {

    /** Called when the video codec fails. */
    void a0(Exception error);

    /** ExoPlayer's VideoRendererEventListener.EventDispatcher: b is the listener it calls. */
    final class a_2 {
        public final o_2 b;

        public a_2(o_2 listener) {
            // The listener is stored as given, and null is not rejected here.
            this.b = listener;
        }
    }
}
