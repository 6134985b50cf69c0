/*
 * Forwards to StringUtils.concat, so any change there changes this output too; with no parts the
 * result is "".
 */
package app.html;

/**
 * String joining for HTML and URI building; same as {@link StringUtils#concat(Object...)}.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    /** The parts' string forms joined in order; a null part reads "null". */
    public static String concat(Object... parts) {
        return StringUtils.concat(parts);
    }
}
