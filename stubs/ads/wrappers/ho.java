package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's ad listener registration (obfuscated ho: p adds a listener) (SDK not served by any registry): only what the app's files call.
public interface ho {
    void p(j6_2 listener);
}
