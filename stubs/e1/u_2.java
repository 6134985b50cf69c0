package e1;

/** Stand-in for the media2 ExoPlayer playback state (androidx.media2 internals, not served): its tracks (h) and selection holder (i). */
public class u_2 {
    public Object h;
    public Selection i;

    /** The track selector result holder; c is the selection. */
    public static class Selection {
        public Object c;
    }
}
