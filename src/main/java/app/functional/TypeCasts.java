package app.functional;

import app.lambda.NoArgFunction;
import app.lambda.OneArgFunction;
import app.util.RuntimeChecks;
import kotlin.jvm.functions.Function2;

/**
 * Casts to function types, failing with a {@link ClassCastException} when the arity does not
 * match.
 */
public class TypeCasts {
  public static Object castToFunction(Object arg, int arity) {
    int argArity = 0;
    // Arity is taken from the object when it reports its own. Otherwise it is inferred from the
    // marker interface it implements.
    if (arg instanceof ArityFunction) {
      // This is an instance of Function that knows its arity.
      argArity = ((ArityFunction) arg).getArity();
    } else if (arg instanceof NoArgFunction) {
      argArity = 0;
    } else if (arg instanceof OneArgFunction) {
      argArity = 1;
    } else if (arg == null || arg instanceof Function2) {
      // null passes only castToFunction(x, 2).
      argArity = 2;
    } else {
      // Anything else is no function, so every cast of it fails.
      argArity = -1;
    }
    if (argArity != arity) {
      throwClassCast(arg, "kotlin.jvm.functions.Function" + arity);
    }
    return arg;
  }

  public static void throwClassCast(Object p, String t) {
    // A null argument gives, for example, "null cannot be cast to kotlin.jvm.functions.Function1".
    String objClassName = (p == null ? "null" : p.getClass().getName());
    ClassCastException e = new ClassCastException(objClassName + " cannot be cast to " + t);
    RuntimeChecks.sanitizeStackTrace(e, TypeCasts.class.getName());
    throw e;
  }
}
