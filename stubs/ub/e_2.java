package ub;

// Stand-in for Firebase Crashlytics' CommonUtils (obfuscated ub.e: n reads a stream, a closes quietly) (SDK not served by any registry): only what the app's files call.
public final class e_2 {
    /** The stream's text as UTF-8. */
    public static String n(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Closes the closeable, logging a failure with the message. */
    public static void a(java.io.Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException e) {
                android.util.Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }
}
