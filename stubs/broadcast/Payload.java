package broadcast;

/**
 * Stand-in for the SDK broadcast payload; it carries nothing here.
 */
public class Payload {
}
