// Stands for androidx.lifecycle.Observer (lifecycle 2.3.1); l is onChanged.
package androidx.lifecycle;

/**
 * Receives each value of a live value it observes through {@link #l}.
 */
public interface t_2 extends Observer<Object> {

    /** Called with each new value. */
    void l(Object value);

    @Override
    default void onChanged(Object value) {
        // Every onChanged from LiveData goes to l, so implementers write only l.
        l(value);
    }
}
