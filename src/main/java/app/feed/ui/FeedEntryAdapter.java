/*
 * Binds a list of TimedItem entries to RecyclerView rows and keeps the list in a ListDiffer driven
 * by DIFF_CALLBACK, so an update redraws only the rows that changed. onCreateViewHolder inflates
 * the layout passed to the constructor. onBindViewHolder fetches the item at a position from the
 * differ and either fills the row through FeedEntryViewHolder.bind or clears it when the item is
 * null. A row shows a parsed title, an optional feed title, a relative or parsed date and a
 * thumbnail, and it colours the title by read state with two theme colours resolved once in the
 * constructor. A tap hands the tapped item to a DispatchTask2 that runs on a background thread.
 */
package app.feed.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.R;

import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.diff.ListDiffer;
import app.dispatch.DispatchTask2;
import app.feed.ui2.EntrySearchFragment;
import app.model.TimedItem;

public class FeedEntryAdapter extends RecyclerView.Adapter {

    public static final DiffUtil.ItemCallback<TimedItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<TimedItem>() {
                @Override
                public boolean areContentsTheSame(@NonNull TimedItem oldItem, @NonNull TimedItem newItem) {
                    try {
                        // When the old item's url is null, equals throws NullPointerException and
                        // the catch compares every field except url, so an entry whose url is null
                        // on both sides still counts as unchanged. When only the new url is null,
                        // equals returns false without throwing.
                        return oldItem.pageIndex == newItem.pageIndex && oldItem.readState == newItem.readState
                                && oldItem.flag == newItem.flag && oldItem.dateMillis == newItem.dateMillis
                                && oldItem.url.equals(newItem.url);
                    } catch (Exception ignored) {
                        return oldItem.pageIndex == newItem.pageIndex && oldItem.readState == newItem.readState
                                && oldItem.flag == newItem.flag && oldItem.dateMillis == newItem.dateMillis;
                    }
                }

                @Override
                public boolean areItemsTheSame(@NonNull TimedItem oldItem, @NonNull TimedItem newItem) {
                    // Two rows are the same entry when both urls are non-empty and equal.
                    // Otherwise pageIndex decides: a row with an empty url compared with a row
                    // that has a url falls back to matching pageIndex.
                    if (!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url)) {
                        return oldItem.url.equals(newItem.url);
                    }
                    return oldItem.pageIndex == newItem.pageIndex;
                }
            };

    /**
     * Holds the list on screen, and getItem, getItemCount and getItemId all read from it.
     */
    public final ListDiffer<TimedItem> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public final Context context;
    public final int layoutResId;
    public final FeedEntryClickListener listener;
    public final int primaryTextColor;
    public final int secondaryTextColor;

    public FeedEntryAdapter(Context context, int layout, FeedEntryClickListener listener) {
        this.context = context;
        this.layoutResId = layout;
        this.listener = listener;

        // One TypedValue serves both attributes, so the first colour is copied out of data before
        // the second resolveAttribute overwrites it. Passing true resolves references, so data
        // holds the final colour value.
        Resources.Theme theme = context.getTheme();
        TypedValue tv = new TypedValue();
        theme.resolveAttribute(R.attr.appTextColorPrimary, tv, true);
        primaryTextColor = tv.data;
        theme.resolveAttribute(R.attr.appTextColorSecondary, tv, true);
        secondaryTextColor = tv.data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(layoutResId, parent, false);
        return new FeedEntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeedEntryViewHolder entryHolder = (FeedEntryViewHolder) holder;
        final TimedItem item = differ.getItem(position);
        if (item != null) {
            entryHolder.bind(item);
        } else {
            // A null item leaves a recycled row. Clearing the Glide request stops an earlier load
            // from landing in this view, and resetting the texts and the long-click listener keeps
            // the previous entry from showing or reacting.
            Glide.with(context).clear(entryHolder.thumbnail);
            entryHolder.titleView.setText(null);
            entryHolder.feedTitleView.setText(null);
            entryHolder.dateView.setText(null);
            entryHolder.rootView.setOnLongClickListener(null);
            entryHolder.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's pageIndex as the row id. A position with no item falls back to the
        // superclass id.
        TimedItem item = differ.getItem(position);
        if (item != null) {
            return item.pageIndex;
        }
        return super.getItemId(position);
    }

    public interface FeedEntryClickListener {

    }

    public class FeedEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public static final int VIEW_TYPE = 0;
        public ViewGroup rootView;
        public TextView titleView, feedTitleView, dateView;
        public ImageView thumbnail;
        public View divider;
        public ConstraintLayout thumbCover;

        public FeedEntryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.viewRoot);
            thumbCover = itemView.findViewById(R.id.thumb_cover);
            thumbnail = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            feedTitleView = itemView.findViewById(R.id.feedTitleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(this);
        }

        void bind(TimedItem item) {
            CharSequence text = item.title;
            try {
                // With no title, the platform untitled string is shown with its angle brackets
                // stripped. Otherwise the title is parsed through h0_2 and its text() is shown.
                // Any exception along the way shows the raw title instead.
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(android.R.string.untitled);
                    text = text.toString().replace("<", "").replace(">", "");
                    titleView.setText(text);
                } else {
                    final h0_2 hp = h0_2.l();
                    titleView.setText(hp.s.parse(new StringReader(text.toString()), "", hp).text());
                }
            } catch (Exception ignored) {
                titleView.setText(text);
            }

            // The feed title appears only when AppConfig allows it and the entry has one. It gets
            // a trailing separator, so a feed titled News shows as "News - ", and a parse failure
            // still gets that suffix on the raw text.
            if (AppConfig.isShowFeedTitle() && !TextUtils.isEmpty(item.feedTitle)) {
                text = item.feedTitle;
                feedTitleView.setVisibility(View.VISIBLE);
                try {
                    final h0_2 hp = h0_2.l();
                    text = hp.s.parse(new StringReader(text.toString()), "", hp).text();
                    text = String.format("%s - ", text);
                } catch (Exception ignored) {
                    text = String.format("%s - ", text);
                }
                feedTitleView.setText(text);
            } else {
                feedTitleView.setVisibility(View.GONE);
            }

            // A non-zero dateMillis becomes a span relative to now, with one-second granularity
            // and abbreviated units. With zero, the raw date string goes through
            // DateUtils2.parseDate. An empty result or any exception keeps the raw string.
            String dateText = item.date;
            try {
                if (item.dateMillis != 0) {
                    final CharSequence dateStr = DateUtils.getRelativeTimeSpanString(item.dateMillis, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                    if (!TextUtils.isEmpty(dateStr)) {
                        dateText = dateStr.toString();
                    }
                } else {
                    final String _date = DateUtils2.parseDate(dateText);
                    if (!TextUtils.isEmpty(_date)) {
                        dateText = _date;
                    }
                }
            } catch (Exception ignored) {
            }
            dateView.setText(dateText);
            // A readState of 1 gets the primary colour, and any other value gets the secondary
            // one.
            titleView.setTextColor(item.readState == 1 ? primaryTextColor : secondaryTextColor);

            try {
                final int size = AppUtils.getPlaceholderRes(context);
                // entries without a thumbnail load a placeholder URL
                Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(size)
                        .error(size)
                        .into(thumbnail);
                // The cover shows only when the entry has its own thumbUrl. If setting up the load
                // throws, the cover is hidden.
                thumbCover.setVisibility(TextUtils.isEmpty(item.thumbUrl) ? View.GONE : View.VISIBLE);
            } catch (Exception ignored) {
                thumbCover.setVisibility(View.GONE);
            }

            if (AppUtils.isDividerHidden(context)) {
                // INVISIBLE keeps the divider's space in the layout, so the row's height stays the
                // same whether or not the divider is drawn.
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Set again on every bind so that a recycled row never keeps the handler of the entry
            // it showed before.
            rootView.setOnLongClickListener(new LongClickHandler(item));
        }

        void invalidate() {
            thumbnail.invalidate();
            titleView.invalidate();
            dateView.invalidate();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {

                // The item is looked up at the holder's current binding position in the listener
                // fragment's resultsAdapter, so the listener has to be an EntrySearchFragment or
                // the cast throws. If the lookup fails, for example on a stale position, item
                // stays null and the tap does nothing.
                final int itemPosition = getBindingAdapterPosition();
                final EntrySearchFragment fragment = ((EntrySearchFragment) listener);
                TimedItem item = null;

                try {
                    item = fragment.resultsAdapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }

                if (item != null) {
                    // Each tap gets its own single-thread executor. Calling shutdown right after
                    // execute lets the queued DispatchTask2 run to completion, and then the thread
                    // ends.
                    ExecutorService mExecutor = Executors.newSingleThreadExecutor();

                    mExecutor.execute(new DispatchTask2(fragment, item));
                    mExecutor.shutdown();
                }
            }
        }
    }
}
