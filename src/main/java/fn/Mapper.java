// Stands for com.google.common.base.Function (guava 32.1.3): maps one value to another with apply.
package fn;

import com.google.common.base.Function;

/**
 * A function from one value to another.
 */
public interface Mapper extends Function<Object, Object> {
}
