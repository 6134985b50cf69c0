package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's sample queue (SDK not served by any registry): only what the app's files call.
public class SampleBuffer {
    public Object session;
    public Object format;

    public void discard() {
    }
}
