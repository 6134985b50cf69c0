package abt;

// Stand-in for Firebase A/B testing's AbtException (SDK not served by any registry): only what the app's files call.
public class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
