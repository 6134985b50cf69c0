/*
 * Binds explore preview entries from differ into rows that show a cleaned title, a date, a
 * thumbnail and a divider. Each bind attaches a long-click listener that does not consume the
 * press. A tap looks the entry up through the host dialog and opens its url as a YouTube video, in
 * the in-app web view or in the browser, then logs the open. Creating the context menu shows a
 * share sheet instead. The host must be a FeedPreviewDialog, because both holder callbacks cast to
 * it, and a null host turns both into no-ops.
 */
package app.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.StringReader;

import org.fenmero.mauritania.R;

import app.dialog.AnalyticsEvents;
import app.sync.ShareBottomSheet;
import app.diff.ListDiffer;
import links.LinkUtils;
import app.model.ExploreEntry;
import explore.FeedPreviewDialog;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

/**
 * Lists explore preview entries held by differ. A row may bind a null entry, and then its views
 * are cleared. Each row opens the entry on click and a share sheet on long press.
 */
public class ExplorePreviewAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * When non-null this must be a FeedPreviewDialog; onClick and onCreateContextMenu both cast it
     * without checking.
     */
    public final PreviewHost host;
    /**
     * diffCallback is a static field, so it is already set when this instance field is built, even
     * though it is declared further down.
     */
    public final ListDiffer<ExploreEntry> differ = new ListDiffer<>(this, diffCallback);

    public ExplorePreviewAdapter(Context context, PreviewHost callback) {
        this.context = context;
        host = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      final int viewType) {
        // viewType is ignored: every row uses list_item_explore_feed_preview and is wrapped in a
        // PreviewViewHolder.
        final View view = com.google.android.material.datepicker.b_2.a(viewGroup,
                R.layout.list_item_explore_feed_preview, viewGroup, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        final PreviewViewHolder item = (PreviewViewHolder) holder;
        // A null item clears the recycled row so none of its previous content stays visible.
        final ExploreEntry model = differ.get(pos);
        if (model != null) {
            // title is also what the long-click listener receives: the untitled string when the
            // model title is empty, otherwise the raw unparsed title rather than the text shown.
            String title = model.title;
            try {
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(android.R.string.untitled);
                    // Angle brackets are stripped from the system untitled string before it is
                    // shown.
                    title = title.replace("<", "").replace(">", "");
                    item.titleView.setText(title);
                }
                else {
                    // Parse the title as HTML and show only its text.
                    h0_2 parser = h0_2.l();
                    item.titleView.setText(parser.s.parse(new StringReader(title), "", parser).text());
                }
            }
            catch (Exception ignored) {
                // If parsing throws, the raw title is shown as it is.
                item.titleView.setText(title);
            }

            String date = model.date;
            try {
                // A non-zero dateMillis wins and becomes an abbreviated relative span measured
                // against now, such as minutes ago. A dateMillis of 0 means the date string is
                // reformatted by DateUtils2.parseDate instead. Either result replaces date only
                // when it is non-empty, and any exception keeps the raw date string.
                long time = model.dateMillis;
                if (time != 0) {
                    CharSequence relTime;
                    relTime = DateUtils.getRelativeTimeSpanString(time,
                            System.currentTimeMillis(),
                            DateUtils.SECOND_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE);
                    if (!TextUtils.isEmpty(relTime)) {
                        date = relTime.toString();
                    }
                }
                else {
                    String postedText = DateUtils2.parseDate(date);
                    if (!TextUtils.isEmpty(postedText)) {
                        date = postedText;
                    }
                }
            }
            catch (Exception ignored) {
            }
            item.dateView.setText(date);

            try {
                // The same placeholder resource is used for both the loading and the error
                // drawable.
                int placeholder = AppUtils.getPlaceholderRes(context);
                String imageUrl = model.thumbUrl;
                // An empty thumbUrl is swapped for this fixed address so Glide is always given a
                // non-empty model; the placeholder covers the view whenever that load fails.
                String dummyImageUrl = "https://dummy.website/dfake.jpg";
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = dummyImageUrl;
                }
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(item.previewImage);
                // thumbCover follows the original thumbUrl, not the substituted address, so rows
                // without a thumbnail hide it.
                if (!TextUtils.isEmpty(model.thumbUrl)) {
                    item.thumbCover.setVisibility(View.VISIBLE);
                }
                else {
                    item.thumbCover.setVisibility(View.GONE);
                }
            }
            catch (Exception ignored) {
                // Any failure while setting up the image also hides thumbCover.
                item.thumbCover.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the divider's space, so the row keeps the same
            // height whether or not the divider is shown.
            if (AppUtils.isDividerHidden(context)) {
                item.divider.setVisibility(View.INVISIBLE);
            }
            else {
                item.divider.setVisibility(View.VISIBLE);
            }

            // The listener returns false, so the press goes on to the context-menu callback
            // registered in the holder, which opens the share sheet.
            item.rootView.setOnLongClickListener(new ItemLongClickListener(model, title));
        }
        else {
            // Glide is cleared first, so an earlier request cannot finish later and paint an old
            // image into this reused view.
            Glide.with(context).clear(item.previewImage);
            item.titleView.setText(null);
            item.dateView.setText(null);
            item.rootView.setOnLongClickListener(null);
            item.previewImage.invalidate();
            item.titleView.invalidate();
            item.dateView.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the entry's own id. A null entry falls back to the base adapter's value,
        // RecyclerView.NO_ID.
        ExploreEntry entry = differ.get(position);
        if (entry != null) {
            return entry.id;
        }
        return super.getItemId(position);
    }

    public static final DiffUtil.ItemCallback<ExploreEntry> diffCallback = new DiffUtil.ItemCallback<ExploreEntry>() {

        @Override
        public boolean areContentsTheSame(ExploreEntry oldItem, ExploreEntry newItem) {
            // Title and source are not compared, so a change to the title alone does not rebind
            // the row.
            boolean ok = true;
            try {
                // Checks run left to right. If oldItem has a null thumbUrl or url, equals throws
                // and the catch compares only id and dateMillis. For example, with equal ids and
                // dateMillis and a null old thumbUrl, the result is true even if the new thumbUrl
                // is set. A null field on newItem alone just makes equals return false.
                if (!(oldItem.id == newItem.id && oldItem.dateMillis == newItem.dateMillis
                        && oldItem.thumbUrl.equals(newItem.thumbUrl) && oldItem.url.equals(newItem.url)))
                    ok = false;
            }
            catch (Exception e) {
                ok = (oldItem.id == newItem.id && oldItem.dateMillis == newItem.dateMillis);
            }
            return ok;
        }

        @Override
        public boolean areItemsTheSame(ExploreEntry oldItem, ExploreEntry newItem) {
            // The url is the identity when both sides have one; if either url is empty, the ids
            // decide, so an entry that lost its url still matches an entry with the same id.
            if (!TextUtils.isEmpty(oldItem.url) && !TextUtils.isEmpty(newItem.url)) {
                return oldItem.url.equals(newItem.url);
            }
            else {
                return (oldItem.id == newItem.id);
            }
        }
    };

    /**
     * Finds its views once and registers itself as both the click listener and the context-menu
     * listener of the whole item view. Only the long-click listener on rootView changes from bind
     * to bind.
     */
    public class PreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ConstraintLayout thumbCover;
        public ImageView previewImage;
        public TextView titleView;
        public TextView dateView;
        public View divider;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            thumbCover = itemView.findViewById(R.id.thumb_cover);
            previewImage = itemView.findViewById(R.id.previewImage);
            titleView = itemView.findViewById(R.id.previewTitle);
            dateView = itemView.findViewById(R.id.previewDate);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (host != null) {
                // The position is looked up in the dialog's own adapter rather than in
                // this.differ, so this adapter must be the one the dialog holds. Any exception
                // from the lookup leaves entry null, and then the click does nothing.
                final int pos = getBindingAdapterPosition();
                FeedPreviewDialog dialog = (FeedPreviewDialog) host;
                ExploreEntry entry = null;
                try {
                    entry = dialog.adapter.differ.get(pos);
                }
                catch (Exception ignored) {
                }
                if (entry != null) {
                    // An embed id is extracted for every url, but the YouTube branch is taken only
                    // when the url is recognised as YouTube and the id is non-empty. Otherwise
                    // AppConfig chooses between the in-app web view and the browser. The open is
                    // logged in all three cases.
                    String embedId = LinkUtils.extractEmbedId(entry.url);
                    if (AppUtils.isYoutubeUrl(entry.url) && !TextUtils.isEmpty(embedId)) {
                        AppUtils.openYoutubeVideo(dialog.requireActivity(), embedId, 0);
                    }
                    else if (AppConfig.isUseCustomWebview()) {
                        AppUtils.openInApp(dialog.requireActivity(), entry.url);
                    }
                    else {
                        AppUtils.openInBrowser(dialog.requireActivity(), entry.url);
                    }
                    AnalyticsEvents.logItemOpened(dialog.requireContext(), entry.title, entry.url, FeedPreviewDialog.SCREEN_NAME);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // menu is left empty; building the context menu shows a share sheet in the dialog's
            // child fragment manager instead.
            if (host != null) {
                final int pos = getBindingAdapterPosition();
                FeedPreviewDialog dialog = (FeedPreviewDialog) host;
                ExploreEntry entry = null;
                try {
                    entry = dialog.adapter.differ.get(pos);
                }
                catch (Exception ignored) {
                }
                if (entry != null) {
                    String source = entry.source;
                    String title = entry.title;
                    String link = entry.url;
                    // link fills two arguments, and the app's scheme string comes from resources.
                    // The report button is turned off in the bundle before the sheet is created.
                    Bundle bundle = AppUtils.buildShareBundle(source, title, link, entry.thumbUrl, link,
                            dialog.getString(R.string.scheme_my_app));
                    bundle.putBoolean("show_report_button", false);
                    ShareBottomSheet sheet = ShareBottomSheet.newInstance(bundle);
                    sheet.show(dialog.getChildFragmentManager(), sheet.getTag());
                }
            }
        }
    }

    /**
     * Has no members; the holders only use the host by casting it to FeedPreviewDialog.
     */
    public interface PreviewHost {

    }

}
