/*
 * Inserts four lists into the app database in a fixed order when run: settings, then tags, then
 * playlists, then videos. Each insert has its own try block that swallows any exception, so one
 * failed list never stops the later ones and the caller is never told of a failure.
 */
package app.data.database;

import java.util.List;

import org.fenmero.mauritania.db.AppDatabase;

public final class DatabaseWriteTask implements Runnable {
    public final AppDatabase database;
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    public final List fourthList;

    /**
     * The lists are stored by reference, so changes the caller makes to them before run() executes
     * are what gets inserted.
     */
    public DatabaseWriteTask(AppDatabase database, List first, List second, List third, List fourth) {
        this.database = database;
        this.firstList = first;
        this.secondList = second;
        this.thirdList = third;
        this.fourthList = fourth;
    }

    @Override
    public final void run() {
        AppDatabase database = this.database;
        List first = this.firstList;
        List second = this.secondList;
        List third = this.thirdList;
        List fourth = this.fourthList;
        try {
            database.getSettingsDao().insertAll(first);
        } catch (Exception ignored) {
        }

        try {
            database.getTagDao().insertAll(second);
        } catch (Exception ignored) {
        }

        try {
            database.getPlaylistDao().insertAll(third);
        } catch (Exception ignored) {
        }

        try {
            database.getVideoDao().insertAll(fourth);
        } catch (Exception ignored) {
        }
    }
}
