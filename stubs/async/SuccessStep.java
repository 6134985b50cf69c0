package async;

// Stand-in for Google Play services' SuccessContinuation (obfuscated f = then) (SDK not served by any registry): only what the app's files call.
public interface SuccessStep {
    Result f(Object result) throws Exception;
}
