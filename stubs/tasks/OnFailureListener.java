package tasks;

// Stand-in for Google Play services' OnFailureListener (SDK not served by any registry): only what the app's files call.
public interface OnFailureListener {
    void onFailure(Exception e);
}
