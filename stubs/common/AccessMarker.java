package common;

/**
 * Stand-in for the protobuf-lite builder access marker of the SDK internals; it carries nothing.
 */
public final class AccessMarker {
}
