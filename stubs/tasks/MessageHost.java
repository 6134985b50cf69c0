package tasks;

// Stand-in for the Google Mobile Ads SDK's message host (SDK not served by any registry): only what the app's files call.
public class MessageHost {
    public void setSource(String source) {
    }

    public static class MessageHostRef {
        public MessageHost host;
    }
}
