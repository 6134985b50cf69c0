/*
 * Attaches exception to cause through Throwable.addSuppressed.
 */
package app.errors;

import compat.ExceptionSupport;

public class ThrowableSuppressor extends ExceptionSupport {

  @Override
  public void addSuppressed(Throwable cause, Throwable exception) {
    cause.addSuppressed(exception);
  }
}
