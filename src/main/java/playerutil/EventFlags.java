// Stands for ExoPlayer's FlagSet as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package playerutil;

/**
 * A set of event flags that happened together.
 */
public final class EventFlags {
}
