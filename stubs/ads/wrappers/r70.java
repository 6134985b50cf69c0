package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's component (obfuscated r70) (SDK not served by any registry): only what the app's files call.
public class r70 implements com.google.android.gms.internal.ads.c2_2 {
    public r70(d60 a, s70 b, com.google.android.gms.internal.ads.r1_2 c, j8.t_2 d, k4.b_2 e) {
    }
}
