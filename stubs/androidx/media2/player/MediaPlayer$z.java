package androidx.media2.player;

// Stand-in for an androidx.media2 MediaPlayer inner task (androidx.media2 is not served by any
// registry), under its compiled name.

/**
 * A task of the player this$0.
 */
public class MediaPlayer$z {
    public final MediaPlayer this$0;

    public MediaPlayer$z(MediaPlayer player) {
        this.this$0 = player;
    }
}
