/*
 * Appends each part to one StringBuilder in turn; with no parts the result is an empty string.
 */
package app.html;

/**
 * String joining as string templates compile to.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts' string forms joined in order; a null part reads "null". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
