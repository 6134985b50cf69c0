// Stands for kotlin.coroutines.Continuation as the recovered Kotlin calls it (resumeWith takes the
// boxed result, as compiled code sees it).
package te;

/**
 * A suspended computation that can be resumed with a result.
 */
public interface d_2<T> {

    /** Resumes with result: a value, or a failure made by app.html.j_2.c. */
    void resumeWith(Object result);
}
