/*
 * Handles taps on the share sheet's platform options: kind 0 is WhatsApp, 1 Twitter, 2 copy, and
 * any other value the Android share path, each sharing the sheet's arguments and then closing its
 * dialog.
 */
package app.sync;

import android.app.Dialog;
import android.view.View;

import app.share.SharePlatform;

public final class ShareOptionClickListener implements View.OnClickListener {

    public final ShareBottomSheet owner;
    public final int kind;

    public ShareOptionClickListener(final ShareBottomSheet t, @SuppressWarnings("SameParameterValue") final int kindOfConstructor) {
        kind = kindOfConstructor;
        owner = t;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                // Looking a constant up by its own name returns that constant, so the round trip
                // changes nothing.
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.WHATSAPP.name());
                // getArguments is null if the sheet was created without arguments; it is passed on
                // as is.
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                // getDialog is null once the sheet is not shown as a dialog, and the dismiss is
                // then skipped.
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            case 1: {
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.TWITTER.name());
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            case 2: {
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.COPY.name());
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            // The default case is the catch-all, so an unexpected kind still shares rather than
            // doing nothing.
            default: {
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.ANDROID.name());
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
            }
        }
    }
}
