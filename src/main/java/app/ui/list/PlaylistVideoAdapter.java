/*
 * Shows saved playlist items as rows of the shared video layout and turns taps and long presses on
 * a row into actions on the hosting playlist fragment. Items live in a ListDiffer that matches
 * them by note. onBindViewHolder reads the item at a position and fills the title, channel, date,
 * views, duration, play button and thumbnail, or blanks the row when the item is null. A tap logs
 * a select-content event and adds the note to history. A long press opens a share sheet for a
 * youtu.be link built from the note. Both handlers cast the listener to PlaylistFragment.
 */
package app.ui.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.dialog.AnalyticsEvents;
import app.sync.ShareBottomSheet;
import app.ui.videolist.PlaylistFragment;

import config.RemoteConfig;

import fenrira.model.SavedFeedItem;



import java.io.StringReader;

import org.fenmero.mauritania.R;

import app.diff.ListDiffer;

public class PlaylistVideoAdapter extends RecyclerView.Adapter {

    /**
     * Both checks compare only note. An item whose note matches an old one therefore counts as the
     * same item with unchanged content, and a change to its title, date or thumbnail does not by
     * itself rebind the row.
     */
    public static final DiffUtil.ItemCallback<SavedFeedItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SavedFeedItem>() {

        @Override
        public boolean areContentsTheSame(@NonNull SavedFeedItem oldItem, @NonNull SavedFeedItem newItem) {
            return oldItem.note.equals(newItem.note);
        }

        @Override
        public boolean areItemsTheSame(@NonNull SavedFeedItem oldItem, @NonNull SavedFeedItem newItem) {
            return oldItem.note.equals(newItem.note);
        }
    };

    /**
     * Binding, getItemCount and both click handlers read items through this differ, so a position
     * refers to the same list in each of them.
     */
    public final ListDiffer<SavedFeedItem> items = new ListDiffer<>(this, DIFF_CALLBACK);

    public final PlaylistClickListener listener;
    public final Context context;
    /**
     * Defaults to true, so a non-empty channel is set but kept GONE unless a caller sets this to
     * false before binding.
     */
    public boolean hideChannel = true;

    public PlaylistVideoAdapter(Context context, PlaylistClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_youtube, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
        final SavedFeedItem item = items.getItem(position);
        // A null item clears the recycled row so none of its previous content stays visible.
        if (item != null) {
            String content = item.title;
            boolean emptyTitle = TextUtils.isEmpty(content);
            try {
                if (emptyTitle) {
                    // Angle brackets are removed from the text, so a string such as "<Untitled>"
                    // is shown as "Untitled".
                    content = context.getString(android.R.string.untitled);
                    content = content.replace("<", "").replace(">", "");
                    viewHolder.title.setText(content);
                } else {
                    // Strip markup from the title
                    h0_2 parser = h0_2.l();
                    viewHolder.title.setText(parser.s.parse(new StringReader(content), "", parser).text());
                }
            } catch (Exception ignored) {
                // If parsing fails, the raw title is shown, markup included.
                viewHolder.title.setText(content);
            }

            // Only a non-empty channel changes the channel view. Otherwise it keeps its recycled
            // state.
            if (!TextUtils.isEmpty(item.channel)) {
                viewHolder.channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                viewHolder.channel.setText(item.channel);
            }

            String date = item.date;
            try {
                // A timestamp of 0 means the date text is parsed instead of formatting a
                // relative time.
                if (item.dateMillis != 0L) {
                    // Example: a dateMillis three minutes before now gives an abbreviated relative
                    // string such as "3 min. ago". An empty result leaves the raw date text in
                    // place.
                    CharSequence dateStr = android.text.format.DateUtils.getRelativeTimeSpanString(item.dateMillis,
                            System.currentTimeMillis(),
                            android.text.format.DateUtils.SECOND_IN_MILLIS,
                            android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE);
                    if (!TextUtils.isEmpty(dateStr))
                        date = dateStr.toString();
                } else {
                    // When parseDate returns empty, the raw date text is shown as it is.
                    String dateStr = DateUtils2.parseDate(date);
                    if (!TextUtils.isEmpty(dateStr))
                        date = dateStr;
                }
            } catch (Exception e) {
                // A formatting failure only prints the stack trace. date still holds the raw text,
                // so the row shows that.
                e.printStackTrace();
            }
            viewHolder.date.setText(date);

            viewHolder.views.setText(item.views);
            // The container is hidden for empty views and shown otherwise.
            viewHolder.viewContainer.setVisibility(TextUtils.isEmpty(item.views) ? View.GONE : View.VISIBLE);

            // When duration is empty, the view's old text stays but the view is GONE.
            if (!TextUtils.isEmpty(item.duration)) {
                viewHolder.duration.setText(item.duration);
                viewHolder.duration.setVisibility(View.VISIBLE);
            } else {
                viewHolder.duration.setVisibility(View.GONE);
            }

            viewHolder.playButton.setVisibility(RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube") ? View.VISIBLE : View.GONE);

            try {
                // The int from getPlaceholderRes is given as both the placeholder and the error
                // drawable, so the same image shows while loading and after a failed load.
                // centerCrop fills the thumbnail by cropping the overflow.
                int thumbnailSize = AppUtils.getPlaceholderRes(context);
                // An empty thumbUrl falls back to a placeholder URL. Load failures are swallowed
                // and the old image stays.
                com.bumptech.glide.Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(thumbnailSize)
                        .error(thumbnailSize)
                        .centerCrop()
                        .into(viewHolder.thumbnail);
            } catch (Exception ignored) {
            }
        } else {
            // Clearing the Glide target cancels any pending load for this view, so a late image
            // from an earlier item does not land in the blank row.
            com.bumptech.glide.Glide.with(context).clear(viewHolder.thumbnail);
            // Only text is cleared here. The visibility of channel, duration, the views container
            // and the play button stays as an earlier bind set it.
            viewHolder.title.setText(null);
            viewHolder.channel.setText(null);
            viewHolder.date.setText(null);
            viewHolder.views.setText(null);
            viewHolder.duration.setText(null);
            viewHolder.duration.invalidate();

            viewHolder.thumbnail.invalidate();
            viewHolder.title.invalidate();
            viewHolder.channel.invalidate();
            viewHolder.date.invalidate();
            viewHolder.viewContainer.invalidate();
            viewHolder.viewsIcon.invalidate();
            viewHolder.playButton.invalidate();
            viewHolder.views.invalidate();

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's child views and handles its tap and long press. As an inner class it reads
     * the adapter's items and listener directly.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public TextView title;
        public ImageView thumbnail;
        public TextView channel;
        public TextView date;
        public TextView duration;
        public TextView views;
        public LinearLayout viewContainer;
        public ImageView viewsIcon;
        public ImageView playButton;

        public PlaylistViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            duration = itemView.findViewById(R.id.duration);
            title = itemView.findViewById(R.id.youtubeVideoTitle);
            channel = itemView.findViewById(R.id.channel);
            date = itemView.findViewById(R.id.date);
            viewContainer = itemView.findViewById(R.id.viewContainer);
            viewsIcon = itemView.findViewById(R.id.views_icon);
            playButton = itemView.findViewById(R.id.play_btn);
            views = itemView.findViewById(R.id.views);

            // The whole row, not a single child view, receives the tap and the context-menu
            // request.
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The bound position indexes items, and a null item makes the tap do nothing.
                int position = getBindingAdapterPosition();
                final SavedFeedItem item = items.getItem(position);
                if (item != null) {
                    // The listener must be a PlaylistFragment, or this cast throws
                    // ClassCastException.
                    PlaylistFragment fragment = ((PlaylistFragment) listener);
                    // The short link ends in note; for example, a note of abc123 gives a youtu.be
                    // link ending in /abc123.
                    String link = String.format("https://youtu.be/%s", item.note);
                    AnalyticsEvents.logSelectContent(fragment.requireContext(), item.title, link, PlaylistFragment.playlistKind);

                    // The note goes to addToHistory with 0 as its last argument. This method does
                    // not open the video itself.
                    AppUtils.addToHistory(fragment.requireActivity(), item.note, 0);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Nothing is added to menu. For a present item, a share sheet is shown for the same
            // link that the tap builds.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                final SavedFeedItem item = items.getItem(position);
                if (item != null) {
                    PlaylistFragment fragment = ((PlaylistFragment) listener);
                    String link = String.format("https://youtu.be/%s", item.note);
                    Bundle data = AppUtils.buildShareBundle(null, item.title, link, item.thumbUrl, link,
                            fragment.getString(R.string.scheme_youtube));
                    data.putBoolean("show_report_button", false);
                    ShareBottomSheet shareSheet = ShareBottomSheet.newInstance(data);
                    // The sheet is shown through the fragment's child fragment manager, so it is
                    // tied to the playlist fragment rather than to the activity.
                    shareSheet.show(fragment.getChildFragmentManager(), shareSheet.getTag());
                }
            }
        }
    }

    /**
     * Declares no methods and only types the listener, which both handlers cast to
     * PlaylistFragment.
     */
    public interface PlaylistClickListener {
    }
}
