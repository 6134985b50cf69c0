// Stands for Gson's PreJava9ReflectionAccessor: makes members accessible with setAccessible.
package reflect;

import java.lang.reflect.AccessibleObject;

/**
 * The accessor for Java 8 and older, where setAccessible always works.
 */
public final class LegacyReflectionAccessor extends ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject object) {
        // Any exception from setAccessible, such as a SecurityException, propagates unwrapped,
        // unlike in ModernReflectionAccessor.
        object.setAccessible(true);
    }
}
