/*
 * Click handler shared by two views of the explore screen, which it tells apart by the kind given
 * at construction.
 */
package app.listeners;

import android.view.View;

import app.ads2.AppPrefs;

import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;

/**
 * Clicks on the explore screen: kind 0 (the toolbar) asks the shown list to scroll to the top
 * (the toolbar_clicked preference), kind 1 (the search button) submits the query.
 */
public final class ExploreClickListener implements View.OnClickListener {

    public final ExploreActivity activity;
    public final int kind;

    public ExploreClickListener(ExploreActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only 0 is tested, so any other kind, not just 1, submits the search.
        if (kind == 0) {
            AppPrefs.toggleToolbarClicked(activity);
        } else {
            activity.submitSearch();
        }
    }
}
