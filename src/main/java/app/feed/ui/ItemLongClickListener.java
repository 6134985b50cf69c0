/*
 * Long-click listener that stores a target, an item, and a kind number set by the constructor that
 * built it. onLongClick returns false for every kind, so Android goes on to show the view's
 * context menu, where the adapters' onCreateContextMenu callbacks run.
 */
package app.feed.ui;

import android.view.View;

import app.video.model.VideoDownloadItem;
import app.model3.CommentEntry;
import app.model3.NumberedEntry;
import app.model2.TitleItem;
import app.adapter.MubAdapter;
import app.model.ExploreEntry;
import app.feed.adapters.MuvPostAdapter;
import app.feed.adapters.MuvPostAdapter2;
import app.adapters.posts.VideoPostAdapter2;

public final class ItemLongClickListener implements View.OnLongClickListener {

    /**
     * 0 for an ExploreEntry, 1 to 4 for the four holder types in declaration order, and 5 for the
     * Object pair.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ItemLongClickListener(ExploreEntry target, String argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public ItemLongClickListener(MubAdapter.MubViewHolder target, TitleItem argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ItemLongClickListener(MuvPostAdapter.MuvPostViewHolder target, NumberedEntry argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public ItemLongClickListener(MuvPostAdapter2.PostViewHolder target, CommentEntry argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public ItemLongClickListener(VideoPostAdapter2.VideoPostViewHolder target, VideoDownloadItem argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    /** A row of any other post list, given by its context or holder and its item. */
    public ItemLongClickListener(Object target, Object argument) {
        // Java picks the most specific constructor from the static argument types, so this one
        // runs only when no typed overload fits.
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The long click is never consumed here.
        switch (kind) {
            case 0 :
                return false;
            case 1 :
                return false;
            case 2 :
                return false;
            case 3 :
                return false;
            // default covers kinds 4 and 5 alike.
            default :
                return false;
        }
    }

}
