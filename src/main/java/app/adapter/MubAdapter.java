/*
 * Binds TitleItem rows from a ListDiffer into the same grid cell as GridAdapter, with a Glide
 * thumbnail and a title run through h0_2 parsing. The listener must be a MubPostSearchFragment. A
 * tap reads the post from that fragment's postAdapter.differ, not from this adapter's differ, so
 * the two must hold the same list for the tap to match the row. It then wraps the post's bundle in
 * an Intent and starts one of four detail activities, chosen by the post's format and source. The
 * context menu shows a PostDetailFragment instead.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.h0_2;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.mub.grid.MubPostSearchFragment;
import app.mub.grid.PostDetailFragment;


import java.io.StringReader;
import java.util.Objects;

import app.diff.ListDiffer;

import app.model2.TitleItem;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.modules.PostDetailActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailExoActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailWebActivity;
import org.fenmero.mauritania.ui.activities.modules.mub.MubPostDetailYoutubeActivity;

import app.feed.ui.IntentHelper;
import app.feed.ui.ItemLongClickListener;

import app.ads2.AppUtils;

public class MubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	public final Context context;
	public final MubListener listener;
	/**
	 * Items are the same when postId matches. Contents are unchanged only when postId, title and
	 * thumb all match. Every comparison uses Objects.equals, so null fields compare without
	 * throwing.
	 */
	public static final DiffUtil.ItemCallback<TitleItem> diffCallback = new DiffUtil.ItemCallback<TitleItem>() {
		@Override
		public boolean areContentsTheSame(@NonNull TitleItem oldItem, @NonNull TitleItem newItem) {
			return Objects.equals(oldItem.postId, newItem.postId) && Objects.equals(oldItem.title, newItem.title) && Objects.equals(oldItem.thumb, newItem.thumb);
		}

		@Override
		public boolean areItemsTheSame(@NonNull TitleItem oldItem, @NonNull TitleItem newItem) {
			return Objects.equals(oldItem.postId, newItem.postId);
		}
	};

	/**
	 * onBindViewHolder and getItemCount read this list, while clicks read the fragment's
	 * postAdapter.differ.
	 */
	public final ListDiffer<TitleItem> differ = new ListDiffer<>(this, diffCallback);

	@NonNull
	@Override
	public RecyclerView.ViewHolder
	       onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = com.google.android.material.datepicker.b_2.a(parent, R.layout.list_item_mub_post_grid, parent, false);
		return new MubViewHolder(view);
	}

	@Override
	public void
	       onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		// A null item clears the recycled row so none of its previous content stays visible.
		TitleItem item = differ.get(position);
		// The cast holds because onCreateViewHolder only creates MubViewHolder.
		MubViewHolder gridHolder = (MubViewHolder) holder;
		if (item != null) {
			try {
				// The same resource is used as both placeholder and error image. A missing thumb
				// is replaced by a fixed URL, and load failures are swallowed so the title still
				// binds.
				int th = AppUtils.getPlaceholderRes(context);

				Glide.with(context)
					.load(!TextUtils.isEmpty(item.thumb) ? item.thumb : "https://dummy.website/dfake.jpg")
					.placeholder(th)
					.error(th)
					.into(gridHolder.thumbnail);
			} catch (Exception ignored) {}

			try {
				// Strip the markup from the title
				h0_2 parser = h0_2.l();
				gridHolder.titleView.setText(
					parser.s.parse(new StringReader(item.title), "", parser).text());
			} catch (Exception e) {
				gridHolder.titleView.setText(item.title);
			}

			// A new ItemLongClickListener holding this holder and the current item replaces the
			// previous one on each bind.
			gridHolder.rootLayout.setOnLongClickListener(new ItemLongClickListener(gridHolder, item));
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

	public MubAdapter(Context c, MubListener l) {
		context = c;
		listener = l;
	}

	public class MubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

		public final static int viewType = 0;
		public ImageView thumbnail;
		public TextView titleView;
		public ViewGroup rootLayout;

		public MubViewHolder(@NonNull View i) {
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
				int pos = getBindingAdapterPosition();
				// The cast means any other MubListener makes a tap throw ClassCastException.
				MubPostSearchFragment fragment = (MubPostSearchFragment) listener;
				Objects.requireNonNull(fragment);
				TitleItem post;
				// Any exception from the lookup is printed and treated as a missing post, so the
				// tap does nothing.
				try {
					post = fragment.postAdapter.differ.get(pos);
				} catch (Exception e) {
					e.printStackTrace();
					post = null;
				}
				if (post != null) {
					Bundle bundle = fragment.postToBundle(post);

					// The post bundle travels in the Intent under i_bundle, and the fragment's
					// goHome flag is added as is_go_home.
					Intent postIntent = IntentHelper.createBundleIntent("i_bundle", bundle);
					// Worked example of the choice below. Format "VIDEO" with isWeb 0, isIFrame 1
					// and a URL that AppUtils.isYoutubeUrl accepts opens
					// MubPostDetailYoutubeActivity. If that URL is not accepted, it opens
					// MubPostDetailWebActivity. With isWeb and isIFrame both 0 it opens
					// MubPostDetailExoActivity, and any non-video format opens PostDetailActivity.
					// A null format throws at equalsIgnoreCase.
					postIntent.putExtra("is_go_home", fragment.goHome);

					// Videos open in a player chosen by their source, other posts in the generic detail screen
					fragment.startIntentActivity(postIntent, post.format.equalsIgnoreCase("video") ? post.isWeb == 1 || post.isIFrame == 1 ? AppUtils.isYoutubeUrl(post.videoUrl) ? MubPostDetailYoutubeActivity.class : MubPostDetailWebActivity.class : MubPostDetailExoActivity.class : PostDetailActivity.class, bundle);
				}
			}
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			if (listener != null) {
				int pos = getBindingAdapterPosition();
				MubPostSearchFragment fragment = (MubPostSearchFragment) listener;
				Objects.requireNonNull(fragment);
				TitleItem post;
				try {
					post = fragment.postAdapter.differ.get(pos);
				} catch (Exception e) {
					e.printStackTrace();
					post = null;
				}
				if (post != null) {
					// The lookup mirrors onClick, but here the post's bundle goes to a
					// PostDetailFragment shown in the fragment's child manager, and no activity is
					// started.
					PostDetailFragment postDetailFragment = PostDetailFragment.newInstance(fragment.postToBundle(post));
					postDetailFragment.show(fragment.getChildFragmentManager(), postDetailFragment.getTag());
				}
			}
		}
	}

	/**
	 * Has no methods; the view holder casts it to MubPostSearchFragment.
	 */
	public interface MubListener {}
}
