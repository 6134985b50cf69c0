package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's loader (SDK not served by any registry): only what the app's files call.
public class PeriodLoader {
    public LoadTask currentTask;
    public java.util.concurrent.ExecutorService executor;
}
