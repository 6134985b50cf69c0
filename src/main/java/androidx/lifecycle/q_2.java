// Stands for androidx.lifecycle.MediatorLiveData (lifecycle 2.3.1) under its obfuscated member names.
package androidx.lifecycle;

/**
 * A live value that can be set directly and can follow other live values.
 */
public class q_2<T> extends MediatorLiveData<T> {

    /** Sets the value on the main thread: {@link #setValue}. */
    public void k(T value) {
        // setValue throws IllegalStateException off the main thread and notifies active observers
        // before returning.
        setValue(value);
    }

    /** Observes while owner is at least started: {@link #observe}. */
    public void e(LifecycleOwner owner, Observer<? super T> observer) {
        // An owner that is already destroyed is ignored, and the observer is removed once the
        // owner is destroyed.
        observe(owner, observer);
    }

    /** Follows source, handing each of its values to observer: {@link #addSource}. */
    public <S> void l(LiveData<S> source, Observer<? super S> observer) {
        // Adding the same source with a different observer throws IllegalArgumentException. A
        // source is only observed while this value has active observers.
        addSource(source, observer);
    }
}
