/*
 * Argument checks for callers who want either a value or an exception. b and c return what they
 * were given, so a check can sit inside an assignment, while e only throws.
 */
package androidx.appcompat.widget;

import android.text.TextUtils;

/**
 * Stands for the argument checks the minified build shared (Preconditions): each throws on a
 * missing value and otherwise hands the value back.
 */
public final class l_2 {

    private l_2() {
    }

    /** The value; throws NullPointerException with the message when it is null. */
    public static <T> T b(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /** The text; throws IllegalArgumentException with the message when it is null or empty. */
    public static String c(String text, String message) {
        // Only length is checked, so a non-empty blank text such as a single space passes.
        if (TextUtils.isEmpty(text)) throw new IllegalArgumentException(message);
        return text;
    }

    /** Throws IllegalStateException when the value is missing. */
    public static void e(Object value) {
        // The message is fixed and carries nothing about which value was missing.
        if (value == null) throw new IllegalStateException("Missing value");
    }
}
