package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's mediation adapter config (SDK not served by any registry): only what the app's files call.
public class AdapterConfig {
    public java.lang.ref.WeakReference<android.content.Context> contextRef;
    public android.content.Context appContext;
}
