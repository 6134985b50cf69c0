package e1;

/** Stand-in for the media2 ExoPlayer player internals (androidx.media2 internals, not served). */
public class j_2 {

    /** Its listener module: the current playback state s. */
    public static class b_2 {
        public u_2 s;
    }
}
