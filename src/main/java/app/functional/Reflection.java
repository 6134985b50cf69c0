package app.functional;

import app.reflect.ReflectedClass;

/**
 * Holds the reflection factory: the implementation from kotlin-reflect if it is on the classpath,
 * otherwise a basic instance.
 */
public class Reflection {
  public static final ReflectionFactory factory;
  public static final ReflectedClass[] emptyKClasses;

  static {
    ReflectionFactory impl = null;
    // Failing to load, cast or instantiate the optional implementation falls back to the basic
    // factory instead of failing class initialisation.
    try {
      impl = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
    } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {}
    factory = (impl != null) ? impl : new ReflectionFactory();
    // A shared zero-length array.
    emptyKClasses = new ReflectedClass[0];
  }

  public static ReflectedClass getOrCreateClass(Class clazz) {
    // Builds a new reference on every call. Nothing is cached.
    return new ClassReference(clazz);
  }

}
