/*
 * Handles the IME action of the explore query field: the search action submits the query on the
 * activity and consumes the event.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.fenmero.mauritania.ui.activities.feed.ExploreActivity;

/**
 * The search key of the explore query field submits the query; other actions are left to the
 * field.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final ExploreActivity activity;

    public EditorActionListener(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for any other action, such as done or a hardware enter, lets the field
        // do its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.submitSearch();
            return true;
        }
        return false;
    }
}
