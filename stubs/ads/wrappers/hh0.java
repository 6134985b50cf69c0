package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's task (obfuscated hh0) (SDK not served by any registry): only what the app's files call.
public interface hh0 {
    Object i();
}
