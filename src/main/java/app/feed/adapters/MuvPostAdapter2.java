/*
 * Shows Muv posts as a RecyclerView grid, one thumbnail cell per CommentEntry held in a
 * ListDiffer. onBindViewHolder takes each entry from the differ and passes it to
 * PostViewHolder.bindPost, which sets the optional title, loads the image with Glide and attaches
 * a long-click listener. Taps and context-menu requests do not use the bound entry. They cast the
 * listener to MuvSearchFragment, look the position up in that fragment's resultsAdapter and build
 * their arguments with its buildPostArgs.
 */
package app.feed.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.feed.ui.ItemLongClickListener;
import app.feed.ui.IntentHelper;


import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;

import app.muv.ui.MuvSearchFragment;
import app.muv.ui.PostDetailFragment;

import app.ads2.AppPrefs;
import app.ads2.AppConfig;
import app.ads2.AppUtils;

import app.model3.CommentEntry;

import app.diff.ListDiffer;

/**
 * Grid adapter for Muv posts.
 */
public class MuvPostAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declares no methods. The holder's handlers cast the listener to MuvSearchFragment, so a null
     * listener disables taps and context menus, and any other implementation fails the cast.
     */
    public interface OnPostClickListener {
    }

    public final Context context;
    public final OnPostClickListener listener;

    /**
     * Holds the displayed list. Item count and binding both read from it, and DIFF_CALLBACK
     * decides how old and new lists are matched.
     */
    public final ListDiffer<CommentEntry> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    /**
     * Both checks compare only postId, so an entry whose title or thumb changes under the same id
     * counts as unchanged and its cell is not rebound.
     */
    public static final DiffUtil.ItemCallback<CommentEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<>() {

        @Override
        public boolean areItemsTheSame(@NonNull CommentEntry oldItem, @NonNull CommentEntry newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull CommentEntry oldItem, @NonNull CommentEntry newItem) {
            return Objects.equals(oldItem.postId, newItem.postId);
        }
    };

    public MuvPostAdapter2(Context context, OnPostClickListener listener) {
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
        final View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_muv_post_grid, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CommentEntry entry = differ.getItem(position);
        final PostViewHolder postViewHolder = (PostViewHolder) holder;

        // A null entry clears the recycled row so none of its previous content stays visible.
        if (entry != null) {
            postViewHolder.bindPost(context, entry);

        } else { // Placeholder item: redraw the thumbnail
            Glide.with(context).clear(postViewHolder.thumbnail);
            postViewHolder.titleView.setText(null);
            postViewHolder.rootView.setOnLongClickListener(null);
            postViewHolder.thumbnail.invalidate();
        }
    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        public ViewGroup rootView;
        public ImageView thumbnail;
        public ViewGroup titleContainer;
        public TextView titleView;

        public static final int DEFAULT_VIEW_TYPE = 0;

        public PostViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.viewRoot);
            thumbnail = view.findViewById(R.id.videoThumb);
            titleContainer = view.findViewById(R.id.muvTitleContainer);
            titleView = view.findViewById(R.id.muvTitle);

            // Handle short and long click listeners
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this); // Long click
        }

        public void bindPost(Context context, CommentEntry entry) {
            // By Java precedence this is (config && pref) || pref, which equals the pref alone.
            // When it is false, the title container's visibility is left as it was.
            final boolean canShowThumb = AppConfig.isShowMuvTitle() && AppPrefs.isMuvTitleShown(context) || AppPrefs.isMuvTitleShown(context);
            if (canShowThumb) {
                try {
                    // Strip markup from the title before showing it
                    final h0_2 parser = h0_2.l();
                    titleView.setText(parser.s.parse(new StringReader(entry.title), "", parser).text());
                } catch (Exception ignored) {
                    // If parsing throws, the raw title is shown unchanged.
                    titleView.setText(entry.title);
                }
                titleContainer.setVisibility(View.VISIBLE);
            }
            try {
                // TextUtils.isEmpty is true for null as well as "", so either case loads the fixed
                // fallback address. If that load fails, the error color is shown, the same as the
                // placeholder.
                String thumbUrl = TextUtils.isEmpty(entry.thumb) ? "https://dummy.website/dfake.jpg" : entry.thumb;
                Glide
                    .with(context)
                    .load(thumbUrl)
                    .placeholder(R.color.muv_image_placeholder_night)
                    .error(R.color.muv_image_placeholder_night)
                    .into(thumbnail);

            } catch (Exception ignored) {
            }
            // Rebinding replaces the listener so it carries the current entry. The placeholder
            // branch in onBindViewHolder removes it.
            rootView.setOnLongClickListener(new ItemLongClickListener(this, entry));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // This is NO_POSITION (-1) when the holder is not bound. If the lookup then
                // throws, the trace is printed, entry stays null and nothing opens.
                final int position = getBindingAdapterPosition();
                final MuvSearchFragment fragment = (MuvSearchFragment) listener;

                CommentEntry entry = null;
                try {
                    // Reads from the fragment's resultsAdapter, not this adapter's differ, so the
                    // position matches only when both hold the same list.
                    entry = fragment.resultsAdapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entry != null) {
                    final Bundle bundle = fragment.buildPostArgs(entry);
                    final Intent intent = IntentHelper.createBundleIntent("i_bundle", bundle);

                    // The bundle travels inside the intent under "i_bundle" and also as the
                    // separate argument below.
                    intent.putExtra("is_go_home", fragment.goHome);

                    // A "video" format (any case) with isWeb or isIFrame equal to 1 opens the
                    // YouTube activity when AppUtils.isYoutubeUrl accepts videoUrl, and the web
                    // activity otherwise. A video with neither flag opens the Exo player, and any
                    // other format opens PostDetailActivity. For example, "VIDEO" with isIFrame 1
                    // and a non-YouTube URL opens MuvPostDetailWebActivity.
                    fragment.startIntentActivity(
                            intent, entry.format.equalsIgnoreCase("video") ?
                                    (entry.isWeb == 1 || entry.isIFrame == 1) ? (AppUtils.isYoutubeUrl(entry.videoUrl) ? MuvPostDetailYoutubeActivity.class : MuvPostDetailWebActivity.class) : MuvPostDetailExoActivity.class
                            :
                                    PostDetailActivity.class, bundle
                    );
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                final int position = getBindingAdapterPosition();
                final MuvSearchFragment fragment = (MuvSearchFragment) listener;

                CommentEntry entry = null;
                try {
                    entry = fragment.resultsAdapter.differ.getItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entry != null) {
                    // Uses the same lookup and arguments as onClick, but shows the post as a
                    // dialog on the fragment's child fragment manager instead of starting an
                    // activity. No menu items are added.
                    PostDetailFragment dialog = PostDetailFragment.newInstance(fragment.buildPostArgs(entry));
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }
        }
    }
}
