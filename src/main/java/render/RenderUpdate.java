// Stands for ExoPlayer's VideoSize as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package render;

/**
 * One renderer update.
 */
public final class RenderUpdate {
}
