/*
 * Shows NumberedEntry rows in the same grid layout as GridPostAdapter: a Glide thumbnail, an
 * optional title and a list held by a ListDiffer whose identity is the count field. A tap stores
 * the entry's bundle on the MuvPostGridFragment listener. It then either shows an interstitial ad
 * through the host MyMainActivity or opens the post detail straight away. Opening the context menu
 * shows a PostDetailFragment dialog instead.
 */
package app.feed.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.feed.ui.ItemLongClickListener;


import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import app.model3.NumberedEntry;
import app.muv.ui.MuvPostGridFragment;
import app.muv.ui.PostDetailFragment;
import app.diff.ListDiffer;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;

public class MuvPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * The holder casts this to MuvPostGridFragment, and the interface declares nothing, so the
     * instance passed in must be that fragment.
     */
    public final OnPostClickListener listener;

    /**
     * Two entries with the same count are one item. Title and thumb are not compared, so an entry
     * whose only change is its title or thumb is not rebound by a diff.
     */
    public static final DiffUtil.ItemCallback<NumberedEntry> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<NumberedEntry>() {
                @Override
                public boolean areContentsTheSame(@NonNull NumberedEntry o, @NonNull NumberedEntry n) {
                    // Contents must match on count, moduleId and timestamp, or the row is rebound.
                    return o.count == n.count && o.moduleId == n.moduleId
                            && o.timestamp == n.timestamp;
                }

                @Override
                public boolean areItemsTheSame(@NonNull NumberedEntry o, @NonNull NumberedEntry n) {
                    return Objects.equals(o.count, n.count);
                }
            };
    /**
     * The only source of rows and of the item count; the adapter keeps no list of its own.
     */
    public final ListDiffer<NumberedEntry> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public MuvPostAdapter(Context context, OnPostClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The row layout is shared with the other grid adapters, so the holder looks up the same
        // view ids.
        View itemView = layoutInflater.inflate(R.layout.list_item_muv_post_grid, parent, false);
        return new MuvPostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The differ may return null for a position. That case clears the recycled row.
        NumberedEntry news = differ.getItem(position);
        // The cast holds because onCreateViewHolder only ever creates MuvPostViewHolder.
        MuvPostViewHolder muvViewHolder = (MuvPostViewHolder) holder;

        if (news != null) {

            muvViewHolder.bindTitle(context, news);

            // A null or empty thumb becomes a fixed URL. Any exception from the load is swallowed
            // so that the long-click listener below is still set.
            try {
                String newImgUrl = news.thumb;
                if (TextUtils.isEmpty(newImgUrl))
                    newImgUrl = "https://dummy.website/dfake.jpg";
                Glide.with(context)
                        .load(newImgUrl)
                        .placeholder(R.color.muv_image_placeholder_night)
                        .error(R.color.muv_image_placeholder_night)
                        .into(muvViewHolder.thumbView);

            } catch (Exception e) {
                // skipped
            }

            // handling item longClick
            muvViewHolder.rootView.setOnLongClickListener(
                    new ItemLongClickListener(muvViewHolder, news)
            );
        } else {
            // reset the items
            Glide.with(context).clear(muvViewHolder.thumbView);
            // The preceding Glide clear stops a load for the previous entry from landing in this
            // recycled row. The title and long-click listener are reset so no stale entry stays
            // reachable.
            muvViewHolder.titleView.setText(null);
            muvViewHolder.rootView.setOnLongClickListener(null);
            muvViewHolder.thumbView.invalidate();
        }

    }

    public interface OnPostClickListener {

    }

    public class MuvPostViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        public static final int VIEW_TYPE_ITEM = 0;
        public ViewGroup rootView;
        public ImageView thumbView;

        // title container
        public ViewGroup titleContainer;
        public TextView titleView;

        /**
         * Touches the views only when the preference check passes, and then always makes
         * titleContainer visible. A null title makes StringReader throw, so the catch sets null
         * and the title shows empty.
         */
        @SuppressLint("SetTextI18n")
        private void bindTitle(Context context, NumberedEntry news) {
            // The title view shows the entry's title.
            if (AppConfig.isShowMuvTitle() && AppPrefs.isMuvTitleShown(context) || AppPrefs.isMuvTitleShown(context)) {

                try {
                    h0_2 parser = h0_2.l();
                    // Strips the title's markup and shows only the text. If parsing throws,
                    // the raw title is shown instead.
                    titleView.setText(parser.s
                            .parse(
                                    new StringReader(news.title),
                                    "",
                                    parser
                            )
                            .text());
                } catch (Exception e) {
                    titleView.setText(news.title);
                }

                titleContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Views are resolved once per holder. The handlers registered here read the entry by
         * position when the event fires, not from the last bind.
         */
        public MuvPostViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(
                    R.id.viewRoot
            );
            thumbView = itemView.findViewById(
                    R.id.videoThumb
            );

            titleContainer = itemView.findViewById(
                    R.id.muvTitleContainer
            );
            titleView = itemView.findViewById(
                    R.id.muvTitle
            );

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored without a listener. A failed position lookup, such as NO_POSITION
            // (-1) for an unbound row, leaves entry null and is not logged.
            if (listener != null) {
                MuvPostGridFragment grid = (MuvPostGridFragment) listener;
                NumberedEntry entry = null;
                try {
                    entry = grid.adapter.differ.getItem(getBindingAdapterPosition());
                } catch (Exception e) {
                    // skipped
                }
                if (entry != null) {
                    // The bundle is stored on the fragment before the branch, so it is held there
                    // whichever path runs. On the ad path this method does not open the detail
                    // itself.
                    grid.pendingBundle = grid.toBundle(entry);
                    // requireActivity throws IllegalStateException if the fragment is detached,
                    // and the host must be a MyMainActivity for the cast to hold.
                    MyMainActivity myMainActivity =  (MyMainActivity) grid.requireActivity();
                    if (myMainActivity.isInterstitialReady()) {
                        myMainActivity.showInterstitialAd();
                    } else {
                        grid.openPostDetail(grid.pendingBundle);
                    }
                }
            }
        }

        /**
         * Adds no menu items. It shows a PostDetailFragment dialog for the entry in the fragment's
         * child FragmentManager, using the same lookup rules as onClick.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                MuvPostGridFragment grid = (MuvPostGridFragment) listener;
                NumberedEntry entry = null;
                try {
                    entry = grid.adapter.differ.getItem(getBindingAdapterPosition());
                } catch (Exception e) {
                    // skipped
                }
                if (entry != null) {
                    PostDetailFragment postDetail = PostDetailFragment.newInstance(grid.toBundle(entry));
                    postDetail.show(
                            grid.getChildFragmentManager(),
                            postDetail.getTag()
                    );
                }
            }
        }
    }

}
