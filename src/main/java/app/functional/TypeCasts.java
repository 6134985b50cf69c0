package app.functional;

import app.lambda.NoArgFunction;
import app.lambda.OneArgFunction;
import app.util.RuntimeChecks;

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
    } else {
      // Anything else counts as arity 2, null included. Such an argument passes only
      // castToFunction(x, 2).
      argArity = 2;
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
