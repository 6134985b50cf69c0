/*
 * Click handler for a drawer group's collapse button: it toggles the group in the adapter's
 * ExpandableListView and then stores the new state through the adapter's updateFlagAsync, keyed by
 * the group's row id.
 */
package app.feed.ui;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public final class GroupExpandListener implements View.OnClickListener {
    public final NavDrawerAdapter adapter;
    /**
     * Expanded state as of the bind; getGroupView creates a fresh listener on every bind, so this
     * value follows the list.
     */
    public final boolean expanded;
    public final int groupPosition;
    public final int groupId;

    @Override
    public final void onClick(View v) {
        final NavDrawerAdapter adapter = this.adapter;
        boolean expanded = this.expanded;
        int groupPosition = this.groupPosition;
        int groupId = this.groupId;
        ExpandableListView listView = adapter.listView;
        if (listView == null) {
            return;
        }

        Context context;
        // E.g. expanded true collapses the group and stores false.
        if (expanded) {
            listView.collapseGroup(groupPosition);
            context = adapter.context;
            expanded = false;
        } else {
            listView.expandGroup(groupPosition);
            context = adapter.context;
            expanded = true;
        }
        adapter.updateFlagAsync(context, groupId, expanded);
    }

    public GroupExpandListener(NavDrawerAdapter adapter, boolean expanded, int groupPosition, int groupId) {
        this.adapter = adapter;
        this.expanded = expanded;
        this.groupPosition = groupPosition;
        this.groupId = groupId;
    }
}
