/*
 * Returns a new StringBuilder holding prefix followed by suffix.
 */
package app.html;

public final class StringBuilders {
    public static StringBuilder concat(String prefix, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(suffix);
        return builder;
    }
}
