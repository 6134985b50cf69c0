// Stands for androidx.work.OneTimeWorkRequest (work 2.7.1), which is final: it carries the real request; a_2 is its Builder.
package androidx.work;

/**
 * A request for a worker to run once.
 */
public class e_2 extends h_2 {

    /** The real request. */
    public final OneTimeWorkRequest request;

    public e_2(OneTimeWorkRequest request) {
        super(request);
        // The superclass and this field hold the same request; this one keeps the one-time type,
        // so callers need no cast.
        this.request = request;
    }

    /** Builds a one-time request for the worker class. */
    public static class a_2 extends h_2.a_2 {

        /**
         * Kept so newBuilder can start a fresh builder for it.
         */
        private final Class<? extends ListenableWorker> workerClass;

        public a_2(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @Override
        protected WorkRequest.Builder<?, ?> newBuilder() {
            // A new builder on each call, and each builder gives its request its own random id.
            return new OneTimeWorkRequest.Builder(workerClass);
        }

        @Override
        protected h_2 wrap(WorkRequest request) {
            // The cast assumes a one-time request; any other WorkRequest throws
            // ClassCastException.
            return new e_2((OneTimeWorkRequest) request);
        }
    }
}
