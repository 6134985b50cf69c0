// Stands for ExoPlayer's Format as the recovered sample-source code names it.
package player;

/**
 * The format of a source's samples.
 */
public final class PlaybackConfig {
}
