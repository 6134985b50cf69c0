package transport;

// Stand-in for Google datatransport's TransportScheduleCallback (SDK not served by any registry): only what the app's files call.
public interface ScheduleCallback {
    void onScheduled(Exception error);
}
