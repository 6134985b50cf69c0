// Stands for ExoPlayer's DASH RangedUri as the recovered code names it.
package manifest;

/**
 * Where a segment lies.
 */
public final class SegmentLocation {
}
