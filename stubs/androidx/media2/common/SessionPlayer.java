package androidx.media2.common;

// Stand-in for androidx.media2's SessionPlayer (androidx.media2 is not served by any registry).

import java.util.List;

/**
 * A player a media session drives.
 */
public abstract class SessionPlayer {

    /** Told of a player's changes. */
    public abstract static class a_2 {

        /** The playlist of player changed; list and metadata may be null. */
        public void onPlaylistChanged(SessionPlayer player, List<?> list, Object metadata) {
        }
    }
}
