/*
 * One compile-time constant, mode, fixed at zero.
 */
package app.init;

public final class Flags {
    public static final int mode = 0;
}
