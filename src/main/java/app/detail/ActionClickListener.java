/*
 * Click handler that routes a tap to one of two VideoContextSheet actions, chosen when it is
 * built. Action 0 opens the sheet's normalized page URL in its activity. Any other value shows a
 * WebViewDialogFragment built from the sheet's args.
 */
package app.detail;

import android.view.View;

import app.ads2.AppUtils;
import app.sync.WebViewDialogFragment;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final VideoContextSheet owner;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                VideoContextSheet videoContextSheet = owner;
                String str = AppUtils.normalizeUrl(videoContextSheet.getPageUrl());
                AppUtils.openUrl(videoContextSheet.requireActivity(), str, 0);
                break;
            }
            default: {
                VideoContextSheet videoContextSheet = owner;
                WebViewDialogFragment dialog = WebViewDialogFragment.newInstance(videoContextSheet.args);
                // The dialog goes into the sheet's child fragment manager, so it belongs to the
                // sheet and not to the activity.
                dialog.show(videoContextSheet.getChildFragmentManager(), dialog.getTag());
                break;
            }
        }
    }

    public ActionClickListener(VideoContextSheet owner, int action) {
        this.action = action;
        this.owner = owner;
    }
}
