// Stands for ExoPlayer's MediaMetadata as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

/**
 * The metadata of the media being played.
 */
public final class o_2 {
}
