package persistence;

// Stand-in for Firebase Crashlytics' CrashlyticsReportPersistence (SDK not served by any registry): only what the app's files call.
public class CrashlyticsReportPersistence {
    public java.io.File priorityReportsDirectory;
    public java.io.File nativeReportsDirectory;
    public java.io.File reportsDirectory;

    /** The files of the directory the filter accepts; none when it is missing. */
    public static java.util.List<java.io.File> getFilesInDirectory(java.io.File directory, java.io.FilenameFilter filter) {
        java.io.File[] files = directory != null ? directory.listFiles(filter) : null;
        return files != null ? java.util.Arrays.asList(files) : java.util.Collections.emptyList();
    }

    /** The lists joined in order. */
    @SafeVarargs
    public static java.util.List<java.io.File> combineReportFiles(java.util.List<java.io.File>... lists) {
        java.util.List<java.io.File> all = new java.util.ArrayList<>();
        for (java.util.List<java.io.File> list : lists) {
            all.addAll(list);
        }
        return all;
    }
}
