/*
 * Click listener that closes the legal-docs fragment's dialog, if one is showing.
 */
package app.sync;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final LegalDocsDialogFragment owner;
    public final int kind;

    public DismissDialogClickListener(final LegalDocsDialogFragment t, @SuppressWarnings("SameParameterValue") final int kindOfConstructor) {
        kind = kindOfConstructor;
        owner = t;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Both branches do the same thing, so every kind value gives the same result; the kind
        // only selects the case.
        switch (kind) {
            case 0: {
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            default: {
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
            }
        }
    }
}
