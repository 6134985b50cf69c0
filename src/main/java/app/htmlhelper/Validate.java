// Stands for jsoup's org.jsoup.helper.Validate: argument checks.
package app.htmlhelper;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class Validate {

    private Validate() {
    }

    /** Throws with the message when the string is null or empty. */
    public static void notEmpty(String string, String message) {
        // Only null and length 0 fail; a string of spaces such as " " passes, because nothing
        // trims it before the length check.
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException(message);
        }
    }
}
