/*
 * Lists saved VideoDownloadItem entries in a RecyclerView, using the list_item_video_post row
 * layout. A ListDiffer owns the items and feeds the count and per-position items to binding. There
 * VideoPostViewHolder either fills the row or clears it for a null item. The tap and context-menu
 * handlers fetch the item again by position through the listener, cast to SavedVideoFragment. They
 * then launch a detail activity picked from the format and embed flags, or show a
 * PostActionFragment dialog.
 */
package app.adapters.posts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.feed.ui.IntentHelper;
import app.feed.ui.ItemLongClickListener;
import app.related.PostActionFragment;
import app.related.SavedVideoFragment;


import java.io.StringReader;
import java.util.Objects;

import app.video.model.VideoDownloadItem;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;

public class VideoPostAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Two entries are the same item when their postId matches. Their contents count as unchanged
     * only when title and content also match, so an edited title or content under the same postId
     * makes the differ rebind that row.
     */
    public static final DiffUtil.ItemCallback<VideoDownloadItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<>() {
        @Override
        public boolean areContentsTheSame(@NonNull VideoDownloadItem oldItem, @NonNull VideoDownloadItem newItem) {
            return Objects.equals(oldItem.postId, newItem.postId) &&
                    Objects.equals(oldItem.title, newItem.title) &&
                    Objects.equals(oldItem.content, newItem.content);

        }

        @Override
        public boolean areItemsTheSame(@NonNull VideoDownloadItem oldItem, @NonNull VideoDownloadItem newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);

        }
    };


    public final Context context;
    /**
     * Holds the current list. The adapter reads the count and items from it, and the click
     * handlers reach it again through the fragment's adapter field.
     */
    public final app.diff.ListDiffer<VideoDownloadItem> differ =
            new app.diff.ListDiffer<VideoDownloadItem>(this, DIFF_CALLBACK);

    public VideoPostAdapter2(Context _context, VideoPostListener _listener) {
        context = _context;
        listener = _listener;
    }





    public final VideoPostListener listener;

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent on its own.
        View itemLayoutView = li.inflate(R.layout.list_item_video_post, parent, false);

        return new VideoPostViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder v_holder, int position) {
        VideoDownloadItem item = differ.getItem(position);
        // The cast is sound because onCreateViewHolder returns a VideoPostViewHolder for every
        // view type.
        VideoPostViewHolder holder = (VideoPostViewHolder) v_holder;
        // A null item clears the recycled row so none of its previous content stays visible.
        if (item != null) {
            holder.bindVideoPost(context, item);
        } else {

            // Clearing through Glide cancels a pending thumbnail request for this view, so an
            // image meant for the row's earlier item cannot appear later.
            com.bumptech.glide.Glide.with(context).clear(holder.thumbView);
            holder.titleView.setText(null);
            holder.dateView.setText(null);
            holder.durationView.setText(null);
            holder.root.setOnLongClickListener(null);
            holder.durationView.invalidate();
            holder.thumbView.invalidate();
            holder.titleView.invalidate();
            holder.dateView.invalidate();
            holder.playButton.invalidate();

        }

    }

    /**
     * Kept as an inner class so that onClick and onCreateContextMenu can use the adapter's
     * listener field.
     */
    public class VideoPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public static final int VIEW_TYPE = 0;

        public TextView titleView;
        public TextView dateView;
        public TextView durationView;
        public ImageView thumbView;
        public ImageView playButton;
        public ViewGroup root;

        public VideoPostViewHolder(View v_1) {
            super(v_1);

            root = v_1.findViewById(R.id.viewRoot);

            titleView = v_1.findViewById(R.id.postTitle);
            dateView = v_1.findViewById(R.id.date);
            durationView = v_1.findViewById(R.id.duration);
            thumbView = v_1.findViewById(R.id.thumb);

            playButton = v_1.findViewById(R.id.play_btn);

            // Clicks and context-menu requests come from the whole row view, while bindVideoPost
            // attaches the long-click listener to root for each item.
            v_1.setOnClickListener(this);
            v_1.setOnCreateContextMenuListener(this);
        }


        /**
         * Binds title, thumbnail, date, play button and duration in turn. The title, thumbnail and
         * date steps each catch their own exceptions, so a failure in one leaves the others to
         * bind.
         */
        public void bindVideoPost(Context _context, final VideoDownloadItem item) {

            try {

                h0_2 titleParser = h0_2.l();

                // Shows the text of the result of parsing the title through h0_2.l(). If that
                // throws, including for a null title passed to StringReader, the raw title is
                // shown instead.
                titleView.setText(titleParser.s.parse(new StringReader(item.title), "", titleParser).text());
            } catch (Exception e) {
                titleView.setText(item.title);
            }


            try {
                int thumbSize = AppUtils.getPlaceholderRes(context);

                // One resource is used for both the placeholder and the error image. A fixed
                // fallback string replaces an empty thumb, and exceptions are dropped, so the view
                // keeps what it had.
                com.bumptech.glide.Glide.with(_context)
                        .load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg" : item.thumb).placeholder(thumbSize).error(thumbSize)
                        .into(thumbView);

            } catch (Exception e) {
            }

            // With a nonzero timestamp the text is an abbreviated span relative to the current
            // time; for example, one hour back gives something like "1 hour ago". A zero timestamp
            // sends item.date through DateUtils2.parseDate instead. An empty result or an
            // exception keeps the raw date.
            if (AppConfig.isShowDateModules()) {

                String dated_val = item.date;
                try {

                    if (item.timestamp != 0L) {
                        CharSequence ptime = DateUtils.getRelativeTimeSpanString(item.timestamp,
                                System.currentTimeMillis(),
                                DateUtils.SECOND_IN_MILLIS,
                                DateUtils.FORMAT_ABBREV_RELATIVE);

                        if (!TextUtils.isEmpty(ptime)) {
                            dated_val = ptime.toString();
                        }
                    } else {
                        String originalDate = DateUtils2.parseDate(dated_val);
                        if (!TextUtils.isEmpty(originalDate)) {
                            dated_val = originalDate;
                        }
                    }

                } catch (Exception e) {

                }

                dateView.setText(dated_val);
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }

            // Rows whose format equals "video", ignoring case, may show the play button, as
            // AppConfig decides, and show the duration when one is present. Every other format
            // hides both, and every branch sets visibility explicitly so that recycled rows start
            // clean.
            if (item.format.equalsIgnoreCase("video")) {

                playButton.setVisibility(AppConfig.isShowPlayButton() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(item.duration)) {
                    durationView.setText(item.duration);
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }


            } else {
                playButton.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            }


            // Replaced on each bind, so a long press always refers to the item currently shown.
            root.setOnLongClickListener(new ItemLongClickListener(this, item));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is taken when the tap happens. A row that was just removed yields
                // NO_POSITION, the lookup fails or gives null, and nothing opens.
                int position = getBindingAdapterPosition();

                // The listener has to be the SavedVideoFragment, and the item comes from that
                // fragment's adapter.
                SavedVideoFragment fragment = (SavedVideoFragment) listener;
                VideoDownloadItem item;
                try {
                    item = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    // A failed lookup is logged, and the tap is then ignored through the null
                    // check.
                    e.printStackTrace();
                    item = null;
                }
                if (item != null) {
                    Bundle bundle = fragment.createPostBundle(item);
                    Intent intent = IntentHelper.createIntent("i_bundle", bundle);
                    // For example, a video with isWeb 1 and a non-YouTube videoUrl opens
                    // VideoPostDetailWebActivity, while a video with both flags 0 opens
                    // VideoPostDetailExoActivity. Items whose format is not "video" go to
                    // PostDetailActivity.
                    intent.putExtra("is_go_home", fragment.goHome);
                    // Embedded videos open in the YouTube or web player, other videos in ExoPlayer
                    fragment.startPostActivity(intent,
                            item.format.equalsIgnoreCase("video")
                            ? item.isIFrame != 1 && item.isWeb != 1 ? VideoPostDetailExoActivity.class
                            : AppUtils.isYoutubeUrl(item.videoUrl) ? VideoPostDetailYoutubeActivity.class : VideoPostDetailWebActivity.class
                            : PostDetailActivity.class, bundle);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Adds no entries to the menu. It shows a PostActionFragment dialog for the row's item
            // instead, built from the same bundle a tap would use.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                SavedVideoFragment fragment = (SavedVideoFragment) listener;
                VideoDownloadItem item;
                try {
                    item = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    item = null;
                }
                if (item != null) {
                    PostActionFragment dialog = PostActionFragment.newInstance(fragment.createPostBundle(item));
                    dialog.showDialog(fragment.getDialogFragmentManager(), dialog.getTag());
                }
            }

        }
    }

    /**
     * Has no methods of its own; the handlers cast the listener to SavedVideoFragment to reach its
     * adapter, bundle builder and activity launcher.
     */
    public interface VideoPostListener {
    }


}
