package tasks;

// Stand-in for Google Play services' OnCompleteListener (SDK not served by any registry): only what the app's files call.
public interface TaskListener {
    void onComplete(ConsentResult task);
}
