package tasks;

// Stand-in for Google Play services' Tasks API ResultTask (SDK not served by any registry): only what the app's files call.
public class ResultTask {
}
