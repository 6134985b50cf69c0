/*
 * Binds CaptionItem posts from the saved list to grid cards showing a thumbnail and a plain-text
 * title. A ListDiffer supplies the count and items, and a null item blanks the row. A tap picks a
 * detail screen from the post's format, flags and video URL, while a context-menu request opens a
 * detail dialog. Both handlers cast the listener to SavedMubPostsFragment and fetch the item
 * through its adapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AppUtils;
import app.diff.ListDiffer;
import app.feed.ui.IntentHelper;
import app.model2.CaptionItem;
import app.mub.grid.PostDetailFragment;
import app.mub.grid.SavedMubPostsFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;

import java.io.StringReader;
import java.util.Objects;

public class MubPostGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Identity depends on value alone, while contents also compare title and thumb. For example,
	 * an item that keeps its value but changes its title counts as the same item with new
	 * contents, so its row stays in place and is rebound. A different value counts as a removal
	 * plus an insertion.
	 */
	public final static DiffUtil.ItemCallback<CaptionItem> diffCallback = new DiffUtil.ItemCallback() {

		@Override
		public boolean areContentsTheSame(Object p_1_item, Object p_2_item) {
			var p1 = (CaptionItem) p_1_item;
			var p2 = (CaptionItem) p_2_item;
			return Objects.equals(p1.value, p2.value) &&
			Objects.equals(p1.title, p2.title) &&
			Objects.equals(p1.thumb, p2.thumb);
		}

		@Override
		public boolean areItemsTheSame(Object p_1_item, Object p_2_item) {
			var p1 = (CaptionItem) p_1_item;
			var p2 = (CaptionItem) p_2_item;
			return Objects.equals(p1.value, p2.value);
		}

	};

	/**
	 * Holds the displayed list. The click handlers read items through the fragment's adapter
	 * field, not through this field directly.
	 */
	public final ListDiffer<CaptionItem> differ = new ListDiffer<>(this, diffCallback);
	public final GridItemListener listener;
	public final Context context;


	/**
	 * A null listener disables taps and context menus. A non-null listener must be a
	 * SavedMubPostsFragment.
	 */
	public MubPostGridAdapter(Context context, GridItemListener listener) {
		this.context = context;
		this.listener = listener;
	}


	@Override
	public int getItemCount() {
		return differ.getItemCount();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var layout = R.layout.list_item_mub_post_grid;
		var view = com.google.android.material.datepicker.b_2.a(parent, layout, parent, false);
		return new MubPostGridViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder_, int pos) {
		var item = differ.getItem(pos);
		var holder = (MubPostGridViewHolder) holder_;
		var context = this.context;
		// A null item cancels the row's thumbnail load, empties the title and removes the
		// long-click handler before the views redraw.
		if (item != null) {
			holder.onBind(item, context);
		} else {
			Glide.with(context).clear(holder.thumbView);
			holder.titleView.setText(null);
			holder.rootLayout.setOnLongClickListener(null);
			holder.invalidate();
		}
	}


	public class MubPostGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		/** The row view type of this holder (the adapter has one). */
		public static final int viewType = 0;


		public ViewGroup rootLayout;
		public TextView titleView;
		public ImageView thumbView;

		public static final int viewTypeFlag = 0;


		public MubPostGridViewHolder(View itemView) {
			super(itemView);
			this.rootLayout = itemView.findViewById(R.id.viewRoot);
			this.thumbView = itemView.findViewById(R.id.mubPostThumb);
			this.titleView = itemView.findViewById(R.id.mubPostTitle);

			itemView.setOnClickListener(this);
			itemView.setOnCreateContextMenuListener(this);
		}


		@Override
		public void onClick(View p1) {
			if (listener != null) {
				// NO_POSITION is possible for a row that is no longer bound. A lookup that throws
				// is printed, and the tap then has no effect.
				int pos = getBindingAdapterPosition();
				var fragment = (SavedMubPostsFragment) listener;
				CaptionItem item;
				try {
					item = fragment.adapter.differ.getItem(pos);
				} catch (Exception e) {
					e.printStackTrace();
					item = null;
				}
				if (item != null) {
					Bundle bundle = fragment.buildBundle(item);
					Intent intent = IntentHelper.createIntent("i_bundle", bundle);
					// goHome travels as the "is_go_home" extra. Example of the choice below: a
					// "video" post with isIFrame 1 and a non-YouTube URL opens the web screen, and
					// with both flags 0 it opens the Exo screen. Any other format opens
					// PostDetailActivity.
					intent.putExtra("is_go_home", fragment.goHome);
					// Video posts open in a player picked from their flags and URL, others in the plain detail screen
					fragment.startDetailActivity(intent,
							item.format.equalsIgnoreCase("video")
							? item.isWeb != 1 && item.isIFrame != 1 ? MubPostDetailExoActivity.class
							: AppUtils.isYoutubeUrl(item.videoUrl) ? MubPostDetailYoutubeActivity.class : MubPostDetailWebActivity.class
							: PostDetailActivity.class, bundle);
				}
			}
		}


		@Override
		public void onCreateContextMenu(ContextMenu p1, View p2, ContextMenu.ContextMenuInfo p3) {
			// Adds no menu entries. Instead, it shows a PostDetailFragment dialog for the item on
			// the fragment's child fragment manager.
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				var fragment = (SavedMubPostsFragment) listener;
				CaptionItem item;
				try {
					item = fragment.adapter.differ.getItem(pos);
				} catch (Exception e) {
					e.printStackTrace();
					item = null;
				}
				if (item != null) {
					var dialog = PostDetailFragment.newInstance(fragment.buildBundle(item));
					dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
				}
			}
		}


		void onBind(CaptionItem item, Context context) {

			try {
				// The placeholder and error image share one resource, and an empty or null thumb
				// becomes a fixed fallback address. Failures are swallowed so the title still
				// binds.
				int reqSize = AppUtils.getPlaceholderRes(MubPostGridAdapter.this.context);
				var request = Glide.with(context).load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg":item.thumb);

				request = (RequestBuilder) ((RequestBuilder)request.placeholder(reqSize)).error(reqSize);
				request.into(thumbView);

			} catch (Exception e) {}

			try {
				// Show the plain text of the HTML title
				var parser = h0_2.l();
				// If parsing throws, for instance because the title is null, the raw title is
				// shown instead.
				this.titleView.setText(parser.s.parse(new StringReader(item.title), "", parser).text());
			} catch (Exception e) {
				this.titleView.setText(item.title);
			}

			// Set again on every bind, so a recycled row only carries the GridClickListener for
			// its current item.
			rootLayout.setOnLongClickListener(new GridClickListener(this, item));
		}


		void invalidate() {
			thumbView.invalidate();
		}


	}


	public interface GridItemListener {}
}
