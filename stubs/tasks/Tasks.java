package tasks;

// Stand-in for Google Play services' Tasks (SDK not served by any registry): only what the app's files call.
public final class Tasks {
    /** A task completed with the value. */
    public static Task forResult(Object value) {
        return new Task(value, null);
    }
}
