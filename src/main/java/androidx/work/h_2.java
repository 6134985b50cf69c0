// Stands for androidx.work.WorkRequest (work 2.7.1); a_2 is WorkRequest.Builder (b its work spec, c its tags, b() build).
package androidx.work;

import java.util.HashSet;
import java.util.Set;

import constraints.JobConstraints;

/**
 * A request for a worker to run. It carries the id, spec and tags of the real request it was
 * built as, so WorkManager sees the same work either way.
 */
public abstract class h_2 extends WorkRequest {

    protected h_2(WorkRequest request) {
        // Copies the id, spec and tags from the built request, so this wrapper and the request it
        // came from name the same work.
        super(request.getId(), request.getWorkSpec(), request.getTags());
    }

    /**
     * Builds a request: set the input (b.e_4) and constraints (b.j), add tags to c, then call b().
     */
    public abstract static class a_2 {

        /** The spec of the work being built. */
        public final Spec b = new Spec();
        /** The tags the work will carry. */
        public final Set<String> c = new HashSet<>();

        /** Starts the real builder for the worker class. */
        protected abstract WorkRequest.Builder<?, ?> newBuilder();

        /** Wraps the real request built. */
        protected abstract h_2 wrap(WorkRequest request);

        /** Adds a tag: addTag. */
        public a_2 a(String tag) {
            // c is a set, so adding the same tag twice keeps one copy.
            c.add(tag);
            return this;
        }

        /** Same as a. */
        public a_2 addTag(String tag) {
            return a(tag);
        }

        /** Builds the request with the input, constraints and tags set so far. */
        public h_2 b() {
            // Asks newBuilder for a fresh builder on each call; fields left null in b keep that
            // builder's defaults.
            WorkRequest.Builder<?, ?> builder = newBuilder();
            if (b.e_4 != null) {
                builder.setInputData(b.e_4.data);
            }
            if (b.j != null) {
                builder.setConstraints(b.j.constraints);
            }
            // Tags go to the builder in the set's iteration order, which HashSet does not fix.
            for (String tag : c) {
                builder.addTag(tag);
            }
            // build() produces the real request, and wrap, defined by the subclass, turns it into
            // the h_2 returned.
            return wrap(builder.build());
        }
    }

    /** The parts of androidx.work.impl.model.WorkSpec the app sets: e_4 the input, j the constraints. */
    public static class Spec {
        /**
         * Null means b() sets no input on the request.
         */
        public c_2 e_4;
        /**
         * Null means b() sets no constraints; otherwise its constraints field is passed to the
         * builder.
         */
        public JobConstraints j;
    }
}
