/*
 * Binds SubtitleItem posts to list rows of thumbnail, title and duration. A ListDiffer supplies
 * the count and items, and a null item blanks the row. Taps and context-menu requests are not
 * resolved here: they are forwarded to OnVideoItemListener as adapter positions, and the listener
 * looks up the item itself.
 */
package app.adapter;

import android.app.Activity;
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
import app.feed.ui.ItemLongClickListener;
import app.model2.SubtitleItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.fenmero.mauritania.R;

import java.io.StringReader;
import java.util.Objects;

public class VideoPostAdapter extends RecyclerView.Adapter {

	/**
	 * Only value is compared, both for identity and for contents. Edits to other fields under the
	 * same value therefore do not rebind the row.
	 */
	public final static DiffUtil.ItemCallback<SubtitleItem> diffCallback = new DiffUtil.ItemCallback() {

		@Override
		public boolean areContentsTheSame(Object p_1_item, Object p_2_item) {
			var p1 = (SubtitleItem) p_1_item;
			var p2 = (SubtitleItem) p_2_item;
			return Objects.equals(p1.value, p2.value);
		}

		@Override
		public boolean areItemsTheSame(Object p_1_item, Object p_2_item) {
			var p1 = (SubtitleItem) p_1_item;
			var p2 = (SubtitleItem) p_2_item;
			return Objects.equals(p1.value, p2.value);
		}

	};

	public final ListDiffer<SubtitleItem> differ = new ListDiffer<>(this, diffCallback);
	public final OnVideoItemListener listener;
	public final Activity activity;


	/**
	 * The listener may be null, in which case taps and context-menu requests are ignored.
	 */
	public VideoPostAdapter(Activity activity, OnVideoItemListener listener) {
		this.activity = activity;
		this.listener = listener;
	}


	@Override
	public int getItemCount() {
		return differ.getItemCount();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var layout = R.layout.list_item_video_post;
		var view = com.google.android.material.datepicker.b_2.a(parent, layout, parent, false);
		return new VideoViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder_, int pos) {
		var holder = (VideoViewHolder) holder_;
		// A null item clears the recycled row so none of its previous content stays visible.
		var item = differ.getItem(pos);
		var context = activity;
		if (item != null) {
			holder.onBind(item, context);
		} else {
			Glide.with(context).clear(holder.thumbView);
			holder.titleView.setText(null);
			holder.durationView.setText(null);
			holder.rootLayout.setOnLongClickListener(null);
			holder.invalidate();
		}
	}


	public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

		public ViewGroup rootLayout;
		public TextView durationView, titleView;
		public ImageView thumbView;

		public static final int viewTypeFlag = 0;


		public VideoViewHolder(View itemView) {
			super(itemView);
			this.rootLayout = itemView.findViewById(R.id.viewRoot);
			this.titleView = itemView.findViewById(R.id.postTitle);
			this.durationView = itemView.findViewById(R.id.duration);
			this.thumbView = itemView.findViewById(R.id.thumb);

			itemView.setOnClickListener(this);
			itemView.setOnCreateContextMenuListener(this);
		}


		@Override
		public void onClick(View p1) {
			if (listener != null) {
				// The position is passed on unchecked, so the listener may receive NO_POSITION
				// when the row is no longer bound.
				int pos = getBindingAdapterPosition();
				listener.onItemClick(pos);
			}
		}


		@Override
		public void onCreateContextMenu(ContextMenu p1, View p2, ContextMenu.ContextMenuInfo p3) {
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				// No menu entries are added; the request is reported to the listener as a long
				// click.
				listener.onItemLongClick(pos);
			}
		}


		void onBind(SubtitleItem item, Activity context) {
			try {

				// buildTitleSpan receives both the title and the content. When it returns a span,
				// that span is shown with up to four lines; otherwise the HTML title is reduced to
				// text. Any exception, such as a null title reaching the parser, shows the raw
				// title.
				var titleSpan = AppUtils.buildTitleSpan(VideoPostAdapter.this.activity, item.title, item.content);
				if (titleSpan != null) {
					this.titleView.setText(titleSpan);
					this.titleView.setMaxLines(4);
				} else {
					// Fall back to the plain text of the HTML title
					var parser = h0_2.l();
					this.titleView.setText(parser.s.parse(new StringReader(item.title), "", parser).text());
				}

			} catch (Exception e) {
				this.titleView.setText(item.title);
			}

			try {
				// The placeholder and error image share one resource, and empty thumbs use a fixed
				// fallback address. Failures are swallowed so the duration and listener still
				// bind.
				int reqSize = AppUtils.getPlaceholderRes(context);
				var request = Glide.with(context).load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg":item.thumb);

				request = (RequestBuilder) ((RequestBuilder)request.placeholder(reqSize)).error(reqSize);
				request.into(thumbView);

			} catch (Exception e) {}

			// The duration shows only for a video post with a non-empty duration. Example: format
			// "VIDEO" with duration "4:05" shows it. The same format with an empty duration, or
			// format "article", hides the view with GONE.
			if (item.format.equalsIgnoreCase("video")) {
				if (!TextUtils.isEmpty(item.duration)) {
					durationView.setText(item.duration);
					durationView.setVisibility(View.VISIBLE);
				} else {
					durationView.setVisibility(View.GONE);
				}
			} else {
				durationView.setVisibility(View.GONE);
			}

			// Rebuilt on each bind, so the handler always wraps the activity and the item
			// currently shown.
			rootLayout.setOnLongClickListener(new ItemLongClickListener(context, item));
		}


		/**
		 * Asks all three views to redraw; called after a null item has cleared the row.
		 */
		public void invalidate() {
			durationView.invalidate();
			thumbView.invalidate();
			titleView.invalidate();
		}


	}


	public interface OnVideoItemListener {
		public void onItemClick(int position);
		public void onItemLongClick(int position);
	}

}
