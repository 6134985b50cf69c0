package app.youtube;

/**
 * A YouTube iframe player hosted in one of the app's own web views.
 */
public interface EmbeddedYoutubePlayer {

    /** Cues videoId and starts it at startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    /** Plays when playing is true, pauses otherwise. */
    void setPlaying(boolean playing);

    /** Stops the player and frees its web view; later calls do nothing. */
    void release();
}
