/*
 * Binds NoteEntry rows into the shared grid row layout, with a Glide thumbnail and an optional
 * title, reading all rows from a ListDiffer whose identity is the text field. The listener must be
 * a MuvPostRecentFragment. A tap builds a bundle through it and starts PostDetailActivity or one
 * of three video detail activities, chosen from the entry's format, isWeb, isIFrame and videoUrl.
 * Opening the context menu shows a PostDetailFragment dialog for the same entry.
 */
package app.feed.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;

import app.feed.ui.IntentHelper;

import app.feed.ui.ItemLongClickListener;


import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.muv.MuvPostDetailYoutubeActivity;

import app.model3.NoteEntry;
import app.muv.ui.MuvPostRecentFragment;
import app.muv.ui.PostDetailFragment;
import app.diff.ListDiffer;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Tested for null and then cast to MuvPostRecentFragment in both holder handlers. Its
     * interface has no methods, so it carries no callbacks of its own.
     */
    public final PostActionListener listener;

    /**
     * Entries with equal text are one item. Example: same text with a new thumb is kept as the
     * same row and rebound, while a new text is a removal plus an insertion.
     */
    public static final DiffUtil.ItemCallback<NoteEntry> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<NoteEntry>() {
                @Override
                public boolean areContentsTheSame(@NonNull NoteEntry o, @NonNull NoteEntry n) {
                    // Rows rebind when text, title or thumb changes. Other fields are not
                    // compared.
                    return Objects.equals(o.text, n.text)
                            && Objects.equals(o.title, n.title)
                            && Objects.equals(o.thumb, n.thumb);
                }

                @Override
                public boolean areItemsTheSame(@NonNull NoteEntry o, @NonNull NoteEntry n) {
                    return Objects.equals(o.text, n.text);
                }
            };
    /**
     * Supplies the item count and every bound or clicked entry; the adapter stores no list itself.
     */
    public final ListDiffer<NoteEntry> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public PostAdapter(Context context, PostActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = layoutInflater.inflate(R.layout.list_item_muv_post_grid, parent, false);
        return new PostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null entry clears the recycled row so none of its previous content stays visible.
        NoteEntry big_news = differ.getItem(position);
        // The cast holds because every holder comes from onCreateViewHolder, which only builds
        // PostViewHolder.
        PostViewHolder muvViewHolder = (PostViewHolder) holder;

        if (big_news != null) {

            muvViewHolder.bindTitle(context, big_news);

            // The whole load sits in a try so a failure cannot skip the long-click setup below. A
            // null or empty thumb is replaced by a fixed URL, and a failed load shows the
            // placeholder color through error().
            try {
                // loading the thumbnail
                String newImgUrl = big_news.thumb;
                if (TextUtils.isEmpty(newImgUrl))
                    newImgUrl = "https://dummy.website/dfake.jpg";
                Glide.with(context)
                        .load(newImgUrl)
                        .placeholder(R.color.muv_image_placeholder_night)
                        .error(R.color.muv_image_placeholder_night)
                        .into(muvViewHolder.thumbView);

            } catch (Exception e) {
                // skipped
            }

            // handling item longClick
            muvViewHolder.rootView.setOnLongClickListener(
                    new ItemLongClickListener(muvViewHolder, big_news)
            );
        } else {
            // reset the items
            Glide.with(context).clear(muvViewHolder.thumbView);
            // The Glide clear above cancels a pending load for this holder's earlier entry. Text
            // and long-click listener are reset so the recycled row shows nothing from before.
            muvViewHolder.titleView.setText(null);
            muvViewHolder.rootView.setOnLongClickListener(null);
            muvViewHolder.thumbView.invalidate();
        }

    }

    public interface PostActionListener {

    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public static final int VIEW_TYPE_ITEM = 0;
        public ViewGroup rootView;
        public ImageView thumbView;

        // title container
        public ViewGroup titleContainer;
        public TextView titleView;

        /**
         * Does nothing unless the preference check passes, and in that case always makes the
         * container visible. Example: a null title makes the StringReader constructor throw
         * NullPointerException, and setText(null) then leaves the title empty.
         */
        @SuppressLint("SetTextI18n")
        private void bindTitle(Context context, NoteEntry news) {
            // The title view shows the title with markup stripped.
            if (AppConfig.isShowMuvTitle() && AppPrefs.isMuvTitleShown(context) || AppPrefs.isMuvTitleShown(context)) {

                try {
                    h0_2 parser = h0_2.l();
                    // If parsing throws, the raw title is shown unparsed.
                    titleView.setText(parser.s
                            .parse(
                                    new StringReader(news.title),
                                    "",
                                    parser
                            )
                            .text());
                } catch (Exception e) {
                    titleView.setText(news.title);
                }

                titleContainer.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Child views are looked up once per holder. The row's click and context-menu handlers are
         * set here once, so they must find their entry by position when the event arrives.
         */
        public PostViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(
                    R.id.viewRoot
            );
            thumbView = itemView.findViewById(
                    R.id.videoThumb
            );

            titleContainer = itemView.findViewById(
                    R.id.muvTitleContainer
            );
            titleView = itemView.findViewById(
                    R.id.muvTitle
            );

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                MuvPostRecentFragment feed = (MuvPostRecentFragment) listener;
                NoteEntry entry;
                try {
                    // While the row is unbound getBindingAdapterPosition is NO_POSITION (-1). A
                    // throw from that lookup is printed and turns into a null entry, so the tap
                    // does nothing. The lookup goes through the fragment's adapter, which must be
                    // this one for positions to agree.
                    entry = feed.adapter.differ.getItem(getBindingAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                    entry = null;
                }
                if (entry != null) {
                    // One bundle serves both as the "i_bundle" intent extra and as the args passed
                    // to startIntentActivity.
                    Bundle args = feed.toBundle(entry);
                    Intent muvDetailIntent = IntentHelper.createBundleIntent(
                            "i_bundle",
                            args
                    );
                    muvDetailIntent.putExtra("is_go_home", feed.goHome);

                    Class<?> cls = PostDetailActivity.class;
                    // Examples: "Video" with isWeb 0 and isIFrame 0 opens
                    // MuvPostDetailExoActivity. isIFrame 1 with a YouTube URL opens
                    // MuvPostDetailYoutubeActivity, and with any other URL opens
                    // MuvPostDetailWebActivity. Any format other than video keeps
                    // PostDetailActivity.
                    if (entry.format.equalsIgnoreCase("video")) {
                        if (entry.isWeb != 1 && entry.isIFrame != 1) {
                            cls = MuvPostDetailExoActivity.class;
                        } else if (AppUtils.isYoutubeUrl(entry.videoUrl)) {
                            cls = MuvPostDetailYoutubeActivity.class;
                        } else {
                            cls = MuvPostDetailWebActivity.class;
                        }
                    }

                    feed.startIntentActivity(
                            muvDetailIntent,
                            cls,
                            args
                    );
                }
            }
        }

        /**
         * Puts nothing into the menu. It resolves the entry as onClick does and shows a
         * PostDetailFragment dialog in the fragment's child FragmentManager.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                MuvPostRecentFragment feed = (MuvPostRecentFragment) listener;
                NoteEntry entry;
                try {
                    entry = feed.adapter.differ.getItem(getBindingAdapterPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                    entry = null;
                }
                if (entry != null) {
                    PostDetailFragment postDetail = PostDetailFragment.newInstance(feed.toBundle(entry));
                    postDetail.show(
                            feed.getChildFragmentManager(),
                            postDetail.getTag()
                    );
                }
            }
        }
    }
}
