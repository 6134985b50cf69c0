// Stands for kotlinx.coroutines' DispatchedTask (internal to the library).
package if_;

/**
 * A task that resumes a continuation with its state once dispatched.
 */
public abstract class d0_2<T> {

    /** Takes the task's state: a value, or an {@link o_2} for an exception. */
    public abstract Object e();

    /** The successful value held by state. */
    public Object c(Object state) {
        // The state comes back unchanged even when it is an o_2, so callers must test for o_2
        // before calling this.
        return state;
    }
}
