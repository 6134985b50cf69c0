package app.player.listeners;

import android.view.View;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.HashMap;
import java.util.Map;

import util.ObjectUtils;

/**
 * Same kind-dispatch pattern as DispatchingClickListener. extra carries the second constructor
 * argument, whose type depends on kind.
 */
public final class TrackOptionClickListener implements View.OnClickListener {
    public final Object target;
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
                // Returns before touching the selector if x or I0 is null, and in that case the
                // popup stays open.
                if (option.x == null) break;
                DefaultTrackSelector trackSelector = option.this$0.I0;
                if (trackSelector == null) break;
                DefaultTrackSelector.d_2 parameters = trackSelector.d().a();
                int count = option.v.size();
                for (int i = 0; i < count; i++) {
                    int rendererIndex = option.v.get(i);
                    // The renderer matching holder.a gets an override of group holder.b with
                    // tracks holder.c and then g(index, false). Every other renderer in v gets
                    // e(index) and g(index, true).
                    if (rendererIndex == holder.a) {
                        com.google.android.exoplayer2.trackselection.c_2.a_2 trackInfo = option.x;
                        java.util.Objects.requireNonNull(trackInfo);
                        TrackGroupArray trackGroups = trackInfo.d[rendererIndex];
                        DefaultTrackSelector.SelectionOverride override =
                                new DefaultTrackSelector.SelectionOverride(holder.b, holder.c);
                        Map<TrackGroupArray, DefaultTrackSelector.SelectionOverride> overrides =
                                parameters.H.get(rendererIndex);
                        // The per-renderer override map is created on first use so the put below
                        // always has a map.
                        if (overrides == null) {
                            overrides = new HashMap<>();
                            parameters.H.put(rendererIndex, overrides);
                        }
                        // The map is written only when the key is missing or its override differs.
                        // An equal override is left in place.
                        if (!overrides.containsKey(trackGroups)
                                || !ObjectUtils.areEqual(overrides.get(trackGroups), override)) {
                            overrides.put(trackGroups, override);
                        }
                        parameters.g(rendererIndex, false);
                    } else {
                        parameters.e(rendererIndex);
                        parameters.g(rendererIndex, true);
                    }
                }
                // I0 is read again here and fails fast if it became null after the check above.
                // Parameters are applied only after every renderer in v has been handled.
                DefaultTrackSelector trackSelector2 = option.this$0.I0;
                java.util.Objects.requireNonNull(trackSelector2);
                trackSelector2.j(parameters);
                option.g(holder.d);
                option.this$0.F0.dismiss();
                break;
            }
            case 1: {
                explore.FeedInfoSheet fragment = (explore.FeedInfoSheet) target;
                android.os.Bundle args = (android.os.Bundle) extra;
                java.util.Objects.requireNonNull(fragment);
                app.sync.ShareBottomSheet sheet = app.sync.ShareBottomSheet.newInstance(args);
                sheet.T0(fragment.p(), sheet.P);
                break;
            }
            default: {
                app.detail.VideoContextSheet fragment = (app.detail.VideoContextSheet) target;
                android.os.Bundle args = (android.os.Bundle) extra;
                java.util.Objects.requireNonNull(fragment);
                // valueOf applied to FACEBOOK.name() returns FACEBOOK itself.
                app.share.SharePlatform facebook = app.share.SharePlatform.valueOf(app.share.SharePlatform.FACEBOOK.name());
                new app.sync.ShareBottomSheet().share(fragment.t0(), args, facebook);
                break;
            }
        }
    }
}
