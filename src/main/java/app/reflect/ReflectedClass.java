// Stands for kotlin.reflect.KClass: a Kotlin view of a Java class.
package app.reflect;

/**
 * A class as Kotlin reflection sees it.
 */
public interface ReflectedClass {
}
