/*
 * Routes dialog button clicks by a kind code fixed at construction: kinds 0 and 1 belong to the
 * legal-docs dialog (record acceptance, or close it), and the add-link constructor uses kind 2,
 * which submits the typed link in the background and closes the dialog.
 */
package app.sync;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import app.feed.ui2.AddLinkDialogFragment;
import tasks.BackgroundTask;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final Object owner;
    public final int kind;

    /**
     * Only 0 or 1 fit here; any other kind reaches the default branch and fails the cast to the
     * add-link fragment.
     */
    public DialogClickListener(final LegalDocsDialogFragment t, @SuppressWarnings("SameParameterValue") final int kindOfConstructor) {
        kind = kindOfConstructor;
        owner = t;
    }

    public DialogClickListener(final AddLinkDialogFragment t) {
        kind = 2;
        owner = t;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (kind) {
            case 0: {
                LegalDocsDialogFragment fragment = (LegalDocsDialogFragment) owner;
                // Stores acceptance under youtube_terms_and_privacy in the default shared
                // preferences; apply writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
                        .putBoolean("youtube_terms_and_privacy", true).apply();
                break;
            }
            case 1: {
                LegalDocsDialogFragment fragment = (LegalDocsDialogFragment) owner;
                // getDialog is null when the fragment is not showing as a dialog, so the dismiss
                // is skipped.
                Dialog shownDialog = fragment.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            default: {
                AddLinkDialogFragment fragment = (AddLinkDialogFragment) owner;
                EditText editText = fragment.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    Objects.requireNonNull(text);
                    String input = text.toString().trim();
                    // Blank or whitespace-only input starts nothing and makes no dismiss call; a
                    // null text throws before this check.
                    if (!TextUtils.isEmpty(input)) {
                        Executor executor = Executors.newSingleThreadExecutor();
                        // a pool and a main-thread handler are created as well but never used
                        // The task runs off the main thread and the dialog closes right away
                        // without waiting for it.
                        executor.execute(new BackgroundTask(fragment, input));
                        fragment.requireDialog().dismiss();
                    }
                }
            }
        }
    }
}
