/*
 * Shows a list of VideoEntity posts in a RecyclerView, with each row built from the
 * list_item_video_post layout. The ListDiffer holds the items and supplies getItemCount and
 * onBindViewHolder. Each PostViewHolder fills its views from one item, or clears them when the
 * item is null. Taps and context-menu requests look the row's item up again by position through
 * the listener, which the handlers cast to VideoSearchFragment. A tap then opens a detail activity
 * chosen from the item's format and flags, and a context-menu request shows a PostActionFragment
 * dialog.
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

import app.feed.ui.ItemLongClickListener;

import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;
import app.feed.ui.IntentHelper;
import app.related.PostActionFragment;
import app.related.VideoSearchFragment;


import java.io.StringReader;
import java.util.Objects;

import app.video.model.VideoEntity;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;

public class PostAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Both callbacks compare only postId, so two entries with the same postId count as the same
     * item with unchanged contents, and the differ will not rebind such a row even if other fields
     * differ.
     */
    public static final DiffUtil.ItemCallback<VideoEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<>() {
        @Override
        public boolean areContentsTheSame(@NonNull VideoEntity oldItem, @NonNull VideoEntity newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);

        }

        @Override
        public boolean areItemsTheSame(@NonNull VideoEntity oldItem, @NonNull VideoEntity newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);
        }
    };


    public final Context context;
    /**
     * Owns the current list: the adapter reads the count and items from it, and the click handlers
     * reach it again through the fragment's adapter field.
     */
    public final app.diff.ListDiffer<VideoEntity> differ =
            new app.diff.ListDiffer<VideoEntity>(this, DIFF_CALLBACK);

    public PostAdapter2(Context _context, PostListener _listener) {
        context = _context;
        listener = _listener;
    }





    public final PostListener listener;

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemLayoutView = li.inflate(R.layout.list_item_video_post, parent, false);

        return new PostViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder v_holder, int position) {
        VideoEntity item = differ.getItem(position);
        // The cast holds because onCreateViewHolder builds a PostViewHolder whatever the view
        // type.
        PostViewHolder holder = (PostViewHolder) v_holder;
        // A null item clears the recycled row so none of its previous content stays visible.
        if (item != null) {
            holder.bindVideoPost(context, item);
        } else {

            // Glide's clear cancels any pending thumbnail load for this view, so a late result
            // from the row's earlier item cannot land in it.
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
     * Inner rather than static, so the click handlers can read the adapter's listener field.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public static final int VIEW_TYPE = 0;

        public TextView titleView;
        public TextView dateView;
        public TextView durationView;
        public ImageView thumbView;
        public ImageView playButton;
        public ViewGroup root;

        public PostViewHolder(View v_1) {
            super(v_1);

            root = v_1.findViewById(R.id.viewRoot);

            titleView = v_1.findViewById(R.id.postTitle);
            dateView = v_1.findViewById(R.id.date);
            durationView = v_1.findViewById(R.id.duration);
            thumbView = v_1.findViewById(R.id.thumb);

            playButton = v_1.findViewById(R.id.play_btn);

            // The whole row view is the click target and the context-menu source, while the
            // long-click listener goes on root and is set again on each bind.
            v_1.setOnClickListener(this);
            v_1.setOnCreateContextMenuListener(this);
        }


        /**
         * Fills every view from one item. Each risky step catches its own exception, so one bad
         * field does not stop the remaining views from binding.
         */
        public void bindVideoPost(Context _context, final VideoEntity item) {

            try {

                h0_2 titleParser = h0_2.l();

                // The title goes through the parse call on h0_2.l(), and the text of its result is
                // shown. Any exception falls back to the raw title, including the one a null title
                // raises in StringReader.
                titleView.setText(titleParser.s.parse(new StringReader(item.title), "", titleParser).text());
            } catch (Exception e) {
                titleView.setText(item.title);
            }


            try {
                // The same resource serves as the placeholder while loading and as the error
                // image. An empty thumb is swapped for a fixed fallback string before loading, and
                // any exception here is swallowed, leaving the view as it was.
                int thumbSize = AppUtils.getPlaceholderRes(context);

                com.bumptech.glide.Glide.with(_context)
                        .load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg" : item.thumb).placeholder(thumbSize).error(thumbSize)
                        .into(thumbView);

            } catch (Exception e) {
            }

            // A nonzero timestamp wins and becomes an abbreviated span relative to now; a
            // timestamp five minutes old gives a string like "5 min. ago". With a zero timestamp
            // the stored date string goes through DateUtils2.parseDate. In both cases an empty
            // result or an exception leaves item.date as the shown text.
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

            // Only the format "video", in any letter case, shows the duration and, if the config
            // allows, the play button; other formats hide both. Both branches set visibility so
            // that a recycled row never keeps the previous item's state.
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


            // Set on every bind with the current item, which replaces the listener left by the
            // row's previous item.
            root.setOnLongClickListener(new ItemLongClickListener(this, item));
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind, so it follows
                // later moves. For a row that is no longer bound it is NO_POSITION: the lookup's
                // exception is swallowed or its null result is skipped, and the tap does nothing.
                int position = getBindingAdapterPosition();

                // The listener must be the VideoSearchFragment, and the item is read from that
                // fragment's adapter rather than from this one.
                VideoSearchFragment fragment = (VideoSearchFragment) listener;
                VideoEntity item = null;
                try {
                    item = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                }
                if (item != null) {
                    Bundle bundle = fragment.createPostBundle(item);
                    Intent intent = IntentHelper.createIntent("i_bundle", bundle);
                    // For a video with isIFrame 0 and isWeb 0 the target is
                    // VideoPostDetailExoActivity. With isIFrame 1 and a YouTube videoUrl it is
                    // VideoPostDetailYoutubeActivity, and with any other URL it is
                    // VideoPostDetailWebActivity. The bundle travels both inside the intent and as
                    // a separate argument.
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
            // No menu items are added here. A context-menu request instead shows a
            // PostActionFragment dialog, built from the same post bundle a tap uses, on the
            // fragment's dialog manager.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                VideoSearchFragment fragment = (VideoSearchFragment) listener;
                VideoEntity item = null;
                try {
                    item = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                }
                if (item != null) {
                    PostActionFragment dialog = PostActionFragment.newInstance(fragment.createPostBundle(item));
                    dialog.showDialog(fragment.getDialogFragmentManager(), dialog.getTag());
                }
            }

        }
    }

    /**
     * Has no methods; the click handlers cast the listener to the concrete fragment to reach its
     * adapter and helpers.
     */
    public interface PostListener {
    }


}
