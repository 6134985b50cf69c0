/*
 * Handles long presses for several screens with one listener class. Each constructor takes a
 * different target type and records a fixed kind code next to it, and onLongClick switches on that
 * code. Returning true consumes the press, while false lets the view carry on, which for an item
 * row means its context menu. Item kinds do nothing, and the remaining kinds show a short toast
 * from a string resource.
 */
package app.feed.ui;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.fragments.NavigationDrawerFragment;

import app.detail.VideoContextSheet;
import explore.FeedPreviewDialog;
import app.model.ImageItem;
import app.model.PagedItem;
import app.model.TextItem;
import app.model.TimedItem;
import app.model.VideoItem;
import app.model.Article;
import explore.FeedInfoSheet;

public final class LongClickHandler implements View.OnLongClickListener {
    /**
     * Final and set only by the constructors: 0 PagedItem, 1 TimedItem, 2 TextItem, 3 ImageItem, 4
     * VideoItem, 5 NavigationDrawerFragment, 6 FeedPreviewDialog, 7 VideoContextSheet, 8 Article,
     * 9 FeedInfoSheet.
     */
    public final int kind;
    public final Object target;

    public LongClickHandler(NavigationDrawerFragment target) {
        kind = 5;
        this.target = target;
    }

    public LongClickHandler(PagedItem target) {
        kind = 0;
        this.target = target;
    }

    public LongClickHandler(TimedItem target) {
        kind = 1;
        this.target = target;
    }

    public LongClickHandler(TextItem target) {
        kind = 2;
        this.target = target;
    }

    public LongClickHandler(ImageItem target) {
        kind = 3;
        this.target = target;
    }

    public LongClickHandler(VideoItem target) {
        kind = 4;
        this.target = target;
    }

    public LongClickHandler(FeedPreviewDialog target){
        kind = 6;
        this.target = target;
    }

    public LongClickHandler(VideoContextSheet target){
        kind = 7;
        this.target = target;
    }

    public LongClickHandler(Article target) {
        kind = 8;
        this.target = target;
    }

    public LongClickHandler(FeedInfoSheet target) {
        kind = 9;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Kinds 0 to 6, 8 and 9 have their own cases, so default is reached only for kind 7, a
        // VideoContextSheet.
        switch (kind) {
            // Item rows leave the long click to the context menu.
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5: {
                Fragment fragment = (NavigationDrawerFragment) target;
                String message = fragment.getString(R.string.add_source);
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                // The hint is shown, yet false is returned, so the view still treats the press as
                // unhandled.
                return false;
            }
            case 6: {
                FeedPreviewDialog dialog = (FeedPreviewDialog) target;
                // While pendingLoad is true no toast appears, but the press is still consumed.
                if (!dialog.pendingLoad) {
                    Toast.makeText(dialog.requireContext(), dialog.getString(R.string.add), Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            // A topic row, like the other item rows, leaves the press unconsumed.
            case 8:
                return false;
            // The feed sheet's subscribe button shows the add hint and consumes the press.
            case 9: {
                FeedInfoSheet sheet = (FeedInfoSheet) target;
                Toast.makeText(sheet.requireContext(), sheet.getString(R.string.add), Toast.LENGTH_SHORT).show();
                return true;
            }
            default: {
                Fragment sheet = (VideoContextSheet) target;
                Toast.makeText(sheet.requireContext(), sheet.getString(R.string.favorite), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }
}
