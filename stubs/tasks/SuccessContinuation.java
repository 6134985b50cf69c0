package tasks;

// Stand-in for Google Play services' SuccessContinuation (SDK not served by any registry): only what the app's files call.
public interface SuccessContinuation {
    Task then(Object result);
}
