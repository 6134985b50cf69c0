/*
 * Supplies tab labels to a TabLayoutMediator, setting each tab's text to the title at the same
 * index in the given list.
 */
package app.mub.grid;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Sets the text of each tab from a list of titles.
 */
public final class TabTitleBinder implements TabLayoutMediator.TabConfigurationStrategy {

    public final List<String> titles;

    public final int type;

    public TabTitleBinder(List<String> tabTitles, int _type){
        type = _type;
        // The caller's list is stored as given, so later changes to it show up when tabs are
        // configured again.
        titles = tabTitles;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Both branches set the same text, so type does not affect the label; a position past the
        // end of titles throws IndexOutOfBoundsException.
        switch (type) {
            case 0:
                tab.setText(titles.get(position));
                return;
            default:
                tab.setText(titles.get(position));
        }
    }
}
