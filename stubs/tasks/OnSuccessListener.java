package tasks;

// Stand-in for Google Play services' OnSuccessListener (SDK not served by any registry): only what the app's files call.
public interface OnSuccessListener {
    void onSuccess(Object result);
}
