package compat;

/**
 * Platform support for attaching a suppressed exception to its cause; the base does nothing, and
 * a subclass hands on to Throwable.addSuppressed where the platform has it.
 */
public class ExceptionSupport {

    /** Records exception as suppressed by cause. */
    public void addSuppressed(Throwable cause, Throwable exception) {
    }
}
