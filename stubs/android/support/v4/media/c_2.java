package android.support.v4.media;

// Stand-in for the string-builder helper R8 merged into android.support.v4.media (the support media
// library is not served in this form).

/**
 * Starts a string builder with a prefix.
 */
public final class c_2 {

    private c_2() {
    }

    /** A new builder holding prefix. */
    public static StringBuilder a(String prefix) {
        return new StringBuilder(prefix);
    }
}
