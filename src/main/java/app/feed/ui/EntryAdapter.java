/*
 * Binds feed entries into grid rows for a RecyclerView, reading items from a ListDiffer built with
 * DIFF_CALLBACK and inflating the layout given to the constructor. onBindViewHolder fills an
 * EntryViewHolder with a parsed title, a feed title, a date, a read-state colour and a Glide
 * thumbnail, or blanks the row for a null slot. The feed title is written twice per bind, and the
 * second pass adds a separator only when the saved layout type is "layout_type_large". Taps and
 * context-menu creation cast the listener to EntryGridFragment: a tap opens the entry or shows an
 * interstitial, and a long press opens a share sheet.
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

import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import java.io.StringReader;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import app.feed.ui2.EntryGridFragment;
import app.model.BaseItem;
import app.model.PagedItem;
import app.diff.ListDiffer;
import app.htmlparser.HtmlParser;
import app.sync.ShareBottomSheet;
import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

/**
 * A raw RecyclerView.Adapter, so every holder reaching onBindViewHolder must be an EntryViewHolder
 * created by onCreateViewHolder.
 */
public class EntryAdapter extends RecyclerView.Adapter {

    public static final DiffUtil.ItemCallback<PagedItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<PagedItem>() {
        @Override
        public boolean areItemsTheSame(PagedItem oldItem, PagedItem newItem) {
            // When both items carry a non-empty url, identity is url equality alone. For example,
            // url "a" against "a" matches even if pageIndex differs, while an empty url on either
            // side falls back to comparing pageIndex.
            if(!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url)) {
                return oldItem.url.equals(newItem.url);
            }
            return oldItem.pageIndex == newItem.pageIndex;
        }

        @Override
        public boolean areContentsTheSame(PagedItem oldItem, PagedItem newItem) {
            // Calling equals on the old item's strings throws when one of them is null. The catch
            // then keeps only the pageIndex, isUnread, flags and timestamp checks, so string
            // differences are ignored for that pair.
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
     * Supplies items and the count; getItem may yield null for a slot, which onBindViewHolder
     * handles separately.
     */
    public final ListDiffer<PagedItem> differ;

    public final Context context;
    public final int layoutResId;
    /**
     * Both holder callbacks cast this to EntryGridFragment; null disables them.
     */
    public final ItemListener listener;

    /**
     * Fixed at construction from the theme. Unread titles take the primary colour and every other
     * state takes the secondary one.
     */
    public final int primaryTextColor;
    public final int secondaryTextColor;

    public interface ItemListener {
    }

    public EntryAdapter(Context context, int layoutResId, ItemListener listener) {
        this.differ = new ListDiffer<>(this, DIFF_CALLBACK);
        this.context = context;
        this.layoutResId = layoutResId;
        this.listener = listener;
        // The single TypedValue is overwritten by each resolveAttribute call, so each colour is
        // copied out immediately. resolveRefs true follows reference attributes to the final
        // value.
        TypedValue v = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.appTextColorPrimary, v, true);
        primaryTextColor = v.data;
        context.getTheme().resolveAttribute(R.attr.appTextColorSecondary, v, true);
        secondaryTextColor = v.data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntryViewHolder viewHolder = (EntryViewHolder) holder;         // viewHolder, cast to what it is
        PagedItem item = differ.getItem(position);                  // get data, entry object item
        // A null item clears the recycled row so none of its previous content stays visible.
        if (item != null) {
            String strTitle;
            String strFeedTitle;
            String strDateText;
            long timestamp;

            // Load the post title.
            strTitle = item.title;
            // The parsed text goes into txt, so strTitle stays the raw title. If parsing or
            // setText throws, the catch shows that raw title.
            try {
                if (!TextUtils.isEmpty(strTitle)) {
                    h0_2 ctsp = h0_2.l();
                    HtmlParser parser = ctsp.s;
                    StringReader reader = new StringReader(strTitle);
                    String txt = parser.parse(reader, "", ctsp).w0();
                    viewHolder.titleView.setText(txt);
                } else {
                    // A missing title shows the platform "untitled" string with any angle brackets
                    // removed.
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
                    viewHolder.feedTitleView.setText(parser.parse(reader, "", ctsp).w0());
                } catch (Exception e) {
                    // On a parse failure, the raw feed title is shown as is.
                    viewHolder.feedTitleView.setText(strFeedTitle);
                }
            } else {
                viewHolder.feedTitleView.setVisibility(View.GONE);
            }

            // Load the feed title again, with a separator for the large layout.
            if (AppConfig.isShowFeedTitle() && !TextUtils.isEmpty(item.feedTitle)) {
                strFeedTitle = item.feedTitle;
                viewHolder.feedTitleView.setVisibility(View.VISIBLE);
                try {
                    h0_2 ctsp = h0_2.l();
                    HtmlParser parser = ctsp.s;
                    StringReader reader = new StringReader(strFeedTitle);
                    strFeedTitle = parser.parse(reader, "", ctsp).w0();
                    // The layout preference is read on every bind. Only "layout_type_large" adds a
                    // separator, placed by locale direction: "News" becomes " - News" under RTL
                    // and "News - " otherwise. Other layout types show the parsed title bare.
                    String entryLayoutType = AppPrefs.getEntryLayoutType(context);
                    if ("layout_type_large".equals(entryLayoutType)) {
                        if (AppUtils.isRtlLocale(context)) {
                            strFeedTitle = String.format(" - %s", strFeedTitle);
                        } else {
                            strFeedTitle = String.format("%s - ", strFeedTitle);
                        }
                    }
                    viewHolder.feedTitleView.setText(strFeedTitle);
                } catch (Exception e) {
                    // After a parse failure the preference is read again. The raw title gets a
                    // trailing separator in the large layout only, whatever the locale.
                    String entryLayoutType = AppPrefs.getEntryLayoutType(context);
                    if ("layout_type_large".equals(entryLayoutType)) {
                        strFeedTitle = String.format("%s - ", strFeedTitle);    // add "-"
                    }
                    viewHolder.feedTitleView.setText(strFeedTitle);
                }
            } else {
                viewHolder.feedTitleView.setVisibility(View.GONE);
            }

            // Load the date, relative when a timestamp is known, else formatted
            strDateText = item.date;
            // A timestamp of 0 sends the date string through DateUtils2.parseDate. Any other value
            // gives an abbreviated relative span from now with one-second resolution, e.g. 60000
            // ms ago reads as one minute ago. Empty results and exceptions leave item.date on
            // screen.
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
                // Any isUnread value other than 1 counts as read.
                viewHolder.titleView.setTextColor(secondaryTextColor);
            }

            // Load the thumbnail.
            try {
                // One drawable resource is used both as the loading placeholder and as the error
                // image.
                int thumbnailSize = AppUtils.getPlaceholderRes(context);
                // An empty thumbUrl loads a fixed address instead, so each bind issues a fresh
                // request into the ImageView. The cover is then hidden, and it is shown only when
                // the item has its own thumbnail.
                com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(thumbnailSize))
                        .error(thumbnailSize);
                builder.into(viewHolder.thumbnail);  /* target: viewHolder.thumbnail */
                if (TextUtils.isEmpty(item.thumbUrl)) {
                    viewHolder.thumbCover.setVisibility(View.GONE);
                } else {
                    viewHolder.thumbCover.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while building or starting the load hides the cover.
                viewHolder.thumbCover.setVisibility(View.GONE);
            }

            // A PagedItem handler returns false from onLongClick, so the press reaches the context
            // menu registered in EntryViewHolder.
            viewHolder.root.setOnLongClickListener(new LongClickHandler(item));
        } else {
            // Clearing the Glide target cancels any pending load for the recycled ImageView. Text
            // and the long-click listener are reset, then each view is invalidated to redraw.
            com.bumptech.glide.Glide.with(context).clear(viewHolder.thumbnail);
            viewHolder.titleView.setText(null);
            viewHolder.feedTitleView.setText(null);
            viewHolder.dateView.setText(null);
            viewHolder.root.setOnLongClickListener(null);
            viewHolder.thumbnail.invalidate();
            viewHolder.titleView.invalidate();
            viewHolder.feedTitleView.invalidate();
            viewHolder.dateView.invalidate();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself. Passing parent still
        // lets the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new EntryViewHolder(view);   //EntryViewHolder pass to onBindViewHolder()
    }

    @Override
    public int getItemCount() {
        return differ.getCount();
    }

    @Override
    public long getItemId(int position) {
        PagedItem entry = differ.getItem(position);
        // Uses pageIndex as the row id; a null slot falls back to the base id, RecyclerView.NO_ID.
        return (entry != null) ? entry.pageIndex : super.getItemId(position);
    }

    /**
     * Looks up the row's views once by id and listens for taps and context-menu creation on the
     * whole item view.
     */
    public class EntryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
        public static final int VIEW_TYPE = 0;
        public ViewGroup root;
        public ViewGroup thumbCover;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView feedTitleView;
        public TextView dateView;

        public EntryViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.viewRoot);
            thumbCover = v.findViewById(R.id.thumb_cover);
            thumbnail = v.findViewById(R.id.imageView);
            titleView = v.findViewById(R.id.titleTextView);
            feedTitleView = v.findViewById(R.id.feedTitleTextView);
            dateView = v.findViewById(R.id.dateTextView);
            v.setOnClickListener(this);
            v.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Read when tapped, so the lookup uses the row's current binding position, which
                // is NO_POSITION once the row is unbound.
                int pos = getBindingAdapterPosition();
                // The listener passed to the adapter must be an EntryGridFragment, or this cast
                // throws.
                EntryGridFragment fragment = (EntryGridFragment) listener;
                PagedItem item = fragment.getEntryAt(pos);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    // The bundle copies the fragment's arguments, with empty-string defaults for
                    // the two titles, and adds the entry's id, post id, title, thumbnail and link.
                    // requireArguments throws when the fragment has none.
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
                   // The bundle is kept on the fragment, and the direct path below reads it back
                   // from that field. The host activity must be a MyMainActivity for these casts.
                   fragment.pendingBundle = bundle;
                   if (((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitialAd();
                    } else {
                        fragment.openEntry(fragment.pendingBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The menu gets no items. Its creation is only used to open a share sheet for the
            // entry at the current position.
            if (listener != null) {
                int pos = getBindingAdapterPosition();
                EntryGridFragment fragment = (EntryGridFragment) listener;
                BaseItem entry = fragment.getEntryAt(pos);
                if (entry != null) {
                    // The url fills two argument positions next to the app scheme string from
                    // resources; their meaning is defined by buildShareBundle.
                    Bundle intentData = AppUtils.buildShareBundle(entry.postId,
                            entry.title, entry.url, entry.thumbUrl, entry.url,
                            fragment.getString(R.string.scheme_my_app));
                    ShareBottomSheet sheet = ShareBottomSheet.newInstance(intentData);
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());    //show bottomSheet
                }
            }
        }
    }
}
