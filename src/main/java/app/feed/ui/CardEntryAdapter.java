/*
 * Shows feed entries as card rows in a RecyclerView, reading each item from a ListDiffer that is
 * built with the DIFF_CALLBACK below. onCreateViewHolder inflates the layout given to the
 * constructor. onBindViewHolder fills a CardViewHolder with the HTML-parsed title, an optional
 * feed title, a date, a read-state colour and a Glide thumbnail, or blanks the row when its slot
 * is null. A tap builds an argument bundle from the host fragment and the entry, then shows an
 * interstitial or opens the entry. A long press falls through to the context-menu callback, which
 * opens a share sheet. The listener must be an EntryListFragment, because both callbacks cast it.
 */
package app.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import java.io.StringReader;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import app.feed.ui2.EntryListFragment;
import app.feed.ui.LongClickHandler;
import app.model.BaseItem;
import app.model.PagedItem;
import app.diff.ListDiffer;
import app.htmlparser.HtmlParser;
import app.sync.ShareBottomSheet;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to CardViewHolder.
 * The layout id and the theme colours are fixed for the adapter's whole life.
 */
public class CardEntryAdapter extends RecyclerView.Adapter {

    public static final DiffUtil.ItemCallback<PagedItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<PagedItem>() {
        @Override
        public boolean areItemsTheSame(PagedItem oldItem, PagedItem newItem) {
            // Identity prefers the link. Two items that both have a url match only if the urls are
            // equal, even when their pageIndex differs. If either url is empty, pageIndex decides
            // instead.
            if(!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url)) {
                return oldItem.url.equals(newItem.url);
            }
            return oldItem.pageIndex == newItem.pageIndex;
        }

        @Override
        public boolean areContentsTheSame(PagedItem oldItem, PagedItem newItem) {
            // Strings are compared by calling equals on the old item's fields, so a null thumbUrl,
            // url or feedTitle there can throw. The catch then compares only the four primitive
            // fields, and string changes go unseen for that pair.
            try {
                return oldItem.pageIndex == newItem.pageIndex &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.flags == newItem.flags &&
                        oldItem.timestamp == newItem.timestamp &&
                        oldItem.thumbUrl.equals(newItem.thumbUrl) &&
                        oldItem.url.equals(newItem.url) &&
                        oldItem.feedTitle.equals(newItem.feedTitle);
            } catch (Exception e) {
                return oldItem.pageIndex == newItem.pageIndex &&
                        oldItem.isUnread == newItem.isUnread &&
                        oldItem.flags == newItem.flags &&
                        oldItem.timestamp == newItem.timestamp;
            }
        }
    };

    /**
     * The item source for getItemCount, getItemId and onBindViewHolder; getItem can hand back null
     * for a slot.
     */
    public final ListDiffer<PagedItem> differ;

    public final Context context;
    public final int layoutResId;
    /**
     * Read by the holders' click and context-menu callbacks, which cast it to EntryListFragment. A
     * null listener makes both callbacks do nothing.
     */
    public final CardItemListener listener;

    /**
     * Resolved once from the theme in the constructor. Unread titles use the primary colour and
     * all others use the secondary one.
     */
    public final int primaryTextColor;
    public final int secondaryTextColor;

    public interface CardItemListener {
    }

    public CardEntryAdapter(Context context, int layoutResId, CardItemListener listener) {
        this.differ = new ListDiffer<>(this, DIFF_CALLBACK);
        this.context = context;
        this.layoutResId = layoutResId;
        this.listener = listener;
        // One TypedValue is reused, and each resolveAttribute call overwrites it, so data is
        // copied out straight after each call. With resolveRefs true, a reference attribute is
        // followed to its final value first.
        TypedValue v = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.appTextColorPrimary, v, true);
        primaryTextColor = v.data;
        context.getTheme().resolveAttribute(R.attr.appTextColorSecondary, v, true);
        secondaryTextColor = v.data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        // A null here is handled by the else branch at the end, which blanks the recycled row.
        PagedItem item = differ.getItem(position);
        if (item != null) {
            String strTitle;
            String strFeedTitle;
            String strDateText;
            long timestamp;

            // Load the post title.
            strTitle = item.title;
            // Any exception from parsing or from setText lands in the catch. The catch shows
            // whatever strTitle holds at that moment, which is the raw title unless parsing
            // already finished.
            try {
                if(!TextUtils.isEmpty(strTitle)){
                    h0_2 ctsp = h0_2.l();
                    HtmlParser parser = ctsp.s;
                    StringReader reader = new StringReader(strTitle);
                    strTitle = parser.parse(reader, "", ctsp).w0();
                    viewHolder.titleView.setText(strTitle);
                } else{
                    // An empty or null title shows the platform "untitled" string with any angle
                    // brackets stripped.
                    strTitle = context.getString(android.R.string.untitled);
                    strTitle = strTitle.replace("<", "").replace(">", "");
                    viewHolder.titleView.setText(strTitle);
                }

            } catch (Exception e) {
                viewHolder.titleView.setText(strTitle);
            }

            // Load the feed title.
            if (AppConfig.isShowFeedTitle() && !TextUtils.isEmpty(item.feedTitle)) {
                strFeedTitle = item.feedTitle;
                viewHolder.feedTitleView.setVisibility(View.VISIBLE);
                try {
                    h0_2 ctsp = h0_2.l();
                    HtmlParser parser = ctsp.s;
                    StringReader reader = new StringReader(strFeedTitle);
                    strFeedTitle = parser.parse(reader, "", ctsp).w0();
                        // The separator side follows the locale direction: for the feed title
                        // "News", an RTL locale gives " - News" and others give "News - ".
                        if (AppUtils.isRtlLocale(context)) {
                            strFeedTitle = String.format(" - %s", strFeedTitle);
                        } else {
                            strFeedTitle = String.format("%s - ", strFeedTitle);
                        }
                    viewHolder.feedTitleView.setText(strFeedTitle);
                } catch (Exception e) {
                        // When parsing fails, the unparsed feed title always gets a trailing
                        // separator, e.g. "News - ", whatever the locale.
                        strFeedTitle = String.format("%s - ", strFeedTitle);
                    viewHolder.feedTitleView.setText(strFeedTitle);
                }
            } else {
                viewHolder.feedTitleView.setVisibility(View.GONE);
            }

            // Load the date, relative when a timestamp is known, else formatted
            strDateText = item.date;
            // A zero timestamp means there is no epoch time, so the date string goes to
            // DateUtils2.parseDate instead. A non-zero one becomes an abbreviated span measured
            // from now with one-second resolution; for example, 120000 ms ago gives a
            // two-minutes-ago text. Only a non-empty result replaces the value, and any exception
            // leaves item.date as the shown text.
            try {
                timestamp = item.timestamp;
                if (timestamp != 0) {
                    CharSequence strRelative = DateUtils.getRelativeTimeSpanString(timestamp,
                            System.currentTimeMillis(),
                            DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                    if (!TextUtils.isEmpty(strRelative)) {
                        strDateText = strRelative.toString();
                    }
                }
                else {
                    String formatted = DateUtils2.parseDate(strDateText);
                    if (!TextUtils.isEmpty(formatted)) {
                        strDateText = formatted;
                    }
                }
            } catch (Exception e) {
            }
            viewHolder.dateView.setText(strDateText);

            // Title colour depends on the read state
            if (item.isUnread == 1) {
                viewHolder.titleView.setTextColor(primaryTextColor);
            } else {
                // Any isUnread value other than 1, including 0, is drawn as read.
                viewHolder.titleView.setTextColor(secondaryTextColor);
            }

            // Load the thumbnail.
            try {
                // The same drawable resource serves both as the placeholder while loading and as
                // the error image.
                int thumbnailSize = AppUtils.getPlaceholderRes(context);
                // When there is no thumbnail URL, a fixed address is loaded instead, so every bind
                // still starts a new request into the ImageView. The cover is hidden in that case.
                com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(thumbnailSize))
                        .error(thumbnailSize);
                builder.into(viewHolder.thumbnail);
                if (TextUtils.isEmpty(item.thumbUrl)) {
                    viewHolder.thumbCover.setVisibility(View.GONE);
                } else {
                    viewHolder.thumbCover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // If building or starting the request throws, the cover is hidden.
                viewHolder.thumbCover.setVisibility(View.GONE);
            }

            // keep visible or invisible divider
            if (null != viewHolder.divider) {
                // The divider can be absent from the inflated layout, hence the null check.
                // INVISIBLE keeps its space in the layout, unlike GONE.
                if(AppUtils.isDividerHidden(context)){
                    viewHolder.divider.setVisibility(View.INVISIBLE);
                } else {viewHolder.divider.setVisibility(View.VISIBLE); }
            }

            // For a PagedItem the handler returns false. The press is therefore not consumed, and
            // the view goes on to build its context menu in CardViewHolder.
            viewHolder.root.setOnLongClickListener(new LongClickHandler(item));
        } else {
            // A null item clears the recycled row so none of its previous content stays visible.
            com.bumptech.glide.Glide.with(context).clear(viewHolder.thumbnail);
            viewHolder.titleView.setText(null);
            viewHolder.feedTitleView.setText(null);
            viewHolder.dateView.setText(null);
            viewHolder.root.setOnLongClickListener(null);
            // Each cleared view is invalidated so it redraws without the previous row's content.
            viewHolder.thumbnail.invalidate();
            viewHolder.titleView.invalidate();
            viewHolder.feedTitleView.invalidate();
            viewHolder.dateView.invalidate();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView add the row itself, while parent still
        // supplies the layout params from the XML.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return differ.getCount();
    }

    @Override
    public long getItemId(int position) {
        PagedItem entry = differ.getItem(position);
        // pageIndex serves as the row id. A null slot gets the base implementation's id,
        // RecyclerView.NO_ID.
        return (entry != null) ? entry.pageIndex : super.getItemId(position);
    }

    /**
     * Finds the row's views once by id and registers itself on the whole item view for taps and
     * for context-menu creation.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public static final int VIEW_TYPE = 0;
        public ViewGroup root;
        public ConstraintLayout thumbCover;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView feedTitleView;
        public TextView dateView;
        /**
         * Null when the inflated layout has no divider view.
         */
        public View divider;

        public CardViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.viewRoot);
            thumbCover = v.findViewById(R.id.thumb_cover);
            thumbnail = v.findViewById(R.id.imageView);
            titleView = v.findViewById(R.id.titleTextView);
            feedTitleView = v.findViewById(R.id.feedTitleTextView);
            dateView = v.findViewById(R.id.dateTextView);
            divider = v.findViewById(R.id.divider);
            v.setOnClickListener(this);
            v.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind. RecyclerView
                // reports NO_POSITION when the row is no longer bound.
                int pos = getBindingAdapterPosition();
                // The listener must be an EntryListFragment, or this cast throws
                // ClassCastException on the first tap.
                EntryListFragment fragment = (EntryListFragment) listener;
                PagedItem item = fragment.getEntryAt(pos);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    // The bundle copies the fragment's own arguments, with empty-string defaults
                    // for the two titles, and adds the entry's id, post id, title, thumbnail and
                    // link. requireArguments throws if the fragment has no arguments.
                    bundle.putInt("position", fragment.requireArguments().getInt("position"));
                    bundle.putBoolean("is_category", fragment.requireArguments().getBoolean("is_category"));
                    bundle.putInt("cat_id", fragment.requireArguments().getInt("cat_id"));
                    bundle.putString("cat_title", fragment.requireArguments().getString("cat_title", ""));
                    bundle.putInt("feed_id", fragment.requireArguments().getInt("feed_id"));
                    bundle.putString("feed_title", fragment.requireArguments().getString("feed_title", ""));
                    bundle.putInt("entry_id", item.pageIndex);
                    bundle.putString("post_id", item.postId);
                    bundle.putString("title", item.title);
                    bundle.putString("thumb_url", item.thumbUrl);
                    bundle.putString("b_url", item.url);
                    // The bundle is stored on the fragment before the branch, and the direct path
                    // reads it back from that field to open the entry at once. Both casts require
                    // the host activity to be MyMainActivity.
                    fragment.pendingArgs = bundle;
                    if(((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitialAd();
                    } else  {
                        fragment.openEntry(fragment.pendingArgs);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Nothing is added to the ContextMenu. Creating it only serves as the hook that opens
            // a share sheet for the entry at the current position.
            if (listener != null) {
                int pos = getBindingAdapterPosition();
                EntryListFragment fragment = (EntryListFragment) listener;
                BaseItem entry = fragment.getEntryAt(pos);
                if (entry != null) {
                    // The url is passed in two argument positions, along with the app scheme
                    // string from resources. What each position means is up to buildShareBundle.
                    Bundle intentData = AppUtils.buildShareBundle(entry.postId,
                            entry.title, entry.url, entry.thumbUrl, entry.url,
                            fragment.getString(R.string.scheme_my_app));
                    ShareBottomSheet sheet = ShareBottomSheet.newInstance(intentData);
                    // Shown through the fragment's child fragment manager, so the sheet belongs to
                    // that fragment.
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                }
            }
        }
    }
}
