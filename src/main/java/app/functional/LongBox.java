package app.functional;

import java.io.Serializable;

/**
 * Mutable long box.
 */
public final class LongBox implements Serializable {
  /**
   * Starts at 0L and is read and written directly, with no locking.
   */
  public long value;

  public String toString() {
    return String.valueOf(this.value);
  }
}
