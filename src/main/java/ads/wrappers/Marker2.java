package ads.wrappers;

/**
 * Marker interface without members.
 */
public interface Marker2 {}
