/*
 * Binds NameEntry rows into a grid, each row showing a Glide thumbnail and an optional title. The
 * rows come from a ListDiffer driven by DIFF_CALLBACK, so getItemCount and onBindViewHolder both
 * read the differ rather than a local list. A tap turns the entry into a bundle through the
 * SavedMuvFragment passed in as the listener. It then starts one of four detail activities, chosen
 * from the entry's format and video flags. Opening the row's context menu instead shows a
 * PostDetailFragment dialog, and both handlers look up the entry again by binding position when
 * the event fires.
 */
package app.feed.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.feed.ui.IntentHelper;

import app.adapter.VideoClickListener;


import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;

import app.muv.ui.SavedMuvFragment;
import app.muv.ui.PostDetailFragment;
import app.model3.NameEntry;
import app.diff.ListDiffer;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

public class GridPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * The holder checks this only for null and then casts it to SavedMuvFragment, so the object
     * passed to the constructor must be that fragment.
     */
    public final GridPostListener listener;

    /**
     * Identity is the text field alone, so two entries with equal text count as one item. Example:
     * old {text "a", title "x"} and new {text "a", title "y"} are the same item with different
     * contents, so the existing row is rebound in place rather than removed and reinserted.
     */
    public static final DiffUtil.ItemCallback<NameEntry> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<NameEntry>() {
                @Override
                public boolean areContentsTheSame(@NonNull NameEntry o, @NonNull NameEntry n) {
                    // Rows rebind when text, title or thumb changes.
                    return Objects.equals(o.text, n.text)
                            && Objects.equals(o.title, n.title)
                            && Objects.equals(o.thumb, n.thumb);
                }

                @Override
                public boolean areItemsTheSame(@NonNull NameEntry o, @NonNull NameEntry n) {
                    return Objects.equals(o.text, n.text);
                }
            };
    /**
     * Built with this adapter and DIFF_CALLBACK. The count and every row that is bound or clicked
     * are read from it, since the adapter keeps no list of its own.
     */
    public final ListDiffer<NameEntry> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public GridPostAdapter(Context context, GridPostListener listener) {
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
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout's params are resolved against it.
        View itemView = layoutInflater.inflate(R.layout.list_item_muv_post_grid, parent, false);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null entry clears the recycled row so none of its previous content stays visible.
        NameEntry news = differ.getItem(position);
        // The cast holds because onCreateViewHolder returns a GridViewHolder for every view type.
        GridViewHolder gridViewHolder = (GridViewHolder) holder;

        if (news != null) {

            gridViewHolder.bindTitle(context, news);

            // Any exception from the image load is dropped here so the long-click listener below
            // is still installed for this row.
            try {
                // A null or empty thumb is swapped for a fixed URL so that a load is still
                // started. If a load fails, Glide shows the error image, which is the same color
                // as the placeholder.
                String newImgUrl = news.thumb;
                if (TextUtils.isEmpty(newImgUrl))
                    newImgUrl = "https://dummy.website/dfake.jpg";
                Glide.with(context)
                        .load(newImgUrl)
                        .placeholder(R.color.muv_image_placeholder_night)
                        .error(R.color.muv_image_placeholder_night)
                        .into(gridViewHolder.thumbView);

            } catch (Exception e) {
                // skipped
            }

            // handling item longClick
            gridViewHolder.rootView.setOnLongClickListener(
                    new VideoClickListener(gridViewHolder, news)
            );
        } else {
            // reset the items
            Glide.with(context).clear(gridViewHolder.thumbView);
            // Glide's clear above cancels any load still running for this holder's previous entry,
            // which could otherwise finish into this row. The title and long-click listener are
            // cleared for the same reason.
            gridViewHolder.titleView.setText(null);
            gridViewHolder.rootView.setOnLongClickListener(null);
            gridViewHolder.thumbView.invalidate();
        }

    }

    /**
     * Declares no methods; it only types the constructor argument.
     */
    public interface GridPostListener {

    }

    public class GridViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener,
            View.OnCreateContextMenuListener {
        /** The row view type of this holder (the adapter has one). */
        public static final int viewType = 0;


        public static final int VIEW_TYPE_ITEM = 0;
        public ViewGroup rootView;
        public ImageView thumbView;

        // title container
        public ViewGroup titleContainer;
        public TextView titleView;

        /**
         * Changes views only when the preference check passes, and otherwise leaves titleView and
         * titleContainer as they were. A null title makes the StringReader constructor throw
         * NullPointerException, so the catch calls setText(null), which shows empty text.
         */
        @SuppressLint("SetTextI18n")
        private void bindTitle(Context context, NameEntry news) {
            // The title view shows the title.
            if (AppConfig.isShowMuvTitle() && AppPrefs.isMuvTitleShown(context) || AppPrefs.isMuvTitleShown(context)) {

                try {
                    // Markup is stripped. If parsing throws, the raw title is shown.
                    h0_2 parser = h0_2.l();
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
         * Looks up the child views once per holder and registers click and context-menu handling
         * here, not in onBindViewHolder. Because of that, the handlers must fetch the entry by
         * position when the event arrives.
         */
        public GridViewHolder(View itemView) {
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
            if (listener != null) {
                SavedMuvFragment feed = (SavedMuvFragment) listener;
                NameEntry entry;
                try {
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                    // row is not bound. If the lookup then throws, entry becomes null and the tap
                    // is ignored. The entry is read from the fragment's adapter, which must be
                    // this adapter for the position to match.
                    entry = feed.adapter.differ.getItem(getBindingAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                    entry = null;
                }
                if (entry != null) {
                    // The same bundle goes into the intent under "i_bundle" and is also handed to
                    // startIntentActivity.
                    Bundle args = feed.toBundle(entry);
                    Intent muvDetailIntent = IntentHelper.createBundleIntent(
                            "i_bundle",
                            args
                    );
                    muvDetailIntent.putExtra("is_go_home", feed.goHome);

                    // Only entries whose format is "video", in any case, leave PostDetailActivity.
                    Class<?> cls = PostDetailActivity.class;
                    // Examples: format "VIDEO" with isWeb 0 and isIFrame 0 opens
                    // MuvPostDetailExoActivity. isWeb 1 with a URL that AppUtils.isYoutubeUrl
                    // accepts opens MuvPostDetailYoutubeActivity. isIFrame 1 with any other URL
                    // opens MuvPostDetailWebActivity.
                    if (entry.format.equalsIgnoreCase("video")) {
                        if (entry.isWeb != 1 && entry.isIFrame != 1) {
                            cls = MuvPostDetailExoActivity.class;
                        } else if (AppUtils.isYoutubeUrl(entry.videoUrl)) {
                            cls = MuvPostDetailYoutubeActivity.class;
                        } else {
                            cls = MuvPostDetailWebActivity.class;
                        }
                    }

                    feed.startIntentActivity(
                            muvDetailIntent,
                            cls,
                            args
                    );
                }
            }
        }

        /**
         * Adds no menu items. It shows a PostDetailFragment dialog built from the same bundle a
         * tap would use, in the fragment's child FragmentManager, with the same position and null
         * rules as onClick.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                SavedMuvFragment grid = (SavedMuvFragment) listener;
                NameEntry entry;
                try {
                    entry = grid.adapter.differ.getItem(getBindingAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                    entry = null;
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
