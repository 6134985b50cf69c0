package encoders;

// Stand-in for Firebase encoders' EncodingException (SDK not served by any registry): only what the app's files call.
public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
