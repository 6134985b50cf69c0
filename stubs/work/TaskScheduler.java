// Stand-in for Google datatransport's upload Scheduler (SDK not served by any registry): only what the app's files call.
package work;

/**
 * Schedules the upload of stored transport events.
 */
public interface TaskScheduler {
}
