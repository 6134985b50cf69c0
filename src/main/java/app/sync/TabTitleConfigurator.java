/*
 * Tab configuration strategy that labels each tab with the title at the same position in the given
 * list.
 */
package app.sync;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final List titles;
    public final int kind;

    @SuppressWarnings("unchecked")
    public TabTitleConfigurator(final List notNullTitles, @SuppressWarnings("SameParameterValue") final int kindOfConstructor) {
        kind = kindOfConstructor;
        titles = notNullTitles;
    }

    @Override
    public final void onConfigureTab(@NonNull final TabLayout.Tab tab1, final int position) {
        // Every kind sets the same text, so the kind has no effect on the label.
        switch (kind) {
            case 0:
                // The list must hold a CharSequence at each tab position: a shorter list throws
                // IndexOutOfBoundsException, another type ClassCastException.
                tab1.setText((CharSequence) titles.get(position));
                break;
            case 1:
                tab1.setText((CharSequence) titles.get(position));
                break;
            case 2:
                tab1.setText((CharSequence) titles.get(position));
                break;
            default:
                tab1.setText((CharSequence) titles.get(position));
        }
    }
}
