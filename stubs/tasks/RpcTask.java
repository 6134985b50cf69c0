package tasks;

// Stand-in for Google Play services' TaskCompletionSource (SDK not served by any registry): only what the app's files call.
public class RpcTask {
    private Object result;
    private Exception error;

    public void setResult(Object result) {
        // Play services throws when the task is already complete; this stub overwrites the result.
        this.result = result;
    }

    public void setError(Exception error) {
        this.error = error;
    }
}
