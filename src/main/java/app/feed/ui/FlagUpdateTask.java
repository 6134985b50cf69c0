/*
 * Stores one source row's enabled flag as 1 or 0 through the database held by the application's
 * repository. The constructor captures the row id and the value, and run performs the write;
 * NavDrawerAdapter runs it on a background executor.
 */
package app.feed.ui;

import android.content.Context;

import app.data.database.MultiHolder;
import org.fenmero.mauritania.MyApplication;
import org.fenmero.mauritania.db.AppDatabase;

public final class FlagUpdateTask implements Runnable {
    public final Context context;
    public final boolean enabled;
    public final int rowId;

    @Override
    public final void run() {
        Context context = this.context;
        boolean enabled = this.enabled;
        int rowId = this.rowId;
        try {
            // Any exception here, including a failed cast, is swallowed and leaves the stored flag
            // unchanged.
            MultiHolder holder = ((MyApplication) context.getApplicationContext()).getRepository();
            int enabledFlag = enabled ? 1 : 0;
            ((AppDatabase) holder.value).getSourceDao().updateEnabled(rowId, enabledFlag);
        } catch (Exception ignored) {}
    }

    public FlagUpdateTask(Context context, boolean enabled, int rowId) {
        this.context = context;
        this.enabled = enabled;
        this.rowId = rowId;
    }
}
