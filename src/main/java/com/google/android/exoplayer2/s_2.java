// Stands for ExoPlayer's PlayerMessage as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

/**
 * A message for a player component.
 */
public final class s_2 {
}
