/*
 * Shows VideoPost entries in a RecyclerView from a ListDiffer, and VideoPostViewHolder.bindFull
 * fills each row with parsed title, thumbnail, date label, play button, duration and an
 * ItemLongClickListener. Taps go through the PostListFragment that the listener is cast to. The
 * post comes from its getPostAt, the built bundle is kept in pendingBundle, and MyMainActivity may
 * intercept the click before openPost runs. A context-menu request instead shows a
 * PostActionFragment built from the same bundle builder.
 */
package app.adapters.posts;

import android.content.Context;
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
import app.related.PostListFragment;
import app.feed.ui.ItemLongClickListener;
import app.video.model.VideoPost;
import app.ads2.AppConfig;
import app.ads2.AppUtils;
import app.ads2.DateUtils2;

import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

/**
 * Typed on the base ViewHolder, so onBindViewHolder casts to VideoPostViewHolder, the only type
 * onCreateViewHolder returns.
 */
public class VideoPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Cast to PostListFragment by the click handlers; null turns both handlers off.
     */
    public final VideoPostListener listener;

    public VideoPostAdapter(Context context, VideoPostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Comes from the differ that onBindViewHolder also reads, so count and positions agree.
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses list_item_video_post.
        View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_video_post, parent, false);
        return new VideoPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final VideoPost post = differ.getItem(position);
        final VideoPostViewHolder holder = (VideoPostViewHolder) viewHolder;

        // A null slot clears the recycled row so none of its previous content stays visible.
        if (post != null) {

            // bindFull sets every view it shows and replaces the long-click listener, so no state
            // from the earlier post remains.
            holder.bindFull(context, post);

        } else {
            // Cancels any pending image load on this view so an old thumbnail cannot land in the
            // blanked row.
            Glide.with(context).clear(holder.thumbView);
            holder.titleView.setText(null);
            holder.dateView.setText(null);
            holder.durationView.setText(null);
            holder.rootLayout.setOnLongClickListener(null);
            holder.durationView.invalidate();
            holder.thumbView.invalidate();
            holder.titleView.invalidate();
            holder.dateView.invalidate();
            holder.playButton.invalidate();
        }
    }

    /**
     * Registers itself on itemView for taps and context menus; both handlers resolve the post at
     * event time through the fragment.
     */
    public class VideoPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        /**
         * The only view type; onCreateViewHolder ignores its viewType argument.
         */
        public static final int VIEW_TYPE = 0;

        public ViewGroup rootLayout;
        public TextView titleView;
        public TextView durationView;
        public TextView dateView;
        public ImageView thumbView;
        public ImageView playButton;

        public VideoPostViewHolder(View itemView) {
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
                // Read at tap time, so it reflects later inserts and removals, or is
                // RecyclerView.NO_POSITION (-1) once the row is unbound.
                int position = getBindingAdapterPosition();
                // The listener must be a PostListFragment. Any other implementer fails here
                // with a ClassCastException.
                PostListFragment fragment = (PostListFragment) listener;
                // A null post from getPostAt makes the tap do nothing.
                VideoPost post = fragment.getPostAt(position);
                if (post != null) {
                    // The bundle is stored before the intercept check, so the fragment holds the
                    // tapped post's bundle whichever branch runs. requireActivity throws
                    // IllegalStateException if the fragment is not attached, and the cast needs a
                    // MyMainActivity host.
                    fragment.pendingBundle = fragment.buildBundle(post);
                    // the activity may take over the click before the post is opened
                    if (((MyMainActivity) fragment.requireActivity()).shouldInterceptClick()) {
                        ((MyMainActivity) fragment.requireActivity()).interceptClick();
                    } else {
                        // Passes the same stored bundle back to the fragment.
                        fragment.openPost(fragment.pendingBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                // Same cast and lookup as onClick; with no post nothing is shown.
                PostListFragment fragment = (PostListFragment) listener;
                VideoPost post = fragment.getPostAt(position);
                if (post != null) {
                    // The dialog uses the bundle from buildBundle, the same one a tap would store.
                    PostActionFragment actions = PostActionFragment.newInstance(fragment.buildBundle(post));
                    actions.showDialog(fragment.getDialogFragmentManager(), actions.getTag());
                }
            }
        }

        public void bindFull(Context context, VideoPost post) {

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
                // One resource is both the loading and the error image, and an empty or null thumb
                // loads a fixed URL. Only exceptions raised while building the request are caught.
                final int size = AppUtils.getPlaceholderRes(context);
                Glide.with(context)
                        .load((!TextUtils.isEmpty(post.thumb)) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(size)
                        .error(size)
                        .into(this.thumbView);
            } catch (Exception e) {
                // to avoid errors from the image loader
            }

            // A non-zero timestamp gives a relative span, for example an abbreviated
            // five-minutes-ago phrase for 300000 ms before now. Zero tries DateUtils2.parseDate on
            // the raw date, and an empty result or any exception keeps the raw date.
            if (AppConfig.isShowDateModules()) {
                String dateLabel = post.date;
                try {
                    long timestamp = post.timestamp;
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
                this.dateView.setVisibility(View.GONE);
            }

            // only show the video duration for video post and also checks if it's enabled or not
            if (post.format.equalsIgnoreCase("video")) {
                // For example, format "video" with duration "12:04" shows the duration and a play
                // button if AppConfig allows it; non-video posts hide both.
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
            this.rootLayout.setOnLongClickListener(new ItemLongClickListener(this, post));
        }
    }

    /**
     * Empty marker type. onClick and onCreateContextMenu cast it to PostListFragment.
     */
    public interface VideoPostListener {
    }

    /**
     * Rows match by id through Objects.equals. A matching row is rebound when id, videoModuleId or
     * timestamp differ by ==, for example the same id with a newer timestamp.
     */
    public static final DiffUtil.ItemCallback<VideoPost> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<VideoPost>() {
                @Override
                public boolean areContentsTheSame(VideoPost oldItem, VideoPost newItem) {
                    return oldItem.id == newItem.id
                            && oldItem.videoModuleId == newItem.videoModuleId
                            && oldItem.timestamp == newItem.timestamp;
                }

                @Override
                public boolean areItemsTheSame(VideoPost oldItem, VideoPost newItem) {
                    return Objects.equals(oldItem.id, newItem.id);
                }
            };

    /**
     * Instance initializers run before the constructor body, so the differ exists before any
     * RecyclerView call reads it.
     */
    public final ListDiffer<VideoPost> differ = new ListDiffer<>(this, DIFF_CALLBACK);
}
