package transport;

// Stand-in for Google datatransport's ScheduleCallback (SDK not served by any registry): only what the app's files call.
public interface ScheduleCallback {
}
