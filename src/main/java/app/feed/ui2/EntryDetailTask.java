/*
 * Checks kind and fragment state, reveals the share row if its view exists, then queues the
 * related-entries load on appExecutors.diskIo.
 */
package app.feed.ui2;

import android.view.View;

import app.dispatch.DispatchTask2;

/**
 * Posted once an entry's page is loaded: with kind 1 it shows the share buttons under the page
 * (after the configured footer delay) and loads the entries related to it off the main thread
 * (RelatedEntriesLoader, DispatchTask2). Nothing happens once the fragment is gone.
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
        // Any other kind, or a fragment that is detached or leaving, does nothing.
        if (kind != 1 || !fragment.isAdded() || fragment.isRemoving()) return;
        // When the container is null, only the load runs.
        if (fragment.socialButtonsContainer != null) {
            fragment.socialButtonsContainer.setVisibility(View.VISIBLE);
        }
        fragment.appExecutors.diskIo.execute(new DispatchTask2(
                new EntryDetailFragment.RelatedEntriesLoader(fragment), fragment));
    }
}
