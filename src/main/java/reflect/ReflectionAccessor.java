/*
 * Picks one of two accessor implementations once, at class load, by comparing a value with 9, and
 * shares it.
 */
package reflect;

import com.google.gson.internal.o_2;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {

    public static final ReflectionAccessor INSTANCE
            = o_2.a < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();

    public abstract void makeAccessible(AccessibleObject object);
}
