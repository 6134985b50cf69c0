// Stands for Gson's UnsafeReflectionAccessor: the accessor for Java 9 and newer.
package reflect;

import com.google.gson.JsonIOException;

import java.lang.reflect.AccessibleObject;

/**
 * The accessor for Java 9 and newer; a member the module system keeps closed throws
 * JsonIOException.
 */
public final class ModernReflectionAccessor extends ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject object) {
        try {
            object.setAccessible(true);
        } catch (RuntimeException e) {
            // Wraps any RuntimeException, which covers InaccessibleObjectException and
            // SecurityException, in Gson's JsonIOException with the member in the message and the
            // original exception kept as the cause.
            throw new JsonIOException("Gson couldn't modify fields for " + object, e);
        }
    }
}
