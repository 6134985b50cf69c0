package encoders;

// Stand-in for Firebase encoders' DataEncoder (SDK not served by any registry): only what the app's files call.
public interface DataEncoder {
}
