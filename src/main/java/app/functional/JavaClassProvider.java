package app.functional;

/**
 * Exposes a backing Java Class object through getJavaClass().
 */
public interface JavaClassProvider {

  Class<?> getJavaClass();
}
