package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's component builder (obfuscated jc0) (SDK not served by any registry): only what the app's files call.
public interface jc0 {
    jc0 b(com.google.android.gms.internal.ads.j4_2 j4);

    jc0 c(hy0 hy);

    Object e();
}
