package app.util;

/**
 * A backup chosen for restoring the database; the database reads it (AppDatabase.readBackup).
 */
public class BackupSource {
}
