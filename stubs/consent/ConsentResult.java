package consent;

// Stand-in for Google Play services' Task of a content source's values: completed with one value (SDK not served by any registry): only what the app's files call.
public class ConsentResult <T> {
    private final T result;

    public ConsentResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
