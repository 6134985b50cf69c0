package e1;

/** Stand-in for the media2 ExoPlayer event dispatcher (androidx.media2 internals, not served). */
public class a_2 {

    /** One event handed each source. */
    public interface b_2 {
        void u(Object source);
    }
}
