package messaging;

// Stand-in for Google Play services' bound service (SDK not served by any registry): only what the app's files call.
public class BoundService {
    public static class Request {
        public void finish() {
        }
    }
}
