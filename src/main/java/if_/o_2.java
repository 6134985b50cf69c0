// Stands for kotlinx.coroutines' CompletedExceptionally (internal to the library).
package if_;

/**
 * The state of a task that ended with an exception a.
 */
public class o_2 {
    /**
     * Kept exactly as given, so a null cause stays null.
     */
    public final Throwable a;

    public o_2(Throwable cause) {
        this.a = cause;
    }
}
