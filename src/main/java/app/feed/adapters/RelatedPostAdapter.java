/*
 * Lists TagEntry rows as related posts, each with a thumbnail, a title and a description, kept in
 * a ListDiffer keyed on text. It holds an Activity and takes its placeholder color from
 * AppUtils.getPlaceholderRes. Taps and context-menu opens go to RelatedClickListener as plain
 * positions, so the adapter never resolves entries for events itself. The title comes from
 * AppUtils.buildTitleSpan when that yields a span. Otherwise title and content are parsed
 * separately into the title and description views.
 */
package app.feed.adapters;

import android.app.Activity;
import android.text.SpannableStringBuilder;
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


import app.adapter.GridClickListener;

import java.io.StringReader;
import java.util.Objects;

import org.fenmero.mauritania.R;

import app.model3.TagEntry;
import app.diff.ListDiffer;

import app.ads2.AppUtils;

public class RelatedPostAdapter
        extends RecyclerView.Adapter {
    public final Activity activity;

    public final RelatedClickListener listener;

    /**
     * Identity and contents both use text alone. A change to title, thumb or content with
     * unchanged text is therefore not seen as a change, and the row is not rebound by a diff.
     */
    public static final DiffUtil.ItemCallback<TagEntry> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<TagEntry>() {
                @Override
                public boolean areContentsTheSame(@NonNull TagEntry o, @NonNull TagEntry n) {
                    return Objects.equals(o.text, n.text);
                }

                @Override
                public boolean areItemsTheSame(@NonNull TagEntry o, @NonNull TagEntry n) {
                    return Objects.equals(o.text, n.text);
                }
            };
    /**
     * The only store of rows; getItemCount and onBindViewHolder read from it.
     */
    public final ListDiffer<TagEntry> differ = new ListDiffer<>(this, DIFF_CALLBACK);

    public RelatedPostAdapter(
            Activity activity,
            RelatedClickListener listener
    ) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Uses the related-post layout, which adds a description view to the grid row.
        View itemView = layoutInflater.inflate(R.layout.list_item_muv_post_related, parent, false);
        return new RelatedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TagEntry news = differ.getItem(position);
        // The cast holds because onCreateViewHolder returns only RelatedViewHolder.
        RelatedViewHolder viewHolder = (RelatedViewHolder) holder;

        if (news != null) {

            try {
                // loading the thumbnail
                int placeholderColor = AppUtils.getPlaceholderRes(activity);
                String newImgUrl = news.thumb;
                if (TextUtils.isEmpty(newImgUrl))
                    newImgUrl = "https://dummy.website/dfake.jpg";
                Glide.with(activity)
                        .load(newImgUrl)
                        .placeholder(placeholderColor)
                        .error(placeholderColor)
                        .into(viewHolder.thumbView);
            } catch (Exception e) {
                // skipped
            }

            // setting the title
            try {
                // When buildTitleSpan returns a span, it alone fills titleView, and
                // descriptionView is hidden.
                SpannableStringBuilder titleSpan = AppUtils.buildTitleSpan(
                        activity, news.title, news.content
                );
                if (titleSpan != null) {
                    viewHolder.titleView.setText(titleSpan);
                    viewHolder.descriptionView.setVisibility(View.GONE);
                } else {
                    // Title and content get separate parser instances. If either parse throws, the
                    // catch below overwrites both views with the raw strings, including a title
                    // already set from a successful parse.
                    h0_2 titleParser = h0_2.l();
                    viewHolder.titleView.setText(
                            titleParser.s
                                    .parse(
                                            new StringReader(news.title),
                                            "",
                                            titleParser
                                    )
                                    .text()
                    );
                    h0_2 descriptionParser = h0_2.l();
                    viewHolder.descriptionView.setText(
                            descriptionParser.s
                                    .parse(
                                            new StringReader(news.content),
                                            "",
                                            descriptionParser
                                    )
                                    .text()
                    );
                    viewHolder.descriptionView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Example: a null content on the parse path makes StringReader throw, and the row
                // then shows the raw title and content with the description visible.
                viewHolder.titleView.setText(news.title);
                viewHolder.descriptionView.setText(news.content);
                viewHolder.descriptionView.setVisibility(View.VISIBLE);
            }

            // handling item longClick
            viewHolder.rootView.setOnLongClickListener(
                    new GridClickListener(viewHolder, news)
            );
        } else {
            // reset the items
            Glide.with(activity).clear(viewHolder.thumbView);
            // The Glide clear above cancels a load for the previous entry. All three views are
            // emptied and invalidated, and the long-click listener is removed.
            viewHolder.titleView.setText(null);
            viewHolder.descriptionView.setText(null);
            viewHolder.rootView.setOnLongClickListener(null);
            viewHolder.thumbView.invalidate();
            viewHolder.titleView.invalidate();
            viewHolder.descriptionView.invalidate();
        }
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
        /** The row view type of this holder (the adapter has one). */
        public static final int viewType = 0;


        public static final int VIEW_TYPE_ITEM = 0;
        public ViewGroup rootView;
        public ImageView thumbView;
        public TextView titleView;
        public TextView descriptionView;

        /**
         * Views are resolved once per holder. The handlers set on itemView only forward positions,
         * so nothing here depends on the last bound entry.
         */
        public RelatedViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(
                    R.id.viewRoot
            );
            thumbView = itemView.findViewById(
                    R.id.muvPosta
            );
            titleView = itemView.findViewById(
                    R.id.muvTitle
            );
            descriptionView = itemView.findViewById(
                    R.id.muvDescription
            );

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is unbound when tapped.
            // It is passed on unchanged, so the listener must range-check it.
            if (listener != null) {
                listener.onItemClick(getBindingAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                listener.onItemLongClick(getBindingAdapterPosition());
            }
        }
    }

    /**
     * Both callbacks receive only a binding-adapter position, so turning it into an entry, for
     * example through differ.getItem, is left to the implementer.
     */
    public interface RelatedClickListener {

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
