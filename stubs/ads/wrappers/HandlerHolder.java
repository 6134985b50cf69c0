package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's main-thread handler holder: holds no handler, so nothing is posted (SDK not served by any registry): only what the app's files call.
public final class HandlerHolder {
    public static android.os.Handler handler;
    public static Runnable immediateTask;
    public static Runnable delayedTask;
}
