package app.feed.ui2;

import android.view.View;

/**
 * Posted once an entry's page is loaded: with kind 1 it shows the share buttons under the page
 * (after the configured footer delay). Nothing happens once the fragment is gone.
 */
public final class EntryDetailTask implements Runnable {

    public final EntryDetailFragment fragment;
    public final int kind;

    public EntryDetailTask(EntryDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1 || !fragment.isAdded() || fragment.isRemoving()) return;
        if (fragment.socialButtonsContainer != null) {
            fragment.socialButtonsContainer.setVisibility(View.VISIBLE);
        }
    }
}
