/*
 * Applies the theme picked in the grid: it maps the clicked position to a theme value, dismisses
 * the dialog if one exists, and saves that theme's key under "theme_app" in the default shared
 * preferences through apply, which writes to disk asynchronously.
 */
package app.sync;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import theme.ThemeUtils;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ThemeDialogFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);

        int themeApp = ThemeUtils.values()[position];
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }

        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit().putString("theme_app", ThemeUtils.getKey(themeApp)).apply();
    }

    public ThemeItemClickListener(ThemeDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final ThemeDialogFragment fragment;
}
