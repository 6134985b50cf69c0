/*
 * Binds a list of ScoredItem rows, held in a ListDiffer, into grid cells that show a Glide-loaded
 * thumbnail and a title run through h0_2 parsing. getItemCount and onBindViewHolder both read
 * differ, so list changes must go through it for the row count and the bound rows to agree. A tap
 * hands the row's post to the listener, which must be a PostGridFragment, and either opens it or
 * lets MyMainActivity intercept the open. The context-menu callback shows a PostDetailFragment for
 * the same post.
 */
package app.adapter;

import android.content.Context;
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
import app.mub.grid.PostGridFragment;


import java.io.StringReader;
import java.util.Objects;

import app.diff.ListDiffer;

import app.model2.ScoredItem;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

import app.ads2.AppUtils;

public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	public final Context context;
	public final GridListener listener;

	/**
	 * Rows are the same item when their keys are equal by Objects.equals. Their content counts as
	 * unchanged only when key, moduleId and timestamp all match with ==, so a change in any one of
	 * the three rebinds the row.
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

	/**
	 * Built with this adapter and diffCallback; its get and size calls are what onBindViewHolder
	 * and getItemCount report to the RecyclerView.
	 */
	public final ListDiffer<ScoredItem> differ = new ListDiffer<>(this, diffCallback);

	@NonNull
	@Override
	public RecyclerView.ViewHolder
	       onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// Uses the list_item_mub_post_grid layout, the same cell layout that MubAdapter uses.
		View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_mub_post_grid, parent, false);
		return new GridViewHolder(view);
	}

	@Override
	public void
	       onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// A null item clears the recycled row so none of its previous content stays visible.
		ScoredItem item = differ.get(position);
		// The cast holds because onCreateViewHolder only ever creates GridViewHolder.
		GridViewHolder gridHolder = (GridViewHolder) holder;
		if (item != null) {
			try {
				// One placeholder resource is shown both while loading and on error. An empty or
				// null thumb is swapped for a fixed URL so Glide always has something to load. Any
				// exception is swallowed so the title still binds.
				int th = AppUtils.getPlaceholderRes(context);

				Glide.with(context)
					.load(!TextUtils.isEmpty(item.thumb) ? item.thumb : "https://dummy.website/dfake.jpg")
					.placeholder(th)
					.error(th)
					.into(gridHolder.thumbnail);
			} catch (Exception ignored) {}

			// If parsing throws for any reason, for example because new StringReader rejects a
			// null title, the raw title is shown instead.
			try {
				// Strip the markup from the title
				h0_2 parser = h0_2.l();
				gridHolder.titleView.setText(
					parser.s.parse(new StringReader(item.title), "", parser).text());
			} catch (Exception e) {
				gridHolder.titleView.setText(item.title);
			}

			// A fresh listener is set on every bind, so a long press sees the item bound now and
			// not one left from an earlier position.
			gridHolder.rootLayout.setOnLongClickListener(new GridClickListener(gridHolder, item));
		} else {
			Glide.with(context).clear(gridHolder.thumbnail);
			gridHolder.titleView.setText(null);
			gridHolder.rootLayout.setOnLongClickListener(null);
			gridHolder.thumbnail.invalidate();
		}
	}

	@Override
	public int getItemCount() {
		return differ.size();
	}

	public GridAdapter(Context c, GridListener l) {
		context = c;
		listener = l;
	}

	/**
	 * Click and context-menu callbacks sit on the whole item view and look the post up again by
	 * binding position, rather than keeping the bound item.
	 */
	public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

		public ImageView thumbnail;
		public TextView titleView;
		public ViewGroup rootLayout;

		public GridViewHolder(@NonNull View i) {
			super(i);
			rootLayout = i.findViewById(R.id.viewRoot);
			thumbnail = i.findViewById(R.id.mubPostThumb);
			titleView = i.findViewById(R.id.mubPostTitle);

			i.setOnClickListener(this);
			i.setOnCreateContextMenuListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// pos can be RecyclerView.NO_POSITION while a row is being removed; whatever
				// getPostAt returns for it, a null result skips the open.
				int pos = getBindingAdapterPosition();
				// Because of this cast, any GridListener that is not a PostGridFragment makes a
				// tap throw ClassCastException.
				PostGridFragment fragment = (PostGridFragment) listener;
				ScoredItem post = fragment.getPostAt(pos);
				if (post != null) {
					// The bundle is stored as pendingDetailBundle in both branches, but only the
					// else branch opens it at once.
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
				PostGridFragment fragment = (PostGridFragment) listener;
				ScoredItem post = fragment.getPostAt(pos);
				if (post != null) {
					// The menu passed in gets no items; the callback only shows the detail
					// fragment as a child of the list fragment.
					PostDetailFragment detailFragment = PostDetailFragment.newInstance(fragment.postToBundle(post));
					detailFragment.show(fragment.getChildFragmentManager(), detailFragment.getTag());
				}
			}
		}
	}

	/**
	 * Has no methods; the view holder casts it to PostGridFragment to reach the fragment.
	 */
	public interface GridListener {}
}
