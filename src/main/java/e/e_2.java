/*
 * Joins a name and a number into one string, with no separator between them.
 */
package e;

/**
 * Stands for the string-concatenation helper the minified build shared: a name followed by a
 * number, e.g. ("muv_post_refresh_work", 3) gives "muv_post_refresh_work3".
 */
public final class e_2 {

    private e_2() {
    }

    public static String a(String name, int number) {
        // A negative number keeps its sign: ("a", -1) gives "a-1".
        return name + number;
    }
}
