// Stands for ExoPlayer's com.google.android.exoplayer2.ui.StyledPlayerControlView, handing on to the served ExoPlayer 2.19.1.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.player.listeners.DispatchingClickListener;
import app.player.listeners.PopupLayoutChangeListener;
import app.player.listeners.SpeedOptionClickListener;
import app.player.listeners.TrackOptionClickListener;

/**
 * The styled control view with its own settings popup: a settings button opens the list of
 * settings (speed, audio track), and each opens its options in the same popup.
 */
public class d_2 extends StyledPlayerControlView {

    /** Milliseconds between progress updates. */
    public static final int S0 = 200;

    /**
     * One popup serves every list. f() swaps its adapter, so only one list shows at a time.
     */
    public final PopupWindow F0;
    public final RecyclerView G0;
    /**
     * Margin in pixels kept between the popup and the view's edges, used both when sizing the
     * popup and when placing it.
     */
    public final int H0;
    public final e_2 E0;
    /**
     * Refilled from the track selector each time it is shown, never at construction.
     */
    public final l_2 K0;
    public final f_2 J0;
    /**
     * May stay null, in which case the audio list is empty.
     */
    public DefaultTrackSelector I0;
    /**
     * Mirrors the player passed to setPlayer; b() does nothing while this is null.
     */
    public Player L0;

    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before the popup is built, because s() and f() both use it.
        H0 = getResources().getDimensionPixelSize(R.dimen.exo_settings_offset);
        G0 = new RecyclerView(context);
        G0.setLayoutManager(new LinearLayoutManager(context));
        // The popup is focusable, so it takes key events such as back while it shows.
        F0 = new PopupWindow(G0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Speeds are in hundredths, so 25 is 0.25x and 200 is 2.00x. Index 3 (100, normal speed)
        // is selected at first.
        E0 = new e_2(this, new int[] {25, 50, 75, 100, 125, 150, 200});
        K0 = new l_2(this);
        J0 = new f_2(this);
        addOnLayoutChangeListener(new PopupLayoutChangeListener(this));
        View settings = findViewById(R.id.exo_settings);
        // A layout with no settings button gets no way to open the popup; the null check keeps
        // construction from failing.
        if (settings != null) {
            settings.setOnClickListener(new DispatchingClickListener(this));
        }
    }

    @Override
    public void setPlayer(Player player) {
        super.setPlayer(player);
        // Kept next to the superclass's copy so the speed setting can reach the player; passing
        // null clears it.
        L0 = player;
    }

    /** Sets the selector whose audio tracks the settings offer. */
    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        // Read each time the audio list opens, so a newly set selector takes effect at the next
        // opening.
        I0 = trackSelector;
    }

    /** The settings button opens the settings list. */
    public static void a(d_2 view, View clicked) {
        // Always opens the top-level settings list, whichever list was showing before.
        view.f(view.J0);
    }

    /** Plays at speed (1 is normal). */
    public static void b(d_2 view, float speed) {
        // Does nothing with no player. There is no range check here, and PlaybackParameters itself
        // requires a speed above 0.
        if (view.L0 != null) {
            view.L0.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    /** Shows adapter in the popup, anchored at the view's bottom right. */
    public void f(RecyclerView.Adapter<?> adapter) {
        // Only the audio list is refreshed, reading the selector's current mapping; the other two
        // lists show fixed data.
        if (adapter == K0) {
            K0.refresh();
        }
        // The adapter is set before measuring, so s() sizes the popup to the new list.
        G0.setAdapter(adapter);
        s();
        // Dismissing first lets a popup that is already showing be placed again at its new size.
        F0.dismiss();
        // x puts the popup's right edge H0 inside the view's right edge. For example, width 1000,
        // popup 400 and H0 12 give x = 588. y lifts it so it ends H0 above the view's bottom.
        F0.showAsDropDown(this, getWidth() - F0.getWidth() - H0, -F0.getHeight() - H0);
    }

    /** Sizes the popup to its list, within the view's bounds. */
    public void s() {
        // AT_MOST limits the list to the view's size less H0 on each side; a 1080×600 view with H0
        // 12 allows at most 1056×576.
        G0.measure(MeasureSpec.makeMeasureSpec(getWidth() - H0 * 2, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight() - H0 * 2, MeasureSpec.AT_MOST));
        F0.setWidth(G0.getMeasuredWidth());
        // The height is capped at the same limit, so a long list scrolls inside the popup instead
        // of running past the view.
        F0.setHeight(Math.min(getHeight() - H0 * 2, G0.getMeasuredHeight()));
    }

    /** Refreshes the progress shown; posted every S0 ms while playing. */
    public void q() {
        // Only redraws; the repeat every S0 ms comes from whoever posts this method, not from the
        // method itself.
        invalidate();
    }

    /**
     * attachToRoot is false because RecyclerView adds rows itself; every adapter here uses this
     * same plain text row.
     */
    static TextView row(ViewGroup parent) {
        TextView text = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return text;
    }

    /** A row of the settings list; a click opens the setting's options. */
    public static class g_2 extends RecyclerView.ViewHolder {
        public final d_2 this$0;

        public g_2(d_2 owner, TextView itemView) {
            super(itemView);
            this.this$0 = owner;
            // The click listener is set once per holder, not at each bind, so recycled rows keep
            // it.
            itemView.setOnClickListener(new DispatchingClickListener(this));
        }
    }

    /** The settings list: speed at position 0, audio track at position 1. */
    public static class f_2 extends RecyclerView.Adapter<g_2> {
        public final d_2 this$0;

        public f_2(d_2 owner) {
            this.this$0 = owner;
        }

        @Override
        public g_2 onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both positions share one row type; the text is chosen at bind time.
            return new g_2(this$0, row(parent));
        }

        /**
         * Position 0 shows the speed setting and any other position shows audio; with exactly two
         * rows, audio is position 1.
         */
        @Override
        public void onBindViewHolder(g_2 holder, int position) {
            ((TextView) holder.itemView).setText(position == 0 ? R.string.exo_controls_playback_speed : R.string.exo_track_selection_title_audio);
        }

        @Override
        public int getItemCount() {
            // Fixed at two rows; this count must change together with the position check in
            // onBindViewHolder.
            return 2;
        }
    }

    /** Holds one option row. */
    public static class h_2 extends RecyclerView.ViewHolder {
        public h_2(TextView itemView) {
            super(itemView);
        }
    }

    /** Speed options; w holds speeds in hundredths, x the selected index. */
    public static class e_2 extends RecyclerView.Adapter<h_2> {
        public final d_2 this$0;
        public final int[] w;
        /**
         * The selected index into w; here only the row highlight in onBindViewHolder reads it.
         */
        public int x;

        public e_2(d_2 owner, int[] speeds) {
            this.this$0 = owner;
            this.w = speeds;
            // Index 3 of the constructor's list is 100, so 1.00x shows selected at first; a
            // different list would need a matching start index.
            this.x = 3;
        }

        @Override
        public h_2 onCreateViewHolder(ViewGroup parent, int viewType) {
            return new h_2(row(parent));
        }

        /**
         * Each speed shows two decimals in the US locale, so 125 prints as 1.25x and never with a
         * decimal comma. The click listener is set again on every bind, so it carries the row's
         * current position.
         */
        @Override
        public void onBindViewHolder(h_2 holder, int position) {
            ((TextView) holder.itemView).setText(String.format(Locale.US, "%.2fx", w[position] / 100f));
            holder.itemView.setSelected(position == x);
            holder.itemView.setOnClickListener(new SpeedOptionClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // One row per speed, so the length of the list sets the row count.
            return w.length;
        }
    }

    /** One track choice: renderer a, group b, track c, named d. */
    public static final class k_2 {
        /**
         * These are indices into the mapped track info as it was at refresh time; they go stale
         * when the mapping changes.
         */
        public final int a;
        public final int b;
        public final int c;
        public final String d;

        public k_2(int rendererIndex, int groupIndex, int trackIndex, String name) {
            this.a = rendererIndex;
            this.b = groupIndex;
            this.c = trackIndex;
            this.d = name;
        }
    }

    /** Audio track options of the renderers in v, from the mapped tracks x. */
    public static class l_2 extends RecyclerView.Adapter<h_2> {
        public final d_2 this$0;
        public final List<Integer> v = new ArrayList<>();
        public final List<k_2> w = new ArrayList<>();
        public MappingTrackSelector.MappedTrackInfo x;
        public String y;

        public l_2(d_2 owner) {
            this.this$0 = owner;
        }

        /** Lists the audio tracks the selector currently maps. */
        public void refresh() {
            // Both lists are cleared first, so a missing selector or mapping leaves an empty list
            // rather than old tracks.
            v.clear();
            w.clear();
            // Null when no selector is set or no tracks are mapped yet; both cases end with an
            // empty list.
            x = this$0.I0 == null ? null : this$0.I0.getCurrentMappedTrackInfo();
            if (x == null) {
                return;
            }
            for (int renderer = 0; renderer < x.getRendererCount(); renderer++) {
                // Only audio renderers add rows, and their indices collect in v in renderer order.
                if (x.getRendererType(renderer) != C.TRACK_TYPE_AUDIO) {
                    continue;
                }
                v.add(renderer);
                for (int group = 0; group < x.getTrackGroups(renderer).length; group++) {
                    TrackGroup trackGroup = x.getTrackGroups(renderer).get(group);
                    for (int track = 0; track < trackGroup.length; track++) {
                        String language = trackGroup.getFormat(track).language;
                        // A track with no language is named by its place in the list, counting
                        // from 1: the third row, with w.size() at 2, reads 3.
                        w.add(new k_2(renderer, group, track, language == null ? String.valueOf(w.size() + 1) : language));
                    }
                }
            }
        }

        /** Remembers the chosen track's name, shown as the setting's value. */
        public void g(String subtext) {
            // Replaces any earlier name; a null value is stored as given.
            y = subtext;
        }

        @Override
        public h_2 onCreateViewHolder(ViewGroup parent, int viewType) {
            return new h_2(row(parent));
        }

        @Override
        public void onBindViewHolder(h_2 holder, int position) {
            // position indexes w directly, so it must stay below getItemCount().
            k_2 track = w.get(position);
            ((TextView) holder.itemView).setText(track.d);
            // Each row's listener carries its own k_2, so a click knows the renderer, group and
            // track without looking them up again.
            holder.itemView.setOnClickListener(new TrackOptionClickListener(this, track));
        }

        @Override
        public int getItemCount() {
            // Zero until refresh() has run with a selector and a mapping present.
            return w.size();
        }
    }
}
