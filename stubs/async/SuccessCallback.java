package async;

// Stand-in for Google Play services' OnSuccessListener (obfuscated g = onSuccess) (SDK not served by any registry): only what the app's files call.
public interface SuccessCallback {
    void g(Object result);
}
