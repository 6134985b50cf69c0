/*
 * Shows search results as rows of the shared video layout and routes taps and long presses to the
 * hosting video list fragment. Items live in a ListDiffer whose callback treats subscribers as
 * identity and subscribers plus velocity as content, and getItemId reports that same subscribers
 * value. onBindViewHolder fills each row's title, channel, date, views, duration, play button and
 * thumbnail, or blanks the row for a null item. A tap stores a bundle on the fragment and then
 * either shows an interstitial or opens the video. A long press opens a share sheet. Both handlers
 * cast the listener to VideoListFragment.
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
import app.sync.ShareBottomSheet;
import app.ui.videolist.VideoListFragment;

import config.RemoteConfig;

import fenrira.model.FeedSearchResult;



import java.io.StringReader;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import app.diff.ListDiffer;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Two items are the same when subscribers match, and the row is rebound only if velocity also
     * differs. For example, equal subscribers with velocity 3 then 5 rebinds the row, while a
     * title change alone does not.
     */
    public static final DiffUtil.ItemCallback<FeedSearchResult> DIFF_CALLBACK = new DiffUtil.ItemCallback<FeedSearchResult>() {

        @Override
        public boolean areContentsTheSame(@NonNull FeedSearchResult oldItem, @NonNull FeedSearchResult newItem) {
            return oldItem.subscribers == newItem.subscribers && oldItem.velocity == newItem.velocity;
        }

        @Override
        public boolean areItemsTheSame(@NonNull FeedSearchResult oldItem, @NonNull FeedSearchResult newItem) {
            return oldItem.subscribers == newItem.subscribers;
        }
    };

    /**
     * Binding, counting and getItemId read this differ, while the click handlers fetch items
     * through the fragment's getVideo instead.
     */
    public final ListDiffer<FeedSearchResult> items = new ListDiffer<>(this, DIFF_CALLBACK);

    public final VideoClickListener listener;
    public final Context context;
    /**
     * Defaults to true, so a non-empty channel is set but hidden unless a caller sets this to
     * false first.
     */
    public boolean hideChannel = true;

    public VideoListAdapter(Context context, VideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_youtube, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        final FeedSearchResult item = items.getItem(position);
        // A null item clears the recycled row so none of its previous content stays visible.
        if (item != null) {
            String content = item.title;
            // title is what is shown as the title.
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

            // Only a non-empty channel changes the channel view. Otherwise its text and visibility
            // stay as a previous bind left them.
            if (!TextUtils.isEmpty(item.channel)) {
                viewHolder.channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                viewHolder.channel.setText(item.channel);
            }

            String date = item.date;
            try {
                // A timestamp of 0 means the date text is parsed instead. With
                // SECOND_IN_MILLIS as the resolution, spans under a minute are shown in seconds.
                if (item.dateMillis != 0L) {
                    // Example: an item dated 90 minutes before now gives an abbreviated string
                    // such as "1 hr. ago".
                    CharSequence dateStr = android.text.format.DateUtils.getRelativeTimeSpanString(item.dateMillis,
                            System.currentTimeMillis(),
                            android.text.format.DateUtils.SECOND_IN_MILLIS,
                            android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE);
                    if (!TextUtils.isEmpty(dateStr))
                        date = dateStr.toString();
                } else {
                    // If parsing yields nothing, the raw date is shown unchanged.
                    String dateStr = DateUtils2.parseDate(date);
                    if (!TextUtils.isEmpty(dateStr))
                        date = dateStr;
                }
            } catch (Exception ignored) {
            }
            viewHolder.date.setText(date);

            // views is set even when empty. Only the container's visibility depends on it.
            viewHolder.views.setText(item.views);
            // The container is hidden when there are no views and shown otherwise.
            if (TextUtils.isEmpty(item.views))
                viewHolder.viewContainer.setVisibility(View.GONE);
            else
                viewHolder.viewContainer.setVisibility(View.VISIBLE);

            // When duration is empty, the view keeps its old text but is GONE.
            if (!TextUtils.isEmpty(item.duration)) {
                viewHolder.duration.setText(item.duration);
                viewHolder.duration.setVisibility(View.VISIBLE);
            } else {
                viewHolder.duration.setVisibility(View.GONE);
            }

            // The remote flag is read again on every bind rather than once per adapter.
            viewHolder.playButton.setVisibility(RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube") ? View.VISIBLE : View.GONE);

            try {
                // The int from getPlaceholderRes is given as both the placeholder and the error
                // drawable, so the same image shows while loading and after a failed load.
                int thumbnailSize = AppUtils.getPlaceholderRes(context);
                // An empty thumbUrl falls back to a fixed placeholder URL. The same size is passed
                // for both dimensions. Failures are swallowed, leaving the previous image.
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
            // and the play button stays as an earlier bind left it.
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

    @Override
    public long getItemId(int position) {
        final FeedSearchResult item = items.getItem(position);
        if (item != null)
            return item.subscribers;

        return super.getItemId(position);
    }

    /**
     * Holds the row's child views and handles its tap and long press. As an inner class it reads
     * the adapter's listener directly.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public TextView title;
        public ImageView thumbnail;
        public TextView channel;
        public TextView date;
        public TextView duration;
        public TextView views;
        public LinearLayout viewContainer;
        public ImageView viewsIcon;
        public ImageView playButton;

        public VideoViewHolder(View itemView) {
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
                int position = getBindingAdapterPosition();
                // The listener must be a VideoListFragment, or this cast throws. The item then
                // comes from the fragment's getVideo at the bound position, not from items.
                VideoListFragment fragment = (VideoListFragment) listener;
                final FeedSearchResult item = fragment.getVideo(position);
                if (item != null) {
                    // The bundle carries title under "title" and website under "videoId".
                    Bundle data = new Bundle();
                    data.putString("title", item.title);
                    data.putString("videoId", item.website);
                    // The bundle is stored on the fragment before either branch runs. The direct
                    // branch passes that stored field to openVideo, while the interstitial branch
                    // does not open the video in this method.
                    fragment.pendingShareBundle = data;
                    // Show an interstitial first when enabled and ready, otherwise open the video directly
                    if (RemoteConfig.getInstance().getBoolean("show_interstitial_youtube_module")
                            && ((MyMainActivity) fragment.requireActivity()).isInterstitialLoaded()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitial();
                    } else {
                        fragment.openVideo(fragment.pendingShareBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Nothing is added to menu. For a present item, a share sheet is shown instead.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                VideoListFragment fragment = (VideoListFragment) listener;
                final FeedSearchResult item = fragment.getVideo(position);
                if (item != null) {
                    // The short link is built from website; for example, a website of abc123 gives
                    // a youtu.be link ending in /abc123.
                    String link = String.format("https://youtu.be/%s", item.website);
                    Bundle data = AppUtils.buildShareBundle(null, item.title, link, item.thumbUrl, link,
                            fragment.getString(R.string.scheme_youtube));
                    data.putBoolean("show_report_button", false);
                    ShareBottomSheet shareSheet = ShareBottomSheet.newInstance(data);
                    // The sheet is shown through the fragment's child fragment manager, so it is
                    // tied to the list fragment rather than to the activity.
                    shareSheet.show(fragment.getChildFragmentManager(), shareSheet.getTag());
                }
            }
        }
    }

    /**
     * Declares no methods and only types the listener, which both handlers cast to
     * VideoListFragment.
     */
    public interface VideoClickListener {
    }
}
