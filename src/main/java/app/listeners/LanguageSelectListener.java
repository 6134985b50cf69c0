/*
 * Runs when a row of the explore language dialog is picked; items must be in the same order as the
 * rows, because the row index selects the locale.
 */
package app.listeners;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.util.List;

import app.metadata.LocaleOption;
import explore.ExploreFeedFragment2;

import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;

/**
 * Choice in the explore language dialog: stores the chosen locale id (explore_locale_id),
 * closes the dialog, then refreshes the shown search results, or shows the topics of the new
 * locale.
 */
public final class LanguageSelectListener implements DialogInterface.OnClickListener {

    public final ExploreActivity activity;
    public final List<LocaleOption> items;

    public LanguageSelectListener(ExploreActivity activity, List<LocaleOption> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative values are the dialog's button ids rather than rows, and an index past the end
        // of the list is ignored too, so nothing is saved for either.
        if (which < 0 || which >= items.size()) return;
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // refresh below already reads the new id.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putString("explore_locale_id", items.get(which).id)
                .apply();
        dialog.dismiss();
        // The fragment type decides the path: an existing ExploreFeedFragment2 is refreshed, and
        // for any other or missing fragment showExploreFragment is called instead.
        if (activity.getSupportFragmentManager().findFragmentByTag("frag_explore") instanceof ExploreFeedFragment2) {
            activity.refreshExploreFragment();
        } else {
            activity.showExploreFragment();
        }
    }
}
