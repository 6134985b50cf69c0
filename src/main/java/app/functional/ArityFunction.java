package app.functional;

/** A function with a specified arity. */
public interface ArityFunction<R> {

  /** Returns the arity of this function. */
  int getArity();
}
