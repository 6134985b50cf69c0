// Stand-in for Google datatransport's WorkInitializer (SDK not served by any registry): only what the app's files call.
package work;

import java.util.concurrent.Executor;

/**
 * Starts the scheduling of pending uploads on its executor.
 */
public class WorkSetup {

    /** The executor the start-up runs on. */
    public Executor executor;
}
