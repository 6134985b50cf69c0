package async;

// Stand-in for Google Play services' OnFailureListener (obfuscated z = onFailure) (SDK not served by any registry): only what the app's files call.
public interface FailureCallback {
    void z(Exception e);
}
