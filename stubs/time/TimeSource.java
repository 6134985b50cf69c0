package time;

/**
 * Stand-in for the Google datatransport clock (wall or uptime) handed to the transport runtime.
 */
public interface TimeSource {
}
