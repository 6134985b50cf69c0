package q9;

// Stand-in for Firebase Crashlytics' FileStore (obfuscated q9.l4; a the files directory) (SDK not served by any registry): only what the app's files call.
public class l4_2 {
    private final java.io.File dir;

    public l4_2(android.content.Context context, int unused) {
        this.dir = new java.io.File(context.getFilesDir(), ".com.google.firebase.crashlytics");
    }

    /** The directory, created when missing. */
    public java.io.File a() {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
