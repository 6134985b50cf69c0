/*
 * Click listener for a share button used by two kinds of sheet; the constructor chosen sets type,
 * which picks the branch in onClick. For a FeedInfoSheet it shares args straight to
 * SharePlatform.FACEBOOK from the sheet's activity. For a VideoContextSheet it instead shows a
 * ShareBottomSheet built from args as a child of that sheet, without naming a platform.
 */
package explore;

import android.os.Bundle;
import android.view.View;

import app.detail.VideoContextSheet;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;

public final class FacebookShareDialogListener
        implements View.OnClickListener {

    /**
     * Held as Object and cast in onClick according to type. Each constructor sets target and type
     * together, so the cast always matches the stored instance.
     */
    public final Object target;
    public final Bundle args;
    public final int type;

    public FacebookShareDialogListener(
            FeedInfoSheet instance,
            Bundle args
    ) {
        this.type = 0;
        this.target = instance;
        this.args = args;
    }

    public FacebookShareDialogListener(VideoContextSheet instance,
                                       Bundle args) {
        this.type = 1;
        this.target = instance;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                final FeedInfoSheet fragment
                        = (FeedInfoSheet) target;
                final Bundle args = this.args;
                int index
                        = FeedInfoSheet.ZERO;
                final SharePlatform platform
                        = SharePlatform.FACEBOOK;
                final ShareBottomSheet sheet
                        = new ShareBottomSheet();
                sheet.share(
                        fragment.requireActivity(),
                        args,
                        platform);
                break;
            }
            case 1: {
                final VideoContextSheet fragment
                        = (VideoContextSheet) target;
                final Bundle args = this.args;
                int index
                        = VideoContextSheet.DEFAULT_INDEX;
                // The sheet is created with args through newInstance and shown with the
                // VideoContextSheet's child fragment manager, so it belongs to that sheet rather
                // than to the activity.
                final ShareBottomSheet sheet
                        = ShareBottomSheet.newInstance(args);
                sheet.show(fragment.getChildFragmentManager(),
                        sheet.getTag());
                break;
            }
            // The constructors only ever set type to 0 or 1, so this branch is never taken through
            // them.
            default:
                // no op
                break;
        }
    }
}
