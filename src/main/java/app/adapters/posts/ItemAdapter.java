/*
 * Shows a list of ClickTargetTwo posts in a RecyclerView, reading the item count and each row's
 * post from a ListDiffer built with DIFF_CALLBACK. onCreateViewHolder makes one ItemViewHolder per
 * row, and onBindViewHolder either fills it through bindFull or blanks it for a null slot.
 * bindFull sets the parsed title, thumbnail, date label, play button, duration and a long-click
 * listener from the post. Taps and context-menu requests send only the row's adapter position to
 * the ItemListener, which must find the post itself.
 */
package app.adapters.posts;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.diff.ListDiffer;
import app.adapter.VideoClickListener;
import app.video.model.ClickTargetTwo;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;

/**
 * Extends the raw Adapter type, so onBindViewHolder gets a plain ViewHolder and casts it to
 * ItemViewHolder; the cast holds because onCreateViewHolder only ever returns ItemViewHolder.
 */
public class ItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * May be null; both click handlers check it and then do nothing.
     */
    public final ItemListener listener;

    public ItemAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from the differ, the same source onBindViewHolder reads with getItem, so
        // positions and count always refer to one list.
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The returned view goes straight into the holder; viewType is ignored because every row
        // uses list_item_video_post.
        View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_video_post, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final ClickTargetTwo post = differ.getItem(position);

        // A null slot clears the recycled row so none of its previous content stays visible.
        if (post != null) {

            // bindFull sets every view it shows, including visibility and the long-click listener,
            // so a recycled holder keeps nothing from its earlier post.
            holder.bindFull(context, post);

        } else {
            // Cancels any pending image request on this view, so a late load for the earlier post
            // cannot land in the blanked row.
            Glide.with(context).clear(holder.thumbView);
            holder.titleView.setText(null);
            holder.dateView.setText(null);
            holder.durationView.setText(null);
            // Drops the listener that still refers to the earlier post.
            holder.rootLayout.setOnLongClickListener(null);
            holder.durationView.invalidate();
            holder.thumbView.invalidate();
            holder.titleView.invalidate();
            holder.playButton.invalidate();
        }
    }

    /**
     * Implements both callbacks itself and registers them on itemView in its constructor, so one
     * instance per row handles taps and context menus.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        /** The row view type of this holder (the adapter has one). */
        public static final int viewType = 0;

        /**
         * Equals viewType; both are 0, matching the single layout that onCreateViewHolder creates.
         */
        public static final int VIEW_TYPE = 0;

        public ViewGroup rootLayout;
        public TextView titleView;
        public TextView durationView;
        public TextView dateView;
        public ImageView thumbView;
        public ImageView playButton;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Views are found once per holder, so binding only sets values. All six ids must exist
            // in list_item_video_post, or later setText and setVisibility calls fail with
            // NullPointerException.
            rootLayout = itemView.findViewById(R.id.viewRoot);
            titleView = itemView.findViewById(R.id.postTitle);
            dateView = itemView.findViewById(R.id.date);
            durationView = itemView.findViewById(R.id.duration);
            thumbView = itemView.findViewById(R.id.thumb);
            playButton = itemView.findViewById(R.id.play_btn);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it reflects inserts and removals since binding,
            // or is RecyclerView.NO_POSITION (-1) once the holder is no longer bound.
            if (listener != null) {
                listener.onItemClick(getBindingAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // A long press on itemView builds its context menu and is reported as a long click;
            // this method adds no items to contextMenu.
            if (listener != null) {
                listener.onItemLongClick(getBindingAdapterPosition());
            }
        }

        public void bindFull(Context context, ClickTargetTwo post) {

            try {
                // A new parser is taken on every bind, and the text() of the parsed title is
                // shown. A null title makes the StringReader constructor throw, so the catch shows
                // the raw title (null, which clears the view).
                h0_2 parser = h0_2.l();
                this.titleView.setText(
                        parser.s.parse(new StringReader(post.title), "", parser).text());
            } catch (Exception e) {
                this.titleView.setText(post.title);
            }

            try {
                // One resource serves as both the loading and the error image, so a missing or
                // failed thumbnail shows it. An empty or null thumb loads a fixed URL instead. The
                // catch covers only exceptions thrown while the request is built; later load
                // failures go to error().
                final int size = AppUtils.getPlaceholderRes(context);
                Glide.with(context)
                        .load((!TextUtils.isEmpty(post.thumb)) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(size)
                        .error(size)
                        .into(this.thumbView);
            } catch (Exception e) {
                // to avoid errors from the image loader
            }

            // The label is chosen in this order: a relative span when timestamp is non-zero, then
            // DateUtils2.parseDate of the raw date if that gives text, then the raw date. For
            // example, a timestamp 300000 ms before now gives an abbreviated five-minutes-ago
            // phrase with one-second resolution at finest. Any exception keeps the raw date.
            if (AppConfig.isShowDateModules()) {
                String dateLabel = post.date;
                try {
                    long timestamp = post.timestamp;
                    if (timestamp != 0L) {
                        CharSequence relative =
                                DateUtils.getRelativeTimeSpanString(
                                        timestamp,
                                        System.currentTimeMillis(),
                                        DateUtils.SECOND_IN_MILLIS,
                                        DateUtils.FORMAT_ABBREV_ALL);
                        if (!TextUtils.isEmpty(relative)) {
                            dateLabel = relative.toString();
                        }
                    } else {
                        String formatted = DateUtils2.parseDate(dateLabel);
                        if (!TextUtils.isEmpty(formatted)) {
                            dateLabel = formatted;
                        }
                    }
                } catch (Exception ex) {
                    // keep raw date string
                }
                this.dateView.setText(dateLabel);
                this.dateView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the row gives up the date's space when the config
                // turns dates off.
                this.dateView.setVisibility(View.GONE);
            }

            // only show the video duration for video post and also checks if it's enabled or not
            if (post.format.equalsIgnoreCase("video")) {
                // For example, format "Video" with duration "3:15" shows the duration and shows
                // the button if AppConfig allows it. Format "article" hides both whatever its
                // duration holds.
                this.playButton.setVisibility(
                        (AppConfig.isShowPlayButton()) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(post.duration)) {
                    durationView.setText(post.duration);
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            } else {
                this.playButton.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            }

            // setup the long click action
            this.rootLayout.setOnLongClickListener(new VideoClickListener(this, post));
        }
    }

    /**
     * Receives positions, never posts. onItemLongClick fires while itemView's context menu is
     * being built, not from the rootLayout long-click listener set in bindFull.
     */
    public interface ItemListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /**
     * Both checks compare postId alone, so a post that keeps its postId counts as unchanged and is
     * not rebound. Two null postIds count as equal through Objects.equals.
     */
    public static final DiffUtil.ItemCallback<ClickTargetTwo> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ClickTargetTwo>() {
                @Override
                public boolean areContentsTheSame(ClickTargetTwo oldItem, ClickTargetTwo newItem) {
                    return Objects.equals(oldItem.postId, newItem.postId);
                }

                @Override
                public boolean areItemsTheSame(ClickTargetTwo oldItem, ClickTargetTwo newItem) {
                    return Objects.equals(oldItem.postId, newItem.postId);
                }
            };

    /**
     * Instance initializers run before the constructor body, so the differ exists before
     * RecyclerView makes any call. It is given this adapter and holds all row data.
     */
    public final ListDiffer<ClickTargetTwo> differ = new ListDiffer<>(this, DIFF_CALLBACK);
}
