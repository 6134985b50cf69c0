package tasks;

// Stand-in for Google Play services' Tasks (SDK not served by any registry): only what the app's files call.
public final class TaskResults {
    /** A task completing when all given tasks complete: none are pending, so at once. */
    public static ConsentResult whenAll(java.util.Collection<?> tasks) {
        // The tasks are ignored; Play services waits for each one and fails if any fails.
        return new ConsentResult();
    }
}
