package rpc;

// Stand-in for Google Play services' RPC task completion source (SDK not served by any registry): only what the app's files call.
public class RpcTask {
    private boolean done;

    /** Fails the task unless already done; true when this call failed it. */
    public synchronized boolean trySetException(Exception e) {
        if (done) {
            return false;
        }
        // The exception is dropped, unlike Play services, which fails the task with it.
        done = true;
        return true;
    }
}
