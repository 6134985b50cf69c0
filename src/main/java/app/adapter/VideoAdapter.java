/*
 * Binds ScoredItem rows from a ListDiffer into video list cells with a thumbnail, a duration badge
 * and a title. The title comes first from AppUtils.buildTitleSpan, which uses both title and
 * content; if that gives null it falls back to h0_2 parsing, and if anything throws, to the raw
 * title. The listener must be a VideoListFragment. A tap stores the post's bundle on it and opens
 * it unless MyMainActivity intercepts, and the context menu shows a PostDetailFragment. Each bind
 * attaches a VideoClickListener for long presses.
 */
package app.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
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

import app.mub.grid.PostDetailFragment;
import app.mub.grid.VideoListFragment;


import java.io.StringReader;
import java.util.Objects;

import app.diff.ListDiffer;

import app.model2.ScoredItem;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import app.ads2.AppUtils;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	public final Activity activity;
	public final VideoListener listener;
	/**
	 * Keys decide identity through Objects.equals; key, moduleId and timestamp compared with ==
	 * decide whether a row must rebind.
	 */
	public static final DiffUtil.ItemCallback<ScoredItem> diffCallback = new DiffUtil.ItemCallback<ScoredItem>() {
		@Override
		public boolean areContentsTheSame(@NonNull ScoredItem oldItem, @NonNull ScoredItem newItem) {
			return oldItem.key == newItem.key && oldItem.moduleId == newItem.moduleId && oldItem.timestamp == newItem.timestamp;
		}

		@Override
		public boolean areItemsTheSame(@NonNull ScoredItem oldItem, @NonNull ScoredItem newItem) {
			return Objects.equals(oldItem.key, newItem.key);
		}
	};

	public final ListDiffer<ScoredItem> differ = new ListDiffer<>(this, diffCallback);

	@NonNull
	@Override
	public RecyclerView.ViewHolder
	       onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Uses list_item_video_post, which must contain viewRoot, postTitle, duration and thumb
		// for the holder's lookups.
		View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_video_post, parent, false);
		return new VideoViewHolder(view);
	}

	@Override
	public void
	       onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ScoredItem item = differ.get(position);
		VideoViewHolder gridHolder = (VideoViewHolder) holder;

		if (item != null) {
			String fakeURL = "https://dummy.website/dfake.jpg";
			// The duration badge shows only when the format equals "video" in any letter case and
			// duration is not empty. Otherwise it is set to GONE, so it takes no space and a
			// recycled row never keeps an old duration. A null format throws here, outside the try
			// blocks.
			if (item.format.equalsIgnoreCase("video")) {
				if (!TextUtils.isEmpty(item.duration)) {
					gridHolder.durationView.setText(item.duration);
					gridHolder.durationView.setVisibility(View.VISIBLE);
				} else
					gridHolder.durationView.setVisibility(View.GONE);
			} else {
				gridHolder.durationView.setVisibility(View.GONE);
			}

			try {
				// The placeholder and error images share one resource, and a missing thumb is
				// replaced by a fixed URL. Load exceptions are swallowed.
				int th = AppUtils.getPlaceholderRes(activity);

				Glide.with(activity)
					.load(!TextUtils.isEmpty(item.thumb) ? item.thumb : fakeURL)
					.placeholder(th)
					.error(th)
					.into(gridHolder.thumbnail);

			} catch (Exception ignored) {}

			try {
				// A non-null span is shown with up to four lines; a null span sends the title
				// through parsing instead.
				SpannableStringBuilder buildHighlightedText = AppUtils.buildTitleSpan(activity, item.title, item.content);
				if (buildHighlightedText != null) {
					gridHolder.titleView.setText(buildHighlightedText);
					gridHolder.titleView.setMaxLines(4);
				} else {
					// Strip the markup from the title
					h0_2 parser = h0_2.l();
					gridHolder.titleView.setText(
						parser.s.parse(new StringReader(item.title), "", parser).text());
				}
			} catch (Exception e) {
				// Any exception from building the span or parsing ends with the raw title, which
				// may itself be null.
				gridHolder.titleView.setText(item.title);
			}

			// The listener gets the Activity rather than the holder, which is why its kind 0 case
			// casts target to Context.
			gridHolder.rootLayout.setOnLongClickListener(new VideoClickListener(activity, item));
		} else {
			// A null item clears the recycled row so none of its previous content stays visible.
			Glide.with(activity).clear(gridHolder.thumbnail);
			gridHolder.durationView.setText(null);
			gridHolder.titleView.setText(null);
			gridHolder.rootLayout.setOnLongClickListener(null);
			gridHolder.durationView.invalidate();
			gridHolder.thumbnail.invalidate();
			gridHolder.titleView.invalidate();
		}
	}

	@Override
	public int getItemCount() {
		return differ.size();
	}

	public VideoAdapter(Activity a, VideoListener l) {
		activity = a;
		listener = l;
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

		public static final int viewType = 0;
		public ViewGroup rootLayout;
		public ImageView thumbnail;
		public TextView durationView;
		public TextView titleView;

		public VideoViewHolder(@NonNull View v) {
			super(v);
			rootLayout = v.findViewById(R.id.viewRoot);
			titleView = v.findViewById(R.id.postTitle);
			durationView = v.findViewById(R.id.duration);
			thumbnail = v.findViewById(R.id.thumb);

			v.setOnClickListener(this);
			v.setOnCreateContextMenuListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				// Any VideoListener that is not a VideoListFragment makes a tap throw
				// ClassCastException.
				VideoListFragment fragment = (VideoListFragment) listener;
				ScoredItem post = fragment.getPostAt(pos);
				if (post != null) {
					// The bundle is kept on the fragment whether or not the open is intercepted;
					// only the else branch calls openPost straight away.
					fragment.pendingDetailBundle = fragment.postToBundle(post);
					if (((MyMainActivity) fragment.requireActivity()).shouldInterceptOpen()) {
						((MyMainActivity) fragment.requireActivity()).handleInterceptedOpen();
					} else {
						fragment.openPost(fragment.pendingDetailBundle);
					}
				}
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				VideoListFragment fragment = (VideoListFragment) listener;
				ScoredItem post = fragment.getPostAt(pos);
				if (post != null) {
					// Shows a detail fragment for the post at this position as a child of the list
					// fragment and leaves the menu itself empty.
					PostDetailFragment detailFragment = PostDetailFragment.newInstance(fragment.postToBundle(post));
					detailFragment.show(fragment.getChildFragmentManager(), detailFragment.getTag());
				}
			}
		}
	}

	/**
	 * Has no methods; the view holder casts it to VideoListFragment.
	 */
	public interface VideoListener {}
}
