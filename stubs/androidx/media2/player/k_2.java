package androidx.media2.player;

// Stand-in for androidx.media2's MediaPlayer task queue (androidx.media2 is not served by any
// registry), with the obfuscated names its tasks use.

/**
 * Runs the player's commands one by one on the wrapper a.
 */
public class k_2 {
    public h0_2 a;

    /** One queued command; a() runs it. */
    public abstract class k_3 {
        public final int index;
        public final boolean ascending;

        public k_3(int index, boolean ascending) {
            this.index = index;
            this.ascending = ascending;
        }

        public abstract void a();
    }
}
