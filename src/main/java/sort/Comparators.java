/*
 * Holds one comparator, LOCALE_ORDER, used to sort lists of LocaleOption by native name.
 */
package sort;

import java.util.Comparator;

import app.metadata.LocaleOption;

/**
 * Comparators for the explore lists.
 */
public final class Comparators {

    /** Orders locales by their native name, ignoring case; a null name sorts first. */
    public static final Comparator<LocaleOption> LOCALE_ORDER = new Comparator<LocaleOption>() {
        @Override
        public int compare(LocaleOption first, LocaleOption second) {
            // A null name counts as the empty string, so it sorts before any other name, and two
            // null names compare equal.
            String a = first.nativeName == null ? "" : first.nativeName;
            String b = second.nativeName == null ? "" : second.nativeName;
            return a.compareToIgnoreCase(b);
        }
    };

    private Comparators() {
    }
}
