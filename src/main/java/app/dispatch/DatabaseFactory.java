// Stands for androidx.room.Room (room 2.6.1): databaseBuilder.
package app.dispatch;

import android.content.Context;

/**
 * Stands for androidx.room's Room: makes database builders.
 */
public final class DatabaseFactory {
    private DatabaseFactory() {
    }

    /** A builder for a database kept in the app's database folder under the given file name. */
    public static <T extends AppDatabase2> AppDatabase2.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        // Only records its arguments. Room's own builder is created when build runs, so set the
        // Builder's fields before calling build.
        return new AppDatabase2.Builder<>(context, klass, name);
    }
}
