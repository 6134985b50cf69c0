package app.functional;

import java.io.Serializable;

/**
 * Mutable boolean box.
 */
public final class BooleanBox implements Serializable {
  /**
   * Starts false. toString() renders it as "true" or "false".
   */
  public boolean value;

  public String toString() {
    return String.valueOf(this.value);
  }
}
