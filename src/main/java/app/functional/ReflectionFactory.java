// Stands for kotlin.jvm.internal.ReflectionFactory (kotlin stdlib): the basic reflection factory.
package app.functional;

/**
 * Creates the reflection objects when kotlin-reflect is not on the class path.
 */
public class ReflectionFactory {

    /**
     * Package prefix of Kotlin's FunctionN interfaces, cut from rendered lambda types.
     */
    private static final String KOTLIN_JVM_FUNCTIONS = "kotlin.jvm.functions.";

    /**
     * Renders a lambda as its function type, as Kotlin does: the first interface the lambda's
     * class implements, without the "kotlin.jvm.functions." prefix.
     */
    public String renderLambdaToString(ArityFunction lambda) {
        // A parameterised interface renders with its type arguments, e.g.
        // kotlin.jvm.functions.Function1<java.lang.String, java.lang.Integer> becomes
        // Function1<java.lang.String, java.lang.Integer>; the class must implement at least one
        // interface.
        String result = lambda.getClass().getGenericInterfaces()[0].toString();
        return result.startsWith(KOTLIN_JVM_FUNCTIONS)
                ? result.substring(KOTLIN_JVM_FUNCTIONS.length()) : result;
    }
}
