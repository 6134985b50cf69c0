/*
 * Holder for Entry, an immutable pair of an option name and its value. The outer class has no
 * instances.
 */
package app.options;

/**
 * A set of named options; Entry is one option with its value. Only DispatchTask names the type
 * (in a branch no constructor selects).
 */
public final class OptionSet {

    private OptionSet() {
    }

    /** One option: its name and value. */
    public static final class Entry {
        public final String name;
        /**
         * The value may be of any type, so readers have to cast it.
         */
        public final Object value;

        public Entry(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
