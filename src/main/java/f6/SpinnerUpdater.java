/*
 * Carries the titles and the stored index into run, which swaps the spinner's adapter on the
 * activity that built it.
 */
package f6;

import org.fenmero.mauritania.ui.activities.feed.ExploreFeedActivity;

/**
 * Run on the main thread once the topics of the locale are read: fills the topic spinner with
 * their titles and selects the stored topic (none when selected is -1). The spinner's choice
 * then maps to activity.topicIds at the same position.
 */
public final class SpinnerUpdater implements Runnable {

    public final ExploreFeedActivity activity;
    public final String[] titles;
    public final int selected;

    public SpinnerUpdater(ExploreFeedActivity activity, String[] titles, int selected) {
        this.activity = activity;
        this.titles = titles;
        this.selected = selected;
    }

    @Override
    public void run() {
        // Stops when the activity is finishing or its spinner is missing, so no view is touched
        // after teardown.
        if (activity.isFinishing() || activity.spinner == null) return;
        // arrayList gets the same list object as topicIds, not a copy, before the adapter goes in.
        activity.arrayList = activity.topicIds;
        activity.spinner.setAdapter(new ExploreFeedActivity.TopicAdapter(activity, titles));
        // A negative index leaves the spinner on its default choice, the first title when the list
        // is not empty.
        if (selected >= 0) activity.spinner.setSelection(selected);
    }
}
