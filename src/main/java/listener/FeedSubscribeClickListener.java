/*
 * Handles the subscribe tap in the feed preview dialog: it builds a FeedSaver for the dialog's
 * feed arguments and runs it, wrapped in a DispatchTask2 with the dialog, on a new background
 * thread.
 */
package listener;

import android.view.View;

import java.util.concurrent.Executors;

import app.dispatch.DispatchTask2;
import explore.FeedPreviewDialog;

/**
 * The preview dialog's subscribe button: subscribes to the previewed feed, or unsubscribes when
 * it is already stored (FeedSaver, off the main thread); the button icon follows once done.
 */
public final class FeedSubscribeClickListener implements View.OnClickListener {

    public final FeedPreviewDialog dialog;

    public FeedSubscribeClickListener(FeedPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the dialog is detached or being removed, so the saver never
        // receives a dialog that is going away.
        if (!dialog.isAdded() || dialog.isRemoving()) return;
        FeedPreviewDialog.FeedSaver saver = new FeedPreviewDialog.FeedSaver(dialog, dialog.feedArgs);
        Executors.newSingleThreadExecutor().execute(new DispatchTask2(saver, dialog));
    }
}
