package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's mediation adapter holder (SDK not served by any registry): only what the app's files call.
public class AdapterHolder {
    public Adapter adapter;

    public interface Adapter {
        void initialize(dynamic.IObjectWrapper context, Object listener, Object config) throws Exception;
    }
}
