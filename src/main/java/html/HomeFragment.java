/*
 * One static helper that appends into a builder the caller owns.
 */
package html;

/**
 * String joining into a given builder, as string templates compile to.
 */
public final class HomeFragment {

    /**
     * Private, so the class is only used through its static method.
     */
    private HomeFragment() {
    }

    /** Appends text and value to the builder and returns the builder's string. */
    public static String buildString(StringBuilder sb, String text, Object value) {
        // sb keeps what was appended: with sb holding "a", text "b=" and value 3, the result is
        // "ab=3" and sb then holds "ab=3"; a null value appends "null".
        return sb.append(text).append(value).toString();
    }
}
