package tasks;

// Stand-in for Google Play services' Task (as the messaging helper names it) (SDK not served by any registry): only what the app's files call.
public class ConsentResult {
    public Object getResult(Class<? extends Throwable> exceptionType) {
        // Always null here; Play services returns the result or throws the given exception type.
        return null;
    }
}
