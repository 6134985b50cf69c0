package app.functional;

import java.io.Serializable;

public abstract class LambdaBase<R> implements ArityFunction<R>, Serializable {

    public final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        // Rendering is delegated to whichever factory Reflection chose when it was initialised.
        return Reflection.factory.renderLambdaToString(this);
    }
}
