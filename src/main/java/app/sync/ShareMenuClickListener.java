/*
 * Handles taps on the share sheet's menu entries: the kind picks the platform, the sheet shares
 * its arguments to it using its activity, then its dialog is dismissed if showing.
 */
package app.sync;

import android.app.Dialog;
import android.view.View;

import app.share.SharePlatform;

public final class ShareMenuClickListener implements View.OnClickListener {

    public final ShareBottomSheet owner;
    public final int kind;

    public ShareMenuClickListener(final ShareBottomSheet t, final int kindOfConstructor) {
        kind = kindOfConstructor;
        owner = t;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0: {
                // valueOf of an enum constant's own name yields that same constant, so this is
                // simply FACEBOOK; kind 1 maps to MESSAGE and any other kind to REPORT.
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.FACEBOOK.name());
                // share runs before dismissal, while requireActivity still finds a host; once
                // detached it would throw.
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            case 1: {
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.MESSAGE.name());
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                break;
            }
            default: {
                SharePlatform platform = SharePlatform.valueOf(SharePlatform.REPORT.name());
                owner.share(owner.requireActivity(), owner.getArguments(), platform);
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
            }
        }
    }
}
