package xc;

// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (obfuscated xc.g, builder
// g.b with a = minimum fetch interval in seconds) (SDK not served by any registry).
public class g_2 {
    public final long minimumFetchIntervalInSeconds;

    public g_2(b_2 builder, Object unused) {
        this.minimumFetchIntervalInSeconds = builder.a;
    }

    public static class b_2 {
        /** Minimum fetch interval in seconds. */
        public long a;
    }
}
