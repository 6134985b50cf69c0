// Stands for kotlin.jvm.internal.ReflectionFactory (kotlin stdlib): the basic reflection factory.
package app.functional;

/**
 * Creates the reflection objects when kotlin-reflect is not on the class path.
 */
public class ReflectionFactory extends kotlin.jvm.internal.ReflectionFactory {
}
