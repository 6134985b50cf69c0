/*
 * Click listener with three modes keyed by kind. Kind 0 rebuilds the track selector parameters so
 * that only the clicked renderer keeps an override and stays enabled, then calls g with holder.d
 * and closes F0. Kind 1 opens a ShareBottomSheet for a FeedInfoSheet, and kind 2 shares the bundle
 * straight to the FACEBOOK platform from a VideoContextSheet.
 */
package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;


public final class TrackOptionClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Second object paired with target: the holder for kind 0 and an arguments Bundle for kinds 1
     * and 2.
     */
    public final Object extra;
    public final int kind;

    public TrackOptionClickListener(com.google.android.exoplayer2.ui.d_2.l_2 target, com.google.android.exoplayer2.ui.d_2.k_2 holder) { this.kind = 0; this.target = target; this.extra = holder; }
    public TrackOptionClickListener(explore.FeedInfoSheet target, android.os.Bundle args) { this.kind = 1; this.target = target; this.extra = args; }
    public TrackOptionClickListener(app.detail.VideoContextSheet target, android.os.Bundle args) { this.kind = 2; this.target = target; this.extra = args; }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                com.google.android.exoplayer2.ui.d_2.l_2 option = (com.google.android.exoplayer2.ui.d_2.l_2) target;
                com.google.android.exoplayer2.ui.d_2.k_2 holder = (com.google.android.exoplayer2.ui.d_2.k_2) extra;
                // When x or I0 is null, the branch breaks before dismiss, so nothing changes and
                // F0 stays open.
                if (option.x == null) break;
                DefaultTrackSelector trackSelector = option.this$0.I0;
                if (trackSelector == null) break;
                DefaultTrackSelector.Parameters.Builder parameters = trackSelector.getParameters().buildUpon();
                int count = option.v.size();
                // For example, with v = [1, 2] and holder.a = 2, renderer 1 loses its overrides
                // and is disabled, while renderer 2 gets the override built from holder.b and
                // holder.c and is enabled.
                for (int i = 0; i < count; i++) {
                    int rendererIndex = option.v.get(i);
                    if (rendererIndex == holder.a) {
                        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo trackInfo = option.x;
                        java.util.Objects.requireNonNull(trackInfo);
                        TrackGroupArray trackGroups = trackInfo.getTrackGroups(rendererIndex);
                        DefaultTrackSelector.SelectionOverride override =
                                new DefaultTrackSelector.SelectionOverride(holder.b, holder.c);
                        // The builder keeps one override per renderer and track groups; an equal
                        // override already in place is left as it is.
                        parameters.setSelectionOverride(rendererIndex, trackGroups, override);
                        parameters.setRendererDisabled(rendererIndex, false);
                    } else {
                        parameters.clearSelectionOverrides(rendererIndex);
                        parameters.setRendererDisabled(rendererIndex, true);
                    }
                }
                DefaultTrackSelector trackSelector2 = option.this$0.I0;
                java.util.Objects.requireNonNull(trackSelector2);
                // The builder changes above take effect only here, when setParameters hands them
                // to the track selector.
                trackSelector2.setParameters(parameters);
                option.g(holder.d);
                option.this$0.F0.dismiss();
                break;
            }
            case 1: {
                explore.FeedInfoSheet fragment = (explore.FeedInfoSheet) target;
                android.os.Bundle args = (android.os.Bundle) extra;
                java.util.Objects.requireNonNull(fragment);
                app.sync.ShareBottomSheet sheet = app.sync.ShareBottomSheet.newInstance(args);
                // The sheet is built from args and shown in the fragment's child fragment manager,
                // so it is attached to that fragment.
                sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                break;
            }
            default: {
                app.detail.VideoContextSheet fragment = (app.detail.VideoContextSheet) target;
                android.os.Bundle args = (android.os.Bundle) extra;
                java.util.Objects.requireNonNull(fragment);
                // valueOf(FACEBOOK.name()) resolves to the FACEBOOK constant itself. The share
                // runs against the host activity, which requireActivity requires to exist.
                app.share.SharePlatform facebook = app.share.SharePlatform.valueOf(app.share.SharePlatform.FACEBOOK.name());
                new app.sync.ShareBottomSheet().share(fragment.requireActivity(), args, facebook);
                break;
            }
        }
    }
}
