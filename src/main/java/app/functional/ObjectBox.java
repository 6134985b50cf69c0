package app.functional;

import java.io.Serializable;

/**
 * Mutable box holding a value of any type.
 */
public final class ObjectBox<T> implements Serializable {
  /**
   * Starts null, so toString() returns "null" until a value is set.
   */
  public T value;

  public String toString() {
    return String.valueOf(this.value);
  }
}
