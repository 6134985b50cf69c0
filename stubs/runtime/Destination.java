package runtime;

/**
 * Stand-in for Google datatransport's transport context (a backend destination with pending
 * events); a type only here.
 */
public class Destination {
}
