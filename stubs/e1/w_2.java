package e1;

/** Stand-in for the media2 ExoPlayer player listener owner (androidx.media2 internals, not served). */
public class w_2 {

    /** The player event listener. */
    public interface b_2 {
        void E(v_2 player);

        void z(Object tracks, androidx.media2.exoplayer.external.trackselection.d_2 selections);
    }
}
