/*
 * Shows explore topics in a RecyclerView, with a name and a thumbnail per row, from items held by
 * a ListDiffer that supplies the adapter's count and its bound items. Binding fills a
 * TopicViewHolder from the differ's item, loads the image with Glide and attaches a long-click
 * handler, or wipes the recycled row when the item is null. A tap goes through the listener, which
 * must be an ExploreTopicFragment whose own adapter supplies the item. Rank 1 opens a
 * CountrySearchFragment dialog, any other rank opens ExploreFeedActivity with the topic's ids, and
 * both paths then log a select-content analytics event.
 */
package app.feed.ui;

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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Objects;

import app.ads2.AppConfig;
import app.dialog.AnalyticsEvents;
import app.model.Article;
import explore.CountrySearchFragment;
import explore.ExploreTopicFragment;
import app.diff.ListDiffer;
import app.feed.ui.LongClickHandler;
import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.feed.ExploreFeedActivity;

public class ExploreTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two items count as the same entry when their summary values match; summary is also the value
     * a tap sends as the topic id.
     */
    public static final DiffUtil.ItemCallback<Article> DIFF_CALLBACK = new DiffUtil.ItemCallback<Article>() {

        @Override
        public boolean areContentsTheSame(@NonNull Article oldItem, @NonNull Article newItem) {
            // Contents also need an equal publishedAt, so a changed date rebinds the row in place,
            // while a changed summary is handled as a removal plus an insertion.
            return Objects.equals(oldItem.summary, newItem.summary)
                    && Objects.equals(oldItem.publishedAt, newItem.publishedAt);
        }

        @Override
        public boolean areItemsTheSame(@NonNull Article oldItem, @NonNull Article newItem) {
            return Objects.equals(oldItem.summary, newItem.summary);
        }
    };
    /**
     * Context for the Glide requests in binding, including the clear call for a row whose item is
     * null.
     */
    public final Context context;
    /**
     * Built in the constructor and bound to this adapter; getItemCount and onBindViewHolder both
     * read from it.
     */
    @NonNull
    public final ListDiffer<Article> differ;
    /**
     * onClick casts this to ExploreTopicFragment without checking; a null listener makes taps and
     * context menus do nothing.
     */
    public final TopicClickListener listener;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_explore_topic, parent, false);
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item can be null. In that case the else branch clears the old text and image from
        // a recycled holder.
        final Article item = differ.getItem(position);
        // The cast holds because onCreateViewHolder creates nothing but TopicViewHolder.
        final TopicViewHolder viewHolder = (TopicViewHolder) holder;
        if (item != null) {

            Context context = this.context;
            // The item's link field is the text shown as the topic name, and the same value is
            // logged as the name on tap.
            viewHolder.nameView.setText(item.link);
            try {
                int defaultPlaceholderResId = R.color.explore_topic_image_placeholder_night;
                // The image defaults to author; for rank 1 a non-empty configured country
                // thumbnail URL replaces it, e.g. rank 1 with a URL configured loads that URL,
                // while rank 2 loads author.
                String imageUrl = item.author;
                if (item.rank==1 && !TextUtils.isEmpty(AppConfig.getExploreCountryThumbUrl())) {
                    imageUrl = AppConfig.getExploreCountryThumbUrl();
                }
                // An empty address is replaced by a fixed fallback URL, and a failed load shows
                // the placeholder colour through error().
                if (TextUtils.isEmpty(imageUrl)) imageUrl = "https://dummy.website/dfake.jpg";

                // If starting the load throws, the exception is swallowed and the image view is
                // left as it was.
                Glide.with(context)
                        .load(imageUrl)
                        .placeholder(defaultPlaceholderResId)
                        .error(defaultPlaceholderResId)
                        .into(viewHolder.thumbView);

            } catch (Exception ignored) {

            }

            // Set on every bind so that a long press on a recycled row acts on its current item.
            viewHolder.rootView.setOnLongClickListener(new LongClickHandler(item));
        } else {
            // A null item clears the recycled row so none of its previous content stays visible.
            Glide.with(context).clear(viewHolder.thumbView);
            viewHolder.nameView.setText(null);
            viewHolder.rootView.setOnLongClickListener(null);
            viewHolder.thumbView.invalidate();
            viewHolder.nameView.invalidate();
        }
    }

    public interface TopicClickListener {

    }

    @Override
    public int getItemCount() {
        return differ.getSize();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        public static final int DEFAULT_VIEW_TYPE = 0;

        public TextView nameView;
        public ImageView thumbView;
        public ViewGroup rootView;

        /**
         * The three views are looked up once; click and context-menu listeners go on the whole
         * item view, while the long-click handler is set per item on rootView during binding.
         */
        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.viewRoot);
            thumbView = itemView.findViewById(R.id.topicThumb);
            nameView = itemView.findViewById(R.id.topicName);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            final TopicClickListener listener = ExploreTopicAdapter.this.listener;
            if (listener != null) {
                // The position is read at click time rather than captured at bind, so it reflects
                // moves made since binding.
                final int position = getBindingAdapterPosition();
                final ExploreTopicFragment fragment = (ExploreTopicFragment) listener;
                Article item;

                Objects.requireNonNull(fragment);
                try {
                    // The item comes from the fragment's topicAdapter, not from this adapter; if
                    // that lookup throws or returns null, the tap is ignored.
                    item = fragment.topicAdapter.differ.getItem(position);
                } catch (Exception e) {
                    item = null;
                }

                if (item == null) {return;}

                final Bundle bundle = new Bundle();

                // title travels as the locale id and summary as the topic id; the bundle is used
                // only in the non-rank-1 branch.
                bundle.putString("bundle_locale_id", item.title);
                bundle.putString("bundle_topic_id", item.summary);
                // Rank 1 opens a country picker dialog in the fragment's child fragment manager
                // instead of a feed screen.
                if (item.rank==1) {
                    final CountrySearchFragment csf = new CountrySearchFragment();
                    csf.show(fragment.getChildFragmentManager(), csf.getTag());

                } else {

                    Context context = fragment.requireContext();
                    // The bundle is nested as a single extra under i_bundle, so the receiving
                    // activity must read it with that key.
                    final Intent bundleIntent = IntentHelper.createBundleIntent("i_bundle", bundle);

                    bundleIntent.setClass(context, ExploreFeedActivity.class);
                    bundleIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    fragment.requireActivity().startActivity(bundleIntent);

                }
                // Logged after either branch with the shown name and the topic id.
                AnalyticsEvents.logSelectContent(fragment.requireContext(), item.link, item.summary, ExploreTopicFragment.TAG);


            }
            }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            final TopicClickListener listener = ExploreTopicAdapter.this.listener;
            if (listener != null) {
                getBindingAdapterPosition();
                Objects.requireNonNull(listener);
            }

        }
    }

    public ExploreTopicAdapter(Context context, TopicClickListener listener) {

        // The differ is tied to this adapter and uses DIFF_CALLBACK to compare lists.
        differ = new ListDiffer<>(this, DIFF_CALLBACK);
        this.context = context;
        this.listener = listener;
    }
}
