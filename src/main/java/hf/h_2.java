// Stands for kotlin.text.StringsKt's startsWith with defaults (obfuscated name I).
package hf;

/**
 * String tests.
 */
public final class h_2 {

    /**
     * Private, so the class is only used through its static method.
     */
    private h_2() {
    }

    /**
     * True when text starts with prefix, ignoring case when ignoreCase; mask marks defaulted
     * arguments and is not read.
     */
    public static boolean I(String text, String prefix, boolean ignoreCase, int mask) {
        // Compares prefix.length() characters from index 0 of both strings, so text shorter than
        // prefix gives false; I("Hello", "he", true, 0) is true.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
