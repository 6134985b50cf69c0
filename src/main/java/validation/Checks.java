/*
 * A generic null check that hands the value back, so it can wrap an argument inline.
 */
package validation;

/**
 * Null checks.
 */
public final class Checks {

    private Checks() {
    }

    /** Returns the value; throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
