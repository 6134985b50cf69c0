package g2.f_2;

/** Stand-in for the media2 ExoPlayer listener-set event (androidx.media2 internals, not served). */
public interface a_2 {
    void q(e1.w_2.b_2 listener);
}
