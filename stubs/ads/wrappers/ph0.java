package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's task factory (obfuscated ph0) (SDK not served by any registry): only what the app's files call.
public interface ph0 {
    hh0 c(d60 spec, qt0 options);
}
