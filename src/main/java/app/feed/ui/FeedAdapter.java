/*
 * Shows explore feed rows from differ. Each bound row gets the title, the host part of webUrl, an
 * icon, a subscribe button, and a done or add icon chosen from isExisting. A tap fetches the feed
 * through the host fragment, opens a FeedPreviewDialog and logs the open. Creating the context
 * menu opens a FeedInfoSheet instead. The host must be an ExploreFeedFragment, because both holder
 * callbacks cast to it, and a null host disables both.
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
import app.model.ImageItem;
import app.util.ResourceUtils;
import explore.ExploreFeedFragment;
import explore.FeedInfoSheet;
import explore.FeedPreviewDialog;
import app.ads2.AppUtils;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final FeedHost host;

    public final Context context;

    /**
     * diffCallback is static, so it is already set when this field is built, even though it is
     * declared further down.
     */
    public final ListDiffer<ImageItem> differ = new ListDiffer<>(this, diffCallback);

    public FeedAdapter(Context context, FeedHost callback) {
        this.context = context;
        host = callback;
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final ImageItem model = differ.get(pos);
        final FeedViewHolder item = (FeedViewHolder) holder;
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
                int placeholder = AppUtils.getPlaceholderRes(context);
                String imageUrl = model.iconUrl;
                // A null iconUrl becomes empty, so the isEmpty call below cannot hit null. An
                // empty url loads the RSS drawable directly, and that drawable is also the error
                // fallback, while the loading placeholder comes from AppUtils.
                String emptyImage = "";
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = emptyImage;
                }
                Glide.with(context)
                        .load(imageUrl.isEmpty()
                                ? R.drawable.ic_rss_feed_black_24dp
                                : imageUrl)
                        .placeholder(placeholder)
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
        // viewType is ignored: every row uses list_item_explore_feed and is wrapped in a
        // FeedViewHolder.
        final View view = com.google.android.material.datepicker.b_2.a(viewGroup, R.layout.list_item_explore_feed,
                viewGroup, false);
        return new FeedViewHolder(view);
    }

    public static final DiffUtil.ItemCallback<ImageItem> diffCallback = new DiffUtil.ItemCallback<ImageItem>() {

        @Override
        public boolean areContentsTheSame(ImageItem oldItem, ImageItem newItem) {
            // isExisting is compared, so toggling a subscription rebinds the row and
            // updates its icon. Objects.equals treats two nulls as equal.
            return Objects.equals(oldItem.label, newItem.label)
                    && Objects.equals(oldItem.title, newItem.title)
                    && Objects.equals(oldItem.webUrl, newItem.webUrl)
                    && Objects.equals(oldItem.iconUrl, newItem.iconUrl)
                    && Objects.equals(oldItem.isExisting, newItem.isExisting)
                    && Objects.equals(oldItem.timestamp, newItem.timestamp);
        }

        @Override
        public boolean areItemsTheSame(ImageItem oldItem, ImageItem newItem) {
            // Rows are matched by label alone, so two items that both have a null label count as
            // the same item.
            return Objects.equals(oldItem.label, newItem.label);
        }
    };

    /**
     * Finds its views once and registers itself as both the click listener and the context-menu
     * listener of the whole item view.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView feedImage;
        public TextView titleView;
        public TextView websiteView;
        public FrameLayout subscribeButton;
        public ImageView subscriptionIcon;

        public FeedViewHolder(View view) {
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
                // The feed comes from fragment.getFeedAt at the binding position, not from differ,
                // so the fragment's list must line up with this adapter's positions. A null result
                // makes the tap do nothing. The log records feedUrl, not the webUrl shown in the
                // row.
                final int pos = getBindingAdapterPosition();
                ExploreFeedFragment fragment = (ExploreFeedFragment) host;
                ImageItem feed = fragment.getFeedAt(pos);
                if (feed != null) {
                    FeedPreviewDialog dialog = FeedPreviewDialog.newInstance(fragment.buildArgs(feed));
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                    AnalyticsEvents.logItemOpened(fragment.requireContext(), feed.title, feed.feedUrl, ExploreFeedFragment.SCREEN_NAME);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // menu is left empty; the callback opens a FeedInfoSheet built from the same buildArgs
            // result the preview dialog uses.
            if (host != null) {
                final int pos = getBindingAdapterPosition();
                ExploreFeedFragment fragment = (ExploreFeedFragment) host;
                ImageItem feed = fragment.getFeedAt(pos);
                if (feed != null) {
                    FeedInfoSheet sheet = FeedInfoSheet.newInstance(fragment.buildArgs(feed));
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                }
            }
        }
    }

    /**
     * Has no members; the holders only use the host by casting it to ExploreFeedFragment.
     */
    public interface FeedHost {

    }

}
