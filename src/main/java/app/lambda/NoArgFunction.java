// Stands for kotlin.jvm.functions.Function0 (kotlin stdlib): a function of no arguments.
package app.lambda;

import kotlin.jvm.functions.Function0;

/**
 * A function that takes no argument; invoke() returns its result.
 */
public interface NoArgFunction<R> extends Function0<R> {
}
