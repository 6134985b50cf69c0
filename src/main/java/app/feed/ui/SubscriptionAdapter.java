/*
 * Shows subscription rows of VideoItem from differ with the title, the host part of webUrl, an
 * icon, a subscribe button, and a done or add icon taken from isExisting. A tap fetches the item
 * through the host fragment, opens a FeedPreviewDialog and logs the open. Creating the context
 * menu opens a FeedInfoSheet. The host must be an ExploreFeedFragment2, because both holder
 * callbacks cast to it, and a null host disables both. Rows are matched by id.
 */
package app.feed.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.net.URL;
import java.util.Objects;

import org.fenmero.mauritania.R;

import app.dialog.AnalyticsEvents;
import app.diff.ListDiffer;
import app.player.listeners.ClickHandler;
import app.model.VideoItem;
import app.util.ResourceUtils;
import explore.ExploreFeedFragment2;
import explore.FeedInfoSheet;
import explore.FeedPreviewDialog;

public class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final SubscriptionHost host;

    public final Context context;

    /**
     * diffCallback is static, so it is already set when this field is built, even though it is
     * declared further down.
     */
    public final ListDiffer<VideoItem> differ = new ListDiffer<>(this, diffCallback);

    public SubscriptionAdapter(Context context, SubscriptionHost callback) {
        this.context = context;
        this.host = callback;
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final VideoItem model = differ.get(pos);
        final SubscriptionViewHolder item = (SubscriptionViewHolder) holder;
        if (model != null) {
            Context context = this.context;
            item.titleView.setText(model.title);
            String website = model.webUrl;
            try {
                URL url = new URL(website);
                // This local host hides the adapter's host field only inside the try block.
                String host = url.getHost();
                String www = "www.";
                if (host.startsWith(www)) {
                    website = host.substring(www.length());
                }
                else {
                    website = host;
                }
            }
            catch (Exception ignored) {
            }
            item.websiteView.setText(website);

            try {
                // A null iconUrl becomes empty, so the isEmpty call below cannot hit null. An
                // empty url loads the RSS drawable directly, and that drawable is also the error
                // fallback. The loading placeholder is the fixed image_placeholder color rather
                // than a value from AppUtils.
                String imageUrl = model.iconUrl;
                String emptyImage = "";
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = emptyImage;
                }
                Glide.with(context)
                        .load(imageUrl.isEmpty()
                                ? R.drawable.ic_rss_feed_black_24dp
                                : imageUrl)
                        .placeholder(R.color.image_placeholder)
                        .error(R.drawable.ic_rss_feed_black_24dp)
                        .into(item.feedImage);
            }
            catch (Exception ignored) {
            }

            // A new ClickHandler for this holder replaces the old one on every bind.
            item.subscribeButton.setOnClickListener(new ClickHandler(item));
            // Only isExisting == 1 counts as subscribed; any other value shows the add icon.
            boolean subscribed = model.isExisting == 1;
            final int checkedIcon = R.drawable.ic_done_black_24dp;
            final int newIcon = R.drawable.ic_add_24dp;
            int iconOrID = subscribed ? checkedIcon : newIcon;
            Drawable icon = ResourceUtils.getDrawable(context, iconOrID);
            item.subscriptionIcon.setImageDrawable(icon);
            item.rootView.setOnLongClickListener(new LongClickHandler(model));
        }
        else {
            // A null item clears the recycled row so none of its previous content stays visible.
            Glide.with(context).clear(item.feedImage);
            item.titleView.setText(null);
            item.websiteView.setText(null);
            item.subscriptionIcon.setImageDrawable(null);
            item.rootView.setOnLongClickListener(null);
            item.feedImage.invalidate();
            item.titleView.invalidate();
            item.websiteView.invalidate();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // viewType is ignored: rows use the same list_item_explore_feed layout and view ids as
        // FeedAdapter and are wrapped in a SubscriptionViewHolder.
        final View view = com.google.android.material.datepicker.b_2.a(viewGroup, R.layout.list_item_explore_feed,
                viewGroup, false);
        return new SubscriptionViewHolder(view);
    }

    public static final DiffUtil.ItemCallback<VideoItem> diffCallback = new DiffUtil.ItemCallback<VideoItem>() {

        @Override
        public boolean areContentsTheSame(VideoItem oldItem, VideoItem newItem) {
            // All shown fields plus isExisting and timestamp are compared, so any change to
            // them rebinds the row.
            return Objects.equals(oldItem.id, newItem.id)
                    && Objects.equals(oldItem.title, newItem.title)
                    && Objects.equals(oldItem.webUrl, newItem.webUrl)
                    && Objects.equals(oldItem.iconUrl, newItem.iconUrl)
                    && Objects.equals(oldItem.isExisting, newItem.isExisting)
                    && Objects.equals(oldItem.timestamp, newItem.timestamp);
        }

        @Override
        public boolean areItemsTheSame(VideoItem oldItem, VideoItem newItem) {
            // Items match by id only. Null ids compare equal to each other.
            return Objects.equals(oldItem.id, newItem.id);
        }
    };

    /**
     * Finds its views once and registers itself as both the click listener and the context-menu
     * listener of the whole item view.
     */
    public class SubscriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView feedImage;
        public TextView titleView;
        public TextView websiteView;
        public FrameLayout subscribeButton;
        public ImageView subscriptionIcon;

        public SubscriptionViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            feedImage = view.findViewById(R.id.feedImage);
            titleView = view.findViewById(R.id.feedTitle);
            websiteView = view.findViewById(R.id.feedWebsite);
            subscribeButton = view.findViewById(R.id.subscriptionBtn);
            subscriptionIcon = view.findViewById(R.id.subscriptionIcon);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (host != null) {
                // The item comes from fragment.getFeedAt at the binding position, not from differ,
                // so the fragment's list must line up with this adapter's positions. A null result
                // makes the tap do nothing.
                final int pos = getBindingAdapterPosition();
                ExploreFeedFragment2 fragment = (ExploreFeedFragment2) host;
                VideoItem feed = fragment.getFeedAt(pos);
                if (feed != null) {
                    FeedPreviewDialog dialog = FeedPreviewDialog.newInstance(fragment.buildArgs(feed));
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                    // The log records feedUrl, not the webUrl shown in the row.
                    AnalyticsEvents.logItemOpened(fragment.requireContext(), feed.title, feed.feedUrl, ExploreFeedFragment2.SCREEN_NAME);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // menu is left empty; the callback opens a FeedInfoSheet built from the same buildArgs
            // result the preview dialog uses.
            if (host != null) {
                final int pos = getBindingAdapterPosition();
                ExploreFeedFragment2 fragment = (ExploreFeedFragment2) host;
                VideoItem feed = fragment.getFeedAt(pos);
                if (feed != null) {
                    FeedInfoSheet sheet = FeedInfoSheet.newInstance(fragment.buildArgs(feed));
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                }
            }
        }
    }

    /**
     * Has no members; the holders only use the host by casting it to ExploreFeedFragment2.
     */
    public interface SubscriptionHost {

    }

}
