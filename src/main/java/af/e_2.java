// Stands for kotlin.jvm.internal.DefaultConstructorMarker (obfuscated name): never created.
package af;

/**
 * Marks constructors that fill in default arguments.
 */
public final class e_2 {

    /**
     * An empty private constructor, so no instance can be created from outside.
     */
    private e_2() {
    }
}
