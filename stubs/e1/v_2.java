package e1;

/** Stand-in for the media2 ExoPlayer video player (androidx.media2 internals, not served): a type only. */
public class v_2 {
}
