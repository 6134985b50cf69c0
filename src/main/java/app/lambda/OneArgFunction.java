// Stands for kotlin.jvm.functions.Function1 (kotlin stdlib): a function of one argument.
package app.lambda;

import kotlin.jvm.functions.Function1;

/**
 * A function that takes one argument; invoke(p) returns its result.
 */
public interface OneArgFunction<P, R> extends Function1<P, R> {
}
