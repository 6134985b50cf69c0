// Stands for androidx.work.PeriodicWorkRequest (work 2.7.1), which is final: it carries the real request; a_2 is its Builder.
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * A request for a worker to run again and again at an interval.
 */
public class f_2 extends h_2 {

    /** The real request. */
    public final PeriodicWorkRequest request;

    public f_2(PeriodicWorkRequest request) {
        super(request);
        // Kept with its periodic type alongside the superclass copy, so callers need no cast.
        this.request = request;
    }

    /** Builds a periodic request for the worker class; intervals below 15 minutes become 15. */
    public static class a_2 extends h_2.a_2 {

        private final Class<? extends ListenableWorker> workerClass;
        private final long interval;
        /**
         * interval is counted in unit, for example 6 with TimeUnit.HOURS.
         */
        private final TimeUnit unit;

        public a_2(Class<? extends ListenableWorker> workerClass, long interval, TimeUnit unit) {
            this.workerClass = workerClass;
            this.interval = interval;
            this.unit = unit;
        }

        @Override
        protected WorkRequest.Builder<?, ?> newBuilder() {
            // The clamp happens in this builder, with a logged warning: 5 and TimeUnit.MINUTES
            // gives a 15-minute period, while 1 and TimeUnit.HOURS stays at 60 minutes. The flex
            // period defaults to the whole interval.
            return new PeriodicWorkRequest.Builder(workerClass, interval, unit);
        }

        @Override
        protected h_2 wrap(WorkRequest request) {
            // The cast assumes a periodic request; any other WorkRequest throws
            // ClassCastException.
            return new f_2((PeriodicWorkRequest) request);
        }
    }
}
