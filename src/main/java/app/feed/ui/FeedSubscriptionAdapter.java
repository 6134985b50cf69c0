/*
 * Shows a list of feeds as RecyclerView rows and keeps the list in a ListDiffer driven by
 * DIFF_CALLBACK. onBindViewHolder fills each row with the item's title, the host of its website,
 * an icon loaded with Glide and a subscribe button whose icon depends on the item's q value. When
 * the item is null, it clears the row instead. Taps and context-menu requests go through
 * FeedViewHolder, which needs the listener to be a FeedListFragment. The holder asks that fragment
 * for the feed at the row's position and opens either a preview dialog or an info sheet built from
 * the same bundle.
 */
package app.feed.ui;

import app.util.ResourceUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.net.URL;
import java.util.Objects;

import org.fenmero.mauritania.R;

import app.ads2.AppUtils;
import app.dialog.AnalyticsEvents;
import app.diff.ListDiffer;
import app.model.TextItem;
import app.player.listeners.ClickHandler;
import app.util.ResourceUtils;
import explore.FeedInfoSheet;
import explore.FeedListFragment;
import explore.FeedPreviewDialog;

public class FeedSubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are matched by id (t) alone. A change to title (a), website (e), icon URL (g),
     * subscribed flag (q) or timestamp (s) redraws the row. Objects.equals treats two nulls as equal.
     */
    public static final DiffUtil.ItemCallback<TextItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<TextItem>() {
                @Override
                public boolean areContentsTheSame(@NonNull TextItem oldItem, @NonNull TextItem newItem) {
                    return Objects.equals(oldItem.t, newItem.t) &&
                            Objects.equals(oldItem.a, newItem.a) &&
                            Objects.equals(oldItem.e, newItem.e) &&
                            Objects.equals(oldItem.g, newItem.g) &&
                            Objects.equals(oldItem.q, newItem.q) &&
                            Objects.equals(oldItem.s, newItem.s);
                }

                @Override
                public boolean areItemsTheSame(@NonNull TextItem oldItem, @NonNull TextItem newItem) {
                    return Objects.equals(oldItem.t, newItem.t);
                }
            };

    /**
     * Holds the list on screen. getItem and getItemCount read from it, and the callback decides
     * which rows get redrawn.
     */
    public final ListDiffer<TextItem> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public final Context context;
    public final FeedActionListener listener;

    public FeedSubscriptionAdapter(Context context, FeedActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_explore_feed, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextItem item = differ.getItem(position);
        FeedViewHolder feedHolder = (FeedViewHolder) holder;
        if (item != null) {
            final Context context = this.context;
            feedHolder.titleView.setText(item.a);

            String website = item.e;
            try {
                final URL url = new URL(item.e);
                website = url.getHost();
                if (website.startsWith("www.")) {
                    website = website.substring(4);
                }
            } catch (Exception ignored) {
            }

            feedHolder.websiteView.setText(website);

            try {
                // An empty icon URL loads the bundled RSS drawable directly, and a failed load
                // falls back to the same drawable. The placeholder from AppUtils shows only while
                // a load is in progress.
                final int size = AppUtils.getPlaceholderRes(context);
                String iconUrl = item.g;
                Glide.with(context)
                        .load(TextUtils.isEmpty(iconUrl) ? Integer.valueOf(R.drawable.ic_rss_feed_black_24dp) : iconUrl)
                        .placeholder(size)
                        .error(R.drawable.ic_rss_feed_black_24dp)
                        .into(feedHolder.imageView);
            } catch (Exception ignored) {
            }

            feedHolder.subscribeButton.setOnClickListener(new ClickHandler(feedHolder));
            // A q value equal to 1 shows the done icon, and any other value shows the add icon.
            boolean isSubscribed = item.q == 1;
            final Drawable drawable = ResourceUtils.getDrawable(context, isSubscribed
                    ? R.drawable.ic_done_black_24dp
                    : R.drawable.ic_add_24dp);
            feedHolder.subscriptionIconView.setImageDrawable(drawable);

            // Replaced on every bind so that a long press on a recycled row acts for the item it
            // now shows.
            feedHolder.rootView.setOnLongClickListener(new LongClickHandler(item));
        } else {
            // A null item clears the recycled row so none of its previous content stays visible.
            Glide.with(context).clear(feedHolder.imageView);
            feedHolder.titleView.setText(null);
            feedHolder.websiteView.setText(null);
            feedHolder.subscriptionIconView.setImageDrawable(null);
            feedHolder.rootView.setOnLongClickListener(null);
            feedHolder.imageView.invalidate();
            feedHolder.titleView.invalidate();
            feedHolder.websiteView.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public interface FeedActionListener {

    }

    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public static final int VIEW_TYPE = 0;
        public ViewGroup rootView;
        public TextView titleView, websiteView;
        public FrameLayout subscribeButton;
        public ImageView imageView, subscriptionIconView;

        public FeedViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            imageView = itemView.findViewById(R.id.feedImage);
            titleView = itemView.findViewById(R.id.feedTitle);
            websiteView = itemView.findViewById(R.id.feedWebsite);
            subscribeButton = itemView.findViewById(R.id.subscriptionBtn);
            subscriptionIconView = itemView.findViewById(R.id.subscriptionIcon);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener must be a FeedListFragment or the cast throws. The feed comes from
                // that fragment by the current binding position, not from this adapter's differ,
                // and a null feed ends the tap without a dialog.
                final int itemPosition = getBindingAdapterPosition();
                final FeedListFragment fragment = ((FeedListFragment) listener);

                final TextItem feedItem = fragment.getFeed(itemPosition);
                if (feedItem != null) {
                    // A found feed opens a FeedPreviewDialog built from feedToBundle. The click is
                    // then logged with the feed's a value, its category and the list fragment's
                    // TAG.
                    final FeedPreviewDialog dialog = FeedPreviewDialog.newInstance(fragment.feedToBundle(feedItem));
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                    AnalyticsEvents.logFeedClick(fragment.requireContext(), feedItem.a, feedItem.category, FeedListFragment.TAG);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                // Building the context menu adds no entries. For the same feed that a tap would
                // preview, it opens a FeedInfoSheet instead, and a null feed does nothing.
                final int itemPosition = getBindingAdapterPosition();
                final FeedListFragment fragment = ((FeedListFragment) listener);

                final TextItem feedItem = fragment.getFeed(itemPosition);
                if (feedItem != null) {
                    final FeedInfoSheet dialog = FeedInfoSheet.newInstance(fragment.feedToBundle(feedItem));
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }
        }
    }
}
