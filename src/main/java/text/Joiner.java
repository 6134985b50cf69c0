// Stands for com.google.common.base.Joiner: hands on to Guava's.
package text;

/**
 * Joins items with a separator.
 */
public final class Joiner {

    private final com.google.common.base.Joiner joiner;

    public Joiner(String separator) {
        // Guava's Joiner is immutable, so the one built here serves every later join call. A null
        // separator throws at construction.
        this.joiner = com.google.common.base.Joiner.on(separator);
    }

    /** The items' strings with the separator between them; a null item throws. */
    public String join(Iterable<?> parts) {
        // An empty iterable gives an empty string.
        return joiner.join(parts);
    }
}
