package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's component (obfuscated c70) (SDK not served by any registry): only what the app's files call.
public class c70 {
    public c70(r70 parent, com.google.android.gms.internal.ads.k1_2 a, k4.g_2 b, com.google.android.gms.internal.ads.z1_2 c, j8.j_2 d, yf0 e, lc0 f, k4.h_2 g, Object h, hy0 i, com.google.android.gms.internal.ads.j4_2 j) {
    }
}
