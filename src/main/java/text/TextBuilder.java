/*
 * Appends an int's decimal text to a prefix in a builder sized up front, and returns the joined
 * string.
 */
package text;

/**
 * String joining as string templates compile to.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /** prefix followed by value, built in a builder of the given capacity. */
    public static String build(int capacity, String prefix, int value) {
        // The builder grows past capacity when needed: build(2, "id", 42) gives "id42".
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }
}
