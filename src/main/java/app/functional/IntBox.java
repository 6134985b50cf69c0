package app.functional;

import java.io.Serializable;

/**
 * Mutable int box.
 */
public final class IntBox implements Serializable {
  /**
   * Starts at 0 and is read and written directly, with no locking.
   */
  public int value;

  public String toString() {
    return String.valueOf(this.value);
  }
}
