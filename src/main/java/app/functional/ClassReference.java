// Stands for kotlin.jvm.internal.ClassReference (kotlin stdlib): the Kotlin view of a Java class.
package app.functional;

import app.reflect.ReflectedClass;

/**
 * A Java class seen as a Kotlin class reference.
 */
public class ClassReference implements ReflectedClass {

    /** The Java class referred to. */
    public final Class<?> jClass;

    /**
     * Stores the class as given; nothing is checked or looked up, so a null class is kept too.
     */
    public ClassReference(Class<?> jClass) {
        this.jClass = jClass;
    }
}
