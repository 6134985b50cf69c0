/*
 * A long-click listener shared by four kinds of row, where the constructor used decides kind and
 * the target and item are held as Object. onLongClick casts them back according to kind and always
 * returns false. The kind 0 case, whose target is a Context, is the only one that does not check
 * the target for null.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.model3.NameEntry;

import app.feed.adapters.GridPostAdapter;

import java.util.Objects;

import app.model2.FooterItem;
import app.model2.ScoredItem;

import app.adapters.posts.ItemAdapter;

import app.video.model.ClickTargetTwo;

public final class VideoClickListener implements View.OnLongClickListener {
	public final Object target;
	public final Object item;
	/**
	 * Set to 0 through 3 by the constructors; onLongClick sends every value other than 0, 1 and 2
	 * to the ItemAdapter case.
	 */
	public final int kind;

	public
	VideoClickListener(Context t, ScoredItem i) {
		kind = 0;
		target = t;
		item = i;
	}

	public
	VideoClickListener(MubPostCardAdapter.MubPostCardViewHolder t, FooterItem i) {
		kind = 1;
		target = t;
		item = i;
	}

	public
	VideoClickListener(GridPostAdapter.GridViewHolder t, NameEntry i) {
		kind = 2;
		target = t;
		item = i;
	}

	public
	VideoClickListener(ItemAdapter.ItemViewHolder t, ClickTargetTwo i) {
		kind = 3;
		target = t;
		item = i;
	}

	// Returns false so the view's context menu still opens
	@Override
	public final boolean
	       onLongClick(View v) {
		switch (kind) {
			case 0:
			{
				// A target that is not a Context, or an item that is not a ScoredItem, throws
				// ClassCastException; a null target passes because this case has no null check.
				Context context = (Context) target;
				ScoredItem post = (ScoredItem) item;
				int type = VideoAdapter.VideoViewHolder.viewType;
			}
			break;
			case 1:
			{
				// Here and in the cases below, a wrongly typed target or item throws
				// ClassCastException, and a null holder throws NullPointerException.
				MubPostCardAdapter.MubPostCardViewHolder holder = (MubPostCardAdapter.MubPostCardViewHolder) target;
				FooterItem footer = (FooterItem) item;
				int type = MubPostCardAdapter.MubPostCardViewHolder.viewType;
				Objects.requireNonNull(holder);
			}
			break;
			case 2:
			{
				GridPostAdapter.GridViewHolder holder = (GridPostAdapter.GridViewHolder) target;
				NameEntry entry = (NameEntry) item;
				int type = GridPostAdapter.GridViewHolder.viewType;
				Objects.requireNonNull(holder);
			}
			break;
			default:
			{
				ItemAdapter.ItemViewHolder holder = (ItemAdapter.ItemViewHolder) target;
				ClickTargetTwo clickTarget = (ClickTargetTwo) item;
				int type = ItemAdapter.ItemViewHolder.viewType;
				Objects.requireNonNull(holder);
			}
			break;
		}
		return false;
	}
}
