package measurement;

// Stand-in for the Open Measurement SDK's app context holder (SDK not served by any registry): only what the app's files call.
public class AppContextHolder {
    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public android.content.Context context;
}
