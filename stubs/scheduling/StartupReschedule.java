package scheduling;

// Stand-in for Google datatransport's startup rescheduling (SDK not served by any registry).

import runtime.Destination;

/**
 * Schedules every stored destination again when the app starts.
 */
public class StartupReschedule {
    public final Store store;
    public final Scheduler scheduler;

    public StartupReschedule(Store store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    /** Where the destinations with pending events are kept. */
    public interface Store {
        Iterable<Destination> loadContexts();
    }

    /** Schedules the upload of a destination's events. */
    public interface Scheduler {
        void schedule(Destination destination, int attempt);
    }
}
