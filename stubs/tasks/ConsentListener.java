package tasks;

// Stand-in for Google Play services' Continuation (SDK not served by any registry): only what the app's files call.
public interface ConsentListener {
    Object transform(ConsentResult task);
}
