/*
 * One long-click listener class serves four kinds of row. The constructor used decides the kind,
 * and the holder and item are stored as plain Object. onLongClick casts both back according to
 * that kind, checks that the holder is not null, and always returns false.
 */
package app.adapter;

import android.view.View;

import app.model3.TagEntry;

import app.feed.adapters.RelatedPostAdapter;

import java.util.Objects;

import app.model2.CaptionItem;
import app.model2.ScoredItem;

import app.adapters.posts.PostAdapter;

import app.video.model.ClickTarget;

public final class GridClickListener implements View.OnLongClickListener {
	public final Object target;
	public final Object item;
	/**
	 * Set to 0 through 3 by the constructors; onLongClick treats any value other than 0, 1 and 2
	 * as the PostAdapter case.
	 */
	public final int kind;

	public
	GridClickListener(GridAdapter.GridViewHolder t, ScoredItem i) {
		kind = 0;
		target = t;
		item = i;
	}

	public
	GridClickListener(MubPostGridAdapter.MubPostGridViewHolder t, CaptionItem i) {
		kind = 1;
		target = t;
		item = i;
	}

	public
	GridClickListener(RelatedPostAdapter.RelatedViewHolder t, TagEntry i) {
		kind = 2;
		target = t;
		item = i;
	}

	public
	GridClickListener(PostAdapter.PostViewHolder t, ClickTarget i) {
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
				GridAdapter.GridViewHolder holder = (GridAdapter.GridViewHolder) target;
				ScoredItem post = (ScoredItem) item;
				// A null holder throws NullPointerException here, and a target or item of the
				// wrong type throws ClassCastException on the casts above; the other cases follow
				// the same pattern.
				Objects.requireNonNull(holder);
			}
			break;
			case 1:
			{
				MubPostGridAdapter.MubPostGridViewHolder holder = (MubPostGridAdapter.MubPostGridViewHolder) target;
				CaptionItem post = (CaptionItem) item;
				int type = MubPostGridAdapter.MubPostGridViewHolder.viewType;
				Objects.requireNonNull(holder);
			}
			break;
			case 2:
			{
				RelatedPostAdapter.RelatedViewHolder holder = (RelatedPostAdapter.RelatedViewHolder) target;
				TagEntry entry = (TagEntry) item;
				int type = RelatedPostAdapter.RelatedViewHolder.viewType;
				Objects.requireNonNull(holder);
			}
			break;
			default:
			{
				PostAdapter.PostViewHolder holder = (PostAdapter.PostViewHolder) target;
				ClickTarget clickTarget = (ClickTarget) item;
				int type = PostAdapter.PostViewHolder.viewType;
				Objects.requireNonNull(holder);
			}
			break;
		}
		return false;
	}
}
