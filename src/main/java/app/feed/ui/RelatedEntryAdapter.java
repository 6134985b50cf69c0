/*
 * Shows a plain List of PagedItem entries without any diffing: the public items field is read
 * directly for binding, counting and clicks. bind fills each row with a parsed title, a relative
 * or parsed date and a thumbnail, and a null entry clears the row instead. A tap needs the
 * listener to be an EntryDetailFragment. It starts EntryDetailActivity for the tapped entry, shows
 * an interstitial and finishes the current activity.
 */
package app.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.StringReader;
import java.util.List;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;

import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.feed.ui2.EntryDetailFragment;
import app.model.PagedItem;

public class RelatedEntryAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final RelatedEntryClickListener listener;
    /**
     * Set directly by the owner. A null or empty list counts as zero rows, and the click handler
     * checks it for null as well.
     */
    public List<PagedItem> items;

    public RelatedEntryAdapter(Context context, RelatedEntryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_entry_related, parent, false);
        return new RelatedEntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RelatedEntryViewHolder entryHolder = (RelatedEntryViewHolder) holder;
        // No null check on items is needed here, because RecyclerView binds a position only while
        // getItemCount is above zero, and that requires a non-null list.
        final PagedItem item = items.get(position);
        if (item != null) {
            entryHolder.bind(item);
        } else {
            // Clearing the Glide request and the texts keeps a recycled row from showing or
            // receiving the previous entry's image.
            Glide.with(context).clear(entryHolder.thumbnail);
            entryHolder.titleView.setText(null);
            entryHolder.dateView.setText(null);
            entryHolder.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    public interface RelatedEntryClickListener {

    }

    public class RelatedEntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView, dateView;
        public ImageView thumbnail;
        public ConstraintLayout thumbCover;

        public RelatedEntryViewHolder(View itemView) {
            super(itemView);
            thumbCover = itemView.findViewById(R.id.thumb_cover);
            thumbnail = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            itemView.setOnClickListener(this);
        }

        void bind(PagedItem item) {
            // With no title, the platform untitled string is shown without angle brackets.
            // Otherwise the title is shown as the text() that h0_2 parses out of it. An exception
            // falls back to the raw title.
            String titleText = item.title;
            try {
                if (TextUtils.isEmpty(titleText)) {
                    titleText = context.getString(android.R.string.untitled);
                    titleText = titleText.replace("<", "").replace(">", "");
                    titleView.setText(titleText);
                } else {
                    final h0_2 hp = h0_2.l();
                    titleView.setText(hp.s.parse(new StringReader(titleText), "", hp).text());
                }
            } catch (Exception ignored) {
                titleView.setText(titleText);
            }

            // A non-zero dateMillis is shown relative to now, with second granularity and
            // abbreviated units. A zero value sends the raw date string through
            // DateUtils2.parseDate. An empty result or an exception leaves the raw string.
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

            try {
                final int size = AppUtils.getPlaceholderRes(context);
                // entries without a thumbnail load a placeholder URL
                Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(size)
                        .error(size)
                        .into(thumbnail);
                // The cover shows only when the entry has its own thumbUrl, and it is hidden if
                // setting up the load throws.
                thumbCover.setVisibility(TextUtils.isEmpty(item.thumbUrl) ? View.GONE : View.VISIBLE);
            } catch (Exception ignored) {
                thumbCover.setVisibility(View.GONE);
            }
        }

        void invalidate() {
            thumbnail.invalidate();
            titleView.invalidate();
            dateView.invalidate();
        }

        @Override
        public void onClick(View v) {
            final int position = getBindingAdapterPosition();
            // getBindingAdapterPosition returns NO_POSITION while the holder is not bound to a
            // position, so a tap at that moment is ignored rather than indexing the list with it.
            if (listener != null && items != null && position != RecyclerView.NO_POSITION) {
                final PagedItem postItem = items.get(position);
                final EntryDetailFragment fragment = ((EntryDetailFragment) listener);
                if (postItem != null) {
                    final Bundle bundle = new Bundle();
                    // The entry's pageIndex, title, thumbnail URL and url are packed into a bundle
                    // that travels as the i_bundle extra.
                    bundle.putInt("entry_id", postItem.pageIndex);
                    bundle.putString("title", postItem.title);
                    bundle.putString("thumb_url", postItem.thumbUrl);
                    bundle.putString("b_url", postItem.url);

                    final Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                    intent.putExtra("is_single_layout", true);
                    intent.putExtra("is_go_home", fragment.isGoHome);
                    // canShowInterstitial is read before showInterstitialAd runs, so the extra
                    // records whether an ad was ready at the moment of the tap.
                    intent.putExtra("is_interstitial_loaded", fragment.canShowInterstitial(fragment.requireActivity()));
                    intent.putExtra("i_bundle", bundle);
                    fragment.startActivity(intent);
                    fragment.showInterstitialAd(fragment.requireActivity());
                    // Finishing the host activity right after starting the new one replaces the
                    // current detail screen with the tapped entry, so Back does not return to it.
                    fragment.requireActivity().finish();
                }
            }

        }
    }
}
