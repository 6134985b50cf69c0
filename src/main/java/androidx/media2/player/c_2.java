/*
 * Each instance is fixed to one kind by its constructor, and reads target and argument as that
 * kind requires. onChanged serves kinds 0 and 1 and onPreferenceClick serves kind 2; the casts in
 * each assume the matching constructor. The work observers read only the first work info, drive
 * the owner's progressBar field, and for kind 1 ask the view model to load posts once the work is
 * finished.
 */
package androidx.media2.player;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.work.WorkInfo;

import java.util.List;

import app.muv.ui.MuvPostRecentFragment;
import explore.ExploreFeedFragment;
import viewmodel2.PagedListViewModel;

import org.fenmero.mauritania.ui.activities.SettingsActivity;

/**
 * One small listener for several owners, chosen by the constructor: for the explore feed list
 * and the recent muv posts it watches the refresh work and shows the owner's progress bar while
 * the work runs (kinds 0 and 1), and loads the recent muv posts once it finished; for the settings screen it is the feedback entry's click, which
 * opens a mail to the contact address (kind 2).
 */
public final class c_2 implements Observer<Object>, Preference.OnPreferenceClickListener {

    /**
     * Set once by the constructor: 0 is the explore feed, 1 the recent muv posts, 2 the settings
     * feedback entry.
     */
    public final int kind;
    public final Object target;
    /**
     * The view model for kinds 0 and 1, the mail address for kind 2.
     */
    public final Object argument;

    public c_2(ExploreFeedFragment fragment, Object viewModel) {
        this.kind = 0;
        this.target = fragment;
        this.argument = viewModel;
    }

    public c_2(MuvPostRecentFragment fragment, Object viewModel) {
        this.kind = 1;
        this.target = fragment;
        this.argument = viewModel;
    }

    public c_2(SettingsActivity.SettingsFragment fragment, String email) {
        this.kind = 2;
        this.target = fragment;
        this.argument = email;
    }

    /**
     * The first work info decides: running shows the progress bar, finished hides it; the recent
     * muv posts then load from the database, as the recent video list does.
     */
    @Override
    public void onChanged(Object value) {
        // A non-list or an empty list returns early and leaves the bar as it was, for example
        // before any work has been enqueued.
        if (!(value instanceof List) || ((List<?>) value).isEmpty()) return;
        // isFinished is true for succeeded, failed and cancelled alike, so kind 1 loads posts even
        // after a failed refresh.
        boolean finished = ((androidx.work.g_2) ((List<?>) value).get(0)).info.getState().isFinished();
        // Kind 2 has no bar and gets null.
        ProgressBar progressBar = kind == 0 ? ((ExploreFeedFragment) target).progressBar
                : kind == 1 ? ((MuvPostRecentFragment) target).progressBar : null;
        if (progressBar != null) progressBar.setVisibility(finished ? View.GONE : View.VISIBLE);
        // Every finished delivery loads again, including the latest value LiveData redelivers when
        // the observer becomes active again.
        if (finished && kind == 1) ((PagedListViewModel) argument).loadPosts();
    }

    /** Opens the mail app with the contact address; true marks the click handled. */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Fragment fragment = (Fragment) target;
        // A null address produces the text "mailto:null".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + argument));
        try {
            // startActivity throws ActivityNotFoundException when no app handles mailto, and the
            // catch turns that into a click that does nothing.
            fragment.startActivity(intent);
        } catch (Exception ignored) {
        }
        // true tells the Preference the click was handled, so it does not go on to launch its own
        // intent.
        return true;
    }
}
