package app.ipc;

/**
 * Stand-in for the crash-reporting SDK's settings owner handed to the settings transforms; it
 * holds nothing here.
 */
public class InitGuard {
}
