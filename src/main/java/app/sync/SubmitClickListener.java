/*
 * Dialog click listener with two constructors that each fix a kind and an owner-plus-payload pair:
 * the navigation drawer's kind 0 passes an entry to a background task, and the feed-settings kind
 * 1 passes the trimmed text field contents to another task, each on a new single-thread executor.
 */
package app.sync;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.model.Entry;
import app.feed.ui2.FeedSettingsDialogFragment;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;
import app.dispatch.MainThreadTask;
import tasks.BackgroundTask;

public final class SubmitClickListener implements DialogInterface.OnClickListener {

    /**
     * extra holds the Entry for kind 0 and the TextInputEditText for kind 1; onClick casts it back
     * by kind.
     */
    public final Object extra, owner;
    public final int kind;

    public SubmitClickListener(final FeedSettingsDialogFragment t, final TextInputEditText editText) {
        kind = 1;
        owner = t;
        extra = editText;
    }

    public SubmitClickListener(final NavigationDrawerFragment t, final Entry se) {
        kind = 0;
        owner = t;
        extra = se;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: {
                NavigationDrawerFragment fragment = (NavigationDrawerFragment) owner;
                Entry entry = (Entry) extra;
                Executor executor = Executors.newSingleThreadExecutor();
                // a pool and a main-thread handler are created as well but never used
                // The entry is handed on with no check and runs on a new single-thread executor.
                executor.execute(new BackgroundTask(fragment, entry));
                break;
            }
            default: {
                FeedSettingsDialogFragment fragment = (FeedSettingsDialogFragment) owner;
                TextInputEditText editText = (TextInputEditText) extra;
                Editable text = editText.getText();
                // A null Editable throws here; empty or whitespace-only text then starts no task.
                Objects.requireNonNull(text);
                String input = text.toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    Executor executor = Executors.newSingleThreadExecutor();
                    // No dismiss call is made here, unlike the add-link listener.
                    executor.execute(new MainThreadTask(fragment, input));
                }
            }
        }
    }
}
