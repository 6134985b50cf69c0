// Stands for kotlinx.coroutines' DispatchedContinuation (internal to the library).
package if_;

import te.d_2;

/**
 * A continuation z resumed in context, with x the thread-context element to install meanwhile.
 */
public class a0_2<T> implements d_2<T> {
    /**
     * Kept for getContext; resumeWith does not consult it.
     */
    public final Object context;
    public final d_2<T> z;
    /**
     * Stored for a caller that sets up thread context around the resumption; resumeWith does not
     * use it.
     */
    public final Object x;

    public a0_2(Object context, d_2<T> continuation, Object countOrElement) {
        this.context = context;
        this.z = continuation;
        this.x = countOrElement;
    }

    public Object getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        // Resumes z directly on the calling thread, with no dispatch.
        z.resumeWith(result);
    }
}
