/*
 * Shows a dialog for editing a feed's title and category. onCreate inflates the custom view, fills
 * the title from the feed_title argument and starts a background category load; onCreateDialog
 * runs after onCreate and wraps that view in an alert dialog with Cancel and Save buttons. Save
 * goes to an ActionClickListener and the new-category button to a DispatchingClickListener, both
 * given this fragment.
 */
package app.feed.ui2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.fenmero.mauritania.R;

import app.dialog.ActionClickListener;
import p2.DispatchTask;
import app.player.listeners.DispatchingClickListener;
import app.model.Entry;

public class FeedSettingsDialogFragment extends DialogFragment {

    public View settingsView;

    public TextInputEditText titleEditText;

    public Spinner categorySpinner;

    public List<Entry> categories = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(settingsView);
        builder.setTitle(requireArguments().getString("feed_title"));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(R.string.save,
                new ActionClickListener(this));
        return builder.create();
    }

    /**
     * The view is inflated with no parent because the dialog builder attaches it; the annotation
     * silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsView = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_feed_settings, null);
        titleEditText = settingsView.findViewById(R.id.title_edit_text);
        final View selectorViews = settingsView.findViewById(R.id.categoryViewsContainer);
        selectorViews.setVisibility(View.VISIBLE);
        categorySpinner = settingsView.findViewById(R.id.category_spinner);
        ImageButton addCatButton = settingsView.findViewById(R.id.button_new_category);
        addCatButton.setOnClickListener(new DispatchingClickListener(this));
        titleEditText.setText(requireArguments().getString("feed_title"));
        loadCategories();
    }

    public void loadCategories() {
        // Each call makes a new single-thread executor, so reload starts another one rather than
        // reusing the last.
        final Executor app = Executors.newSingleThreadExecutor();
        // Categories are loaded off the main thread
        app.execute(new DispatchTask(this));
    }

    /** Same as loadCategories: reads the categories again after one was added. */
    public void reload() {
        loadCategories();
    }

    /**
     * String adapter for the category spinner whose drop-down rows follow the theme held by
     * ThemedSpinnerAdapter.Helper.
     */
    public static class CategoryAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {

        public final ThemedSpinnerAdapter.Helper themedContext;

        public CategoryAdapter(Context context, String[] resource) {
            super(context, android.R.layout.simple_list_item_1, resource);
            themedContext = new ThemedSpinnerAdapter.Helper(context);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;

            // A recycled row is reused as is; only a new row is inflated, with the helper's
            // inflater so the drop-down theme applies.
            if (convertView == null) {
                // Uses the drop down theme inflater when one is set
                LayoutInflater inflater = themedContext.getDropDownViewInflater();
                view = inflater.inflate(
                        android.R.layout.simple_list_item_1, parent, false);
            } else {
                view = convertView;
            }

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position));

            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return themedContext.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            themedContext.setDropDownViewTheme(theme);
        }
    }
}
