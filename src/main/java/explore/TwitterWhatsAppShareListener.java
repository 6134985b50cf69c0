/*
 * Click listener that shares an argument bundle through ShareBottomSheet.share from the host's
 * activity. The constructor used fixes the platform: SharePlatform.TWITTER for a FeedInfoSheet and
 * SharePlatform.WHATSAPP for a VideoContextSheet. WhatsAppTwitterShareListener pairs the same
 * hosts with the platforms the other way round, so swapping one class for the other swaps where
 * each host shares to.
 */
package explore;

import android.os.Bundle;
import android.view.View;

import app.detail.VideoContextSheet;
import app.share.SharePlatform;
import app.sync.ShareBottomSheet;

public final class TwitterWhatsAppShareListener
        implements View.OnClickListener {

    /**
     * Cast back in onClick according to type. Each constructor sets target and type together, so
     * the cast always matches.
     */
    public final Object target;
    public final Bundle args;
    public final int type;

    public TwitterWhatsAppShareListener(
            FeedInfoSheet instance,
            Bundle args
    ) {
        this.type = 0;
        this.target = instance;
        this.args = args;
    }

    public TwitterWhatsAppShareListener(VideoContextSheet instance,
                                        Bundle args) {
        this.type = 1;
        this.target = instance;
        this.args = args;
    }

    @Override
    public final void onClick(View view) {
        // The constructors only ever set type to 0 or 1, so the default branch is never taken
        // through them.
        switch (type) {
            case 0: {
                final FeedInfoSheet fragment
                        = (FeedInfoSheet) target;
                final Bundle args = this.args;
                int index
                        = FeedInfoSheet.ZERO;
                final SharePlatform platform
                        = SharePlatform.TWITTER;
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
                final SharePlatform platform
                        = SharePlatform.WHATSAPP;
                final ShareBottomSheet sheet
                        = new ShareBottomSheet();
                sheet.share(
                        fragment.requireActivity(),
                        args,
                        platform);
                break;
            }
            default:
                // no op
                break;
        }
    }
}
