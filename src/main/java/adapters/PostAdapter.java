/*
 * Shows PostText rows held in a ListDiffer, which compares lists with DIFF_CALLBACK. getItemCount
 * and onBindViewHolder both read from the differ, so the adapter keeps no list of its own. Each
 * bind sets the text and visibility of every view, because holders are reused for other rows.
 * Clicks and long presses are turned into positions and handed to the listener given at
 * construction, which may be null.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Objects;

import app.ads2.AppConfig;
import app.diff.ListDiffer;
import app.feed.model.PostText;

import org.fenmero.mauritania.R;

/**
 * Paged list of related posts, one video-post row each (title, thumbnail, date, duration and
 * play button for videos). A click goes to the listener's onPostClick, a long press (context
 * menu) to onPostMenuClick, both with the row's position.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of clicks on a row, by position. */
    public interface OnPostClickListener {
        void onPostClick(int position);

        void onPostMenuClick(int position);
    }

    /**
     * Rows match by postId. Equal ids with the same title, thumb and date count as unchanged, so a
     * change only in format or duration does not rebind the row.
     */
    public static final DiffUtil.ItemCallback<PostText> DIFF_CALLBACK = new DiffUtil.ItemCallback<PostText>() {
        @Override
        public boolean areItemsTheSame(@NonNull PostText oldItem, @NonNull PostText newItem) {
            // Objects.equals treats two null ids as the same item.
            return Objects.equals(oldItem.postId, newItem.postId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull PostText oldItem, @NonNull PostText newItem) {
            return Objects.equals(oldItem.title, newItem.title)
                    && Objects.equals(oldItem.thumb, newItem.thumb)
                    && Objects.equals(oldItem.date, newItem.date);
        }
    };

    public final Context context;
    public final OnPostClickListener listener;
    public final ListDiffer<PostText> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public PostAdapter(Context context, OnPostClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A null item leaves the holder unbound, so it keeps showing whatever row it last
        // displayed.
        PostText post = differ.get(position);
        if (post != null) ((PostViewHolder) viewHolder).bind(post);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        public final TextView titleView;
        public final TextView dateView;
        public final TextView durationView;
        public final ImageView thumbView;
        public final ImageView playButton;

        public PostViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.postTitle);
            dateView = itemView.findViewById(R.id.date);
            durationView = itemView.findViewById(R.id.duration);
            thumbView = itemView.findViewById(R.id.thumb);
            playButton = itemView.findViewById(R.id.play_btn);
            // The whole row is the click target. Its position is looked up at click time rather
            // than stored at bind, so it stays right after items move.
            itemView.setOnClickListener(this);
            // Setting a context menu listener also makes the row long-clickable, which is how a
            // long press reaches onCreateContextMenu.
            itemView.setOnCreateContextMenuListener(this);
        }

        /** Title as plain text, thumbnail (a fixed address when empty), date, and for videos the duration. */
        public void bind(PostText post) {
            // Html.fromHtml followed by toString drops markup and decodes entities, so "Tom &amp;
            // Jerry" shows as "Tom & Jerry". A null title shows as empty text.
            titleView.setText(post.title == null ? "" : Html.fromHtml(post.title, Html.FROM_HTML_MODE_LEGACY).toString());
            // Glide.with throws for a context whose activity is already destroyed, and the catch
            // lets the rest of the row still bind.
            try {
                Glide.with(context)
                        .load(!TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .into(thumbView);
            } catch (Exception ignored) {
            }
            // Both branches set visibility, because a recycled holder may arrive with a previous
            // row's date still showing.
            if (AppConfig.isShowDateModules() && !TextUtils.isEmpty(post.date)) {
                dateView.setText(post.date);
                dateView.setVisibility(View.VISIBLE);
            } else {
                dateView.setVisibility(View.GONE);
            }
            // The comparison is case-insensitive and null-safe, so "VIDEO" counts as a video and a
            // null format counts as not a video.
            boolean isVideo = "video".equalsIgnoreCase(post.format);
            // The play button needs both a video and the config flag, while the duration below
            // depends only on the format and a non-empty duration.
            playButton.setVisibility(isVideo && AppConfig.isShowPlayButton() ? View.VISIBLE : View.GONE);
            if (isVideo && !TextUtils.isEmpty(post.duration)) {
                durationView.setText(post.duration);
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no
            // longer bound, for example mid-removal, and the listener receives that value
            // unchanged.
            if (listener != null) listener.onPostClick(getBindingAdapterPosition());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Runs when the long press builds a context menu. No menu items are added here; the
            // listener receives only the position.
            if (listener != null) listener.onPostMenuClick(getBindingAdapterPosition());
        }
    }
}
