/*
 * Binds FooterItem posts to grid cards showing a thumbnail and a plain-text title. A ListDiffer
 * supplies the count and each item, and a null item clears the row instead of binding it. A tap
 * opens a detail screen chosen from the post's format, flags and video URL, while a context-menu
 * request shows a detail dialog. Both handlers cast the listener to MubPostSearchFragment2 and
 * read the item through that fragment's adapter.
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
import app.model2.FooterItem;
import app.mub.grid.MubPostSearchFragment2;
import app.mub.grid.PostDetailFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;

import java.io.StringReader;
import java.util.Objects;

public class MubPostCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Both checks compare only value, and two null values count as equal. So an item whose title
	 * or thumb changed under the same value is treated as unchanged, and its row is not rebound.
	 */
	public final static DiffUtil.ItemCallback<FooterItem> diffCallback = new DiffUtil.ItemCallback() {

		@Override
		public boolean areContentsTheSame(Object p_1_item, Object p_2_item) {
			var p1 = (FooterItem) p_1_item;
			var p2 = (FooterItem) p_2_item;
			return Objects.equals(p1.value, p2.value);
		}

		@Override
		public boolean areItemsTheSame(Object p_1_item, Object p_2_item) {
			var p1 = (FooterItem) p_1_item;
			var p2 = (FooterItem) p_2_item;
			return Objects.equals(p1.value, p2.value);
		}

	};

	public final ListDiffer<FooterItem> differ = new ListDiffer<>(this, diffCallback);
	public final GridActionListener listener;
	public final Context context;


	/**
	 * With a null listener, taps and context-menu requests do nothing. Any other listener must be
	 * a MubPostSearchFragment2, because the holder casts it to that type.
	 */
	public MubPostCardAdapter(Context context, GridActionListener listener) {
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
		return new MubPostCardViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder_, int pos) {
		var item = differ.getItem(pos);
		var holder = (MubPostCardViewHolder) holder_;
		var context = this.context;
		// A null item resets the recycled row: the pending thumbnail load is cleared and the
		// long-click handler is dropped, so no earlier post stays shown or clickable.
		if (item != null) {
			holder.onBind(item, context);
		} else {
			Glide.with(context).clear(holder.thumbView);
			holder.titleView.setText(null);
			holder.rootLayout.setOnLongClickListener(null);
			holder.invalidate();
		}
	}


	public class MubPostCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
		/** The row view type of this holder (the adapter has one). */
		public static final int viewType = 0;


		public ViewGroup rootLayout;
		public TextView titleView;
		public ImageView thumbView;

		public static final int viewTypeFlag = 0;


		public MubPostCardViewHolder(View itemView) {
			super(itemView);
			this.rootLayout = itemView.findViewById(R.id.viewRoot);
			this.thumbView = itemView.findViewById(R.id.mubPostThumb);
			this.titleView = itemView.findViewById(R.id.mubPostTitle);

			itemView.setOnClickListener(this);
			itemView.setOnCreateContextMenuListener(this);
		}


		@Override
		public void onClick(View p1) {
			// The position is NO_POSITION once the row is unbound. If the lookup throws, the
			// exception is printed, item stays null and the tap is ignored.
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				var fragment = (MubPostSearchFragment2) listener;
				FooterItem item;
				try {
					item = fragment.adapter.differ.getItem(pos);
				} catch (Exception e) {
					e.printStackTrace();
					item = null;
				}
				if (item != null) {
					Bundle bundle = fragment.buildBundle(item);
					Intent intent = IntentHelper.createIntent("i_bundle", bundle);
					// Both the intent and the call below carry the same bundle. For example,
					// format "Video" with isWeb 0 and isIFrame 0 opens the Exo screen. With isWeb
					// 1, a YouTube URL opens the YouTube screen and any other URL opens the web
					// screen. A non-video format opens PostDetailActivity.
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
			// No menu entries are added. After the same lookup as onClick, it shows a
			// PostDetailFragment dialog built from the item's bundle on the fragment's child
			// fragment manager.
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				var fragment = (MubPostSearchFragment2) listener;
				FooterItem item;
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


		void onBind(FooterItem item, Context context) {

			try {
				// One drawable resource serves as both the placeholder and the error image. An
				// empty or null thumb is swapped for a fixed fallback address. Exceptions here are
				// swallowed so the title and the long-click handler still bind.
				int reqSize = AppUtils.getPlaceholderRes(MubPostCardAdapter.this.context);
				var request = Glide.with(context).load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg":item.thumb);

				request = (RequestBuilder) ((RequestBuilder)request.placeholder(reqSize)).error(reqSize);
				request.into(thumbView);

			} catch (Exception e) {}

			try {
				// Show the plain text of the HTML title
				var parser = h0_2.l();
				// A null title makes the StringReader throw, and the catch then sets the raw
				// title.
				this.titleView.setText(parser.s.parse(new StringReader(item.title), "", parser).text());
			} catch (Exception e) {
				this.titleView.setText(item.title);
			}

			rootLayout.setOnLongClickListener(new VideoClickListener(this, item));
		}


		void invalidate() {
			thumbView.invalidate();
		}


	}


	public interface GridActionListener {}
}
