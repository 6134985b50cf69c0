// Stands for ExoPlayer's Player as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

/**
 * A player as its listeners see it.
 */
public interface r_2 {

    /** The timeline being played. */
    Timeline i();

    /** The commands a player accepts at one moment. */
    final class b_2 {
    }

    /** Told of player changes. */
    interface c_2 {

        /** The player's metadata changed. */
        void B(o_2 metadata);

        /** The loading state changed. */
        void y(boolean isLoading);

        /** Events that happened together on player. */
        void G(r_2 player, d_2 events);
    }

    /** A set of events that happened together; flags holds which. */
    final class d_2 {
        /**
         * Typed as Object, so a flag set of any kind can be stored; nothing here checks what it
         * holds.
         */
        public final Object flags;

        /**
         * flags is stored as given, not copied, so later changes to a mutable set show through
         * this object.
         */
        public d_2(Object flags) {
            this.flags = flags;
        }
    }
}
