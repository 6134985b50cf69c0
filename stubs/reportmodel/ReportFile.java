package reportmodel;

// Stand-in for Firebase Crashlytics' CrashlyticsReport.FilesPayload.File (SDK not served by any registry): only what the app's files call.
public class ReportFile {
    public final String filename;
    public final byte[] contents;

    public ReportFile(String filename, byte[] contents, Object unused) {
        this.filename = filename;
        this.contents = contents;
    }
}
