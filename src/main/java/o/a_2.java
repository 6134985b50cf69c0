// Stands for androidx.arch.core.util.Function (arch core 2.1.0).
package o;

/**
 * A function from one value to another.
 */
public interface a_2 extends androidx.arch.core.util.Function<Object, Object> {
}
