/*
 * Shows ClickTarget posts in a RecyclerView from a ListDiffer, and PostViewHolder.bindFull fills
 * each row with parsed title, thumbnail, date label, play button, duration and a GridClickListener
 * for long presses. The holder acts on clicks itself and treats the PostListener as a
 * VideoRecentFragment. It reads the post from that fragment's adapter differ and builds a bundle
 * through the fragment. A tap then starts a detail activity chosen by the post's format, flags and
 * video link, while a context-menu request shows a PostActionFragment dialog.
 */
package app.adapters.posts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.diff.ListDiffer;
import app.related.PostActionFragment;
import app.related.VideoRecentFragment;
import app.adapter.GridClickListener;
import app.feed.ui.IntentHelper;
import app.video.model.ClickTarget;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.video.VideoPostDetailYoutubeActivity;

/**
 * Typed on the base ViewHolder, so onBindViewHolder still casts to PostViewHolder, which
 * onCreateViewHolder always returns.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * The click handlers cast this to VideoRecentFragment; null turns both handlers off.
     */
    public final PostListener listener;

    public PostAdapter(Context context, PostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Read from the same differ that onBindViewHolder reads with getItem, so positions and
        // count agree.
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses list_item_video_post and the view goes straight into
        // the holder.
        View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_video_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ClickTarget post = differ.getItem(position);
        final PostViewHolder holder = (PostViewHolder) viewHolder;

        // A null slot clears the recycled row so none of its previous content stays visible.
        if (post != null) {

            // bindFull sets every view it shows, including visibility and the long-click listener,
            // so a recycled row keeps nothing from its earlier post.
            holder.bindFull(context, post);

        } else {
            // Cancels any pending image request on this view, so a late thumbnail for the earlier
            // post cannot appear in the blanked row.
            Glide.with(context).clear(holder.thumbView);
            holder.titleView.setText(null);
            holder.dateView.setText(null);
            holder.durationView.setText(null);
            // Drops the GridClickListener that still refers to the earlier post.
            holder.rootLayout.setOnLongClickListener(null);
            holder.durationView.invalidate();
            holder.thumbView.invalidate();
            holder.titleView.invalidate();
            holder.dateView.invalidate();
            holder.playButton.invalidate();
        }
    }

    /**
     * Registers itself on itemView for taps and context menus in the constructor; both handlers
     * resolve the post at event time from the position, not from the post bound earlier.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        /** The row view type of this holder (the adapter has one). */
        public static final int viewType = 0;

        /**
         * Equals viewType; both are 0, matching the single layout created in onCreateViewHolder.
         */
        public static final int VIEW_TYPE = 0;

        public ViewGroup rootLayout;
        public TextView titleView;
        public TextView durationView;
        public TextView dateView;
        public ImageView thumbView;
        public ImageView playButton;

        public PostViewHolder(View itemView) {
            super(itemView);

            // Found once per holder; all six ids must exist in list_item_video_post or binding
            // fails with NullPointerException.
            rootLayout = itemView.findViewById(R.id.viewRoot);
            titleView = itemView.findViewById(R.id.postTitle);
            dateView = itemView.findViewById(R.id.date);
            durationView = itemView.findViewById(R.id.duration);
            thumbView = itemView.findViewById(R.id.thumb);
            playButton = itemView.findViewById(R.id.play_btn);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Read at tap time and looked up in fragment.adapter.differ rather than this
                // adapter's differ, so the fragment's adapter must be this one for the tap to open
                // the tapped row.
                int position = getBindingAdapterPosition();
                VideoRecentFragment fragment = (VideoRecentFragment) listener;
                ClickTarget post;
                // Any exception from getItem is printed and treated as no post, so the tap then
                // does nothing.
                try {
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    post = null;
                }
                // Activity choice: a non-video format opens PostDetailActivity. For video,
                // isIFrame and isWeb both not 1 opens VideoPostDetailExoActivity. Otherwise a
                // YouTube videoUrl opens VideoPostDetailYoutubeActivity and any other link
                // VideoPostDetailWebActivity. For example, "Video" with isIFrame 1 and a
                // non-YouTube link opens the web activity.
                if (post != null) {
                    Bundle bundle = fragment.buildBundle(post);
                    // The same bundle goes into the intent under "i_bundle" and is also passed to
                    // startPostActivity; is_go_home copies the fragment's goHome flag.
                    Intent intent = IntentHelper.bundleIntent("i_bundle", bundle);
                    intent.putExtra("is_go_home", fragment.goHome);
                    // video posts open in a player chosen by the post's flags and link
                    fragment.startPostActivity(intent,
                            post.format.equalsIgnoreCase("video")
                                    ? post.isIFrame != 1 && post.isWeb != 1 ? VideoPostDetailExoActivity.class
                                    : AppUtils.isYoutubeUrl(post.videoUrl) ? VideoPostDetailYoutubeActivity.class : VideoPostDetailWebActivity.class
                                    : PostDetailActivity.class, bundle);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                // Same cast and lookup as onClick, so it needs the same listener and shows nothing
                // when no post is found.
                VideoRecentFragment fragment = (VideoRecentFragment) listener;
                ClickTarget post;
                try {
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                    post = null;
                }
                if (post != null) {
                    // The dialog gets the bundle from buildBundle, the same builder the tap path
                    // uses, so both paths see the same post data.
                    PostActionFragment actions = PostActionFragment.newInstance(fragment.buildBundle(post));
                    actions.showDialog(fragment.getDialogFragmentManager(), actions.getTag());
                }
            }
        }

        public void bindFull(Context context, ClickTarget post) {

            try {
                // A new parser is taken on each bind. A null title makes StringReader throw, so
                // the catch shows the raw, null title and clears the view.
                h0_2 parser = h0_2.l();
                this.titleView.setText(
                        parser.s.parse(new StringReader(post.title), "", parser).text());
            } catch (Exception e) {
                this.titleView.setText(post.title);
            }

            try {
                // One resource is both the loading and the error image; an empty or null thumb
                // loads a fixed URL instead. Only exceptions thrown while the request is built are
                // caught.
                final int size = AppUtils.getPlaceholderRes(context);
                Glide.with(context)
                        .load((!TextUtils.isEmpty(post.thumb)) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(size)
                        .error(size)
                        .into(this.thumbView);
            } catch (Exception e) {
                // to avoid errors from the image loader
            }

            // The relative span here comes from dateMillis. Non-zero gives, for example, an
            // abbreviated five-minutes-ago phrase for 300000 ms before now. Zero tries
            // DateUtils2.parseDate on the raw date, and an empty result or any exception keeps the
            // raw date.
            if (AppConfig.isShowDateModules()) {
                String dateLabel = post.date;
                try {
                    long timestamp = post.dateMillis;
                    if (timestamp != 0L) {
                        CharSequence relative =
                                DateUtils.getRelativeTimeSpanString(
                                        timestamp,
                                        System.currentTimeMillis(),
                                        DateUtils.SECOND_IN_MILLIS,
                                        DateUtils.FORMAT_ABBREV_ALL);
                        if (!TextUtils.isEmpty(relative)) {
                            dateLabel = relative.toString();
                        }
                    } else {
                        String formatted = DateUtils2.parseDate(dateLabel);
                        if (!TextUtils.isEmpty(formatted)) {
                            dateLabel = formatted;
                        }
                    }
                } catch (Exception ex) {
                    // keep raw date string
                }
                this.dateView.setText(dateLabel);
                this.dateView.setVisibility(View.VISIBLE);
            } else {
                // GONE frees the date's space in the row when the config turns dates off.
                this.dateView.setVisibility(View.GONE);
            }

            // only show the video duration for video post and also checks if it's enabled or not
            if (post.format.equalsIgnoreCase("video")) {
                // For example, format "VIDEO" with an empty duration shows only the button (if
                // AppConfig allows it), while non-video posts hide both views.
                this.playButton.setVisibility(
                        (AppConfig.isShowPlayButton()) ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(post.duration)) {
                    durationView.setText(post.duration);
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            } else {
                this.playButton.setVisibility(View.GONE);
                durationView.setVisibility(View.GONE);
            }

            // setup the long click action
            this.rootLayout.setOnLongClickListener(new GridClickListener(this, post));
        }
    }

    /**
     * Declares no methods; both click handlers cast the listener to VideoRecentFragment, so any
     * other implementer throws ClassCastException on tap or long press.
     */
    public interface PostListener {
    }

    /**
     * postId decides identity. With the same postId, a changed title or timestamp counts as a
     * content change, so DiffUtil rebinds that row in place instead of removing and inserting it.
     */
    public static final DiffUtil.ItemCallback<ClickTarget> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ClickTarget>() {
                @Override
                public boolean areContentsTheSame(ClickTarget oldItem, ClickTarget newItem) {
                    return Objects.equals(oldItem.postId, newItem.postId)
                            && Objects.equals(oldItem.title, newItem.title)
                            && Objects.equals(oldItem.timestamp, newItem.timestamp);
                }

                @Override
                public boolean areItemsTheSame(ClickTarget oldItem, ClickTarget newItem) {
                    return Objects.equals(oldItem.postId, newItem.postId);
                }
            };

    /**
     * Instance initializers run before the constructor body, so the differ exists before
     * RecyclerView calls getItemCount or onBindViewHolder.
     */
    public final ListDiffer<ClickTarget> differ = new ListDiffer<>(this, DIFF_CALLBACK);
}
